/*
 * Fetches a setting as plain text by posting an empty form to a fixed URL, then hands the raw body
 * to the callback with no decryption or parsing. A transport failure reaches onError.
 */
package com.app.internetspeedmeter.net.request;

import com.app.internetspeedmeter.net.callback.RequestCallback;
import com.app.internetspeedmeter.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class SettingRequest {

  public static final String SETTING_URL =
      "http://config.example:9105/coc/switches/turn_on_youtubex";

  PostFormBuilder postBuilder = OkHttpUtils.post().url(SETTING_URL);

  public void request(final RequestCallback<String> callback) {
    Callback cb = new Callback() {
      @Override
      public Object parseNetworkResponse(Response response,int id) throws Exception {
        // A missing response or body yields null.
        if (response != null && response.body() != null) {
          String setting = response.body().string();
          if (setting != null) {
            return setting;
          }
        }
        return null;
      }

      @Override
      public void onError(Call call, Exception e,int id) {
        Logger.info("SettingRequest onError :" + e.getMessage());
        callback.onError("onError " + e.getMessage());
      }

      @Override
      public void onResponse(Object response,int id) {
        // For a null result none of the callback's methods is called, so the caller gets no
        // answer.
        if (response != null) {
          // The cast holds because parseNetworkResponse returns only a String or null.
          callback.onSuccess((String) response);
        }

      }
    };
    postBuilder.build().execute(cb);
  }

}
