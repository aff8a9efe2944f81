/*
 * Pairs a response's integer code with a SiteListResult as its data. toString nests that result's
 * own toString.
 */
package com.app.internetspeedmeter.net.response;

import com.app.internetspeedmeter.net.result.SiteListResult;

public class SiteListResponse {

  private int code;
  private SiteListResult data;

  public int getCode() {
    return code;
  }

  public SiteListResult getData() {
    return data;
  }

  @Override
  public String toString() {
    return "SiteListResponse{" +
      "code=" + code +
      ", data=" + data +
      '}';
  }
}
