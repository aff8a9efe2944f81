/*
 * Builds the shared request envelope for the API calls. setParams fills json with a protocol
 * version, format, an app block, a fresh request id, a device block and the params object.
 * GeneraRequest and SiteListRequest add domain and method to the same json, encrypt it and send it
 * as the "data" form field in paramMap. Each of the three blocks catches its own JSONException, so
 * a failure in one leaves the others written.
 */
package com.app.internetspeedmeter.net.request;

import android.content.Context;
import android.os.Build;

import com.app.internetspeedmeter.SpeedApplication;
import com.app.internetspeedmeter.util.AppUtils;
import com.app.internetspeedmeter.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

  /**
   * Form fields sent with the POST; the subclasses shown put the encrypted envelope here under
   * "data".
   */
  HashMap<String,String> paramMap = new HashMap<>();

  /**
   * One envelope per instance; calling setParams again overwrites the same keys, giving a new
   * request id.
   */
  JSONObject json = new JSONObject();

  /**
   * Nothing fills it in the code shown, so it is sent as an empty object; addParam writes to
   * paramMap instead.
   */
  JSONObject paramsJson = new JSONObject();

  public void setParams() {
    Context mContext = SpeedApplication.getInstance().getApplicationContext();
    JSONObject appJson = new JSONObject();
    try {
      appJson.put("appkey", AppUtils.getAppKey(mContext));
      appJson.put("bundle", mContext.getPackageName());
      appJson.put("bvs", AppUtils.getBundleVersion(mContext));
    } catch (JSONException e) {
      Logger.error(e.getMessage(),e);
    }

    JSONObject deviceJson = new JSONObject();
    try {
      deviceJson.put("platform", "Android");
      deviceJson.put("osv", Build.VERSION.RELEASE);
      // The device identifier fields are always sent as empty strings.
      deviceJson.put("adid", "");
      deviceJson.put("imei", "");
      deviceJson.put("imsi", "");
      deviceJson.put("mac", "");
    } catch (JSONException e) {
      Logger.error(e.getMessage(),e);
    }

    try {
      json.put("vs", "1.0.0");
      json.put("format", "json");
      json.put("app", appJson);
      json.put("reqid", AppUtils.generateRequestId());
      json.put("device", deviceJson);
      json.put("params",paramsJson);
    } catch (JSONException e) {
      Logger.error(e.getMessage(),e);
    }
  }

  public void addParam(String key,String value) {
    // A repeated key replaces the earlier value.
    paramMap.put(key,value);
  }
}
