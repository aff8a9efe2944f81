/*
 * Posts the genera listall call to the API endpoint and reports the decoded result through a
 * RequestCallback. request fills the envelope, encrypts it into the "data" form field, and
 * JsonCallback decrypts and parses the reply into GeneraResponse. A code of 200 with data gives
 * onSuccess, 200 without data gives onEmpty, and any other code, a null parse or a transport
 * failure gives onError.
 */
package com.app.internetspeedmeter.net.request;

import com.app.internetspeedmeter.net.callback.JsonCallback;
import com.app.internetspeedmeter.net.callback.RequestCallback;
import com.app.internetspeedmeter.net.response.GeneraResponse;
import com.app.internetspeedmeter.util.Logger;
import com.app.internetspeedmeter.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

import org.json.JSONException;

public class GeneraRequest extends BaseRequest {

  /**
   * The builder is kept on the instance, so each request call reuses it with the refreshed form
   * map.
   */
  PostFormBuilder postBuilder = OkHttpUtils.post()
    .url("http://api.example:8101/ism");

  @Override
  public void setParams() {
    try {
      // Written before the base fields; the keys differ, so the order does not change the
      // envelope.
      json.put("domain", "genera");
      json.put("method", "listall");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    super.setParams();
  }

  public void request(final RequestCallback callback) {
    // Runs on every request, so each call sends a new request id.
    setParams();
    Logger.debug(json.toString());
    String data = AesEncryptor.getInstance().encrypt(json.toString());
    // Replaces any earlier "data" value from a previous call.
    paramMap.put("data", data);
    postBuilder.params(paramMap);
    Callback jsonCallback = new JsonCallback<GeneraResponse>(GeneraResponse.class) {
      @Override
      public void onError(Call call, Exception e,int id) {
        Logger.error(e.getMessage(), e);
        callback.onError("onError " + e.getMessage());
      }

      @Override
      public void onResponse(GeneraResponse response,int id) {
        if (response != null) {
          Logger.debug(response.toString());
          if (response.getCode() == 200) {
            if ( response.getData() != null) {
              callback.onSuccess(response.getData());
            } else {
              callback.onEmpty();
            }
          } else {
                // Reached for any code other than 200.
                callback.onError("no rlt");
          }
        } else {
          // A null here means JsonCallback failed to read, decrypt or parse the body.
          callback.onError("no response");
        }
      }
    };
    postBuilder.build().execute(jsonCallback);
  }

}
