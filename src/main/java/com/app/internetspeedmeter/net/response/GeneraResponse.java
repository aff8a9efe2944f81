/*
 * Pairs a response's integer status code with a list of strings as its data, both readable only
 * through getters.
 */
package com.app.internetspeedmeter.net.response;

import java.util.List;

public class GeneraResponse {

  private int code;
  private List<String> data;

  public int getCode() {
    return code;
  }

  public List<String> getData() {
    return data;
  }

  @Override
  public String toString() {
    return "GeneraResponse{" +
      "code=" + code +
      ", data=" + data +
      '}';
  }
}
