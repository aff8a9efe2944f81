package com.app.internetspeedmeter.net.model;

import com.google.gson.annotations.SerializedName;

public class Thumnails {

  @SerializedName("default")
  private String thumnail;

  public String getefaultThumnail() {
    return thumnail;
  }

  public void setDDefaultThumnail(String thumnail) {
    this.thumnail = thumnail;
  }

  @Override
  public String toString() {
    return "Thumnails{" +
      "thumnail='" + thumnail + '\'' +
      '}';
  }
}
