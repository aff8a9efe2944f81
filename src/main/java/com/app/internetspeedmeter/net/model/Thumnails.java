/*
 * Gson model holding one thumbnail string; its JSON key is "default", a Java keyword, so the field
 * is mapped by annotation.
 */
package com.app.internetspeedmeter.net.model;

import com.google.gson.annotations.SerializedName;

public class Thumnails {

  @SerializedName("default")
  private String thumnail;

  public String getDefaultThumnail() {
    return thumnail;
  }

  public void setDefaultThumnail(String thumnail) {
    this.thumnail = thumnail;
  }

  @Override
  public String toString() {
    return "Thumnails{" +
      "thumnail='" + thumnail + '\'' +
      '}';
  }
}
