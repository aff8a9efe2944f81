/*
 * Holds the list of SiteInfo items that a site-list response carries as its data.
 */
package com.app.internetspeedmeter.net.result;

import com.app.internetspeedmeter.net.model.SiteInfo;

import java.util.List;

public class SiteListResult {

  private List<SiteInfo> items;

  public List<SiteInfo> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "SiteListResult{" +
      "items=" + items +
      '}';
  }
}
