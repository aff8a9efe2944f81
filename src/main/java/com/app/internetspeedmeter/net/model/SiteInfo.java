/*
 * Describes one site by name, icon, ping URL and download URL. The fields have no setters, so only
 * the getters and toString expose them.
 */
package com.app.internetspeedmeter.net.model;

public class SiteInfo {

  private String name;
  private String icon;
  private String pingUrl;
  private String downUrl;

  public String getName() {
    return name;
  }

  public String getIcon() {
    return icon;
  }

  public String getPingUrl() {
    return pingUrl;
  }

  public String getDownUrl() {
    return downUrl;
  }

  @Override
  public String toString() {
    return "SiteInfo{" +
      "name='" + name + '\'' +
      ", icon='" + icon + '\'' +
      ", pingUrl='" + pingUrl + '\'' +
      ", downUrl='" + downUrl + '\'' +
      '}';
  }
}
