/*
 * Posts the sites listall call to the API endpoint and reports the result as a SiteListResult.
 * Unlike GeneraRequest, the envelope is built once in the constructor, so every request from one
 * instance sends the same request id. request encrypts the envelope into the "data" form field,
 * and JsonCallback decrypts and parses the reply into SiteListResponse. A code of 200 with data
 * gives onSuccess, 200 without data gives onEmpty, and any other code, a null parse or a transport
 * failure gives onError.
 */
package com.app.internetspeedmeter.net.request;

import com.app.internetspeedmeter.net.callback.JsonCallback;
import com.app.internetspeedmeter.net.callback.RequestCallback;
import com.app.internetspeedmeter.net.response.SiteListResponse;
import com.app.internetspeedmeter.net.result.SiteListResult;
import com.app.internetspeedmeter.util.Logger;
import com.app.internetspeedmeter.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

import org.json.JSONException;

public class SiteListRequest extends BaseRequest {

  PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/ism");

  public SiteListRequest() {
    // The envelope is built here only once; request does not rebuild it.
    setParams();
  }

  @Override
  public void setParams() {
    // The base fields go first; domain and method use their own keys, so the order does not change
    // the result.
    super.setParams();
    try {
      json.put("domain", "sites");
      json.put("method", "listall");
    } catch (JSONException e) {
      Logger.error(e.getMessage(),e);
    }
  }

  public void request(final RequestCallback<SiteListResult> callback) {
    Logger.info(json.toString());
    String data = AesEncryptor.getInstance().encrypt(json.toString());
    // Encrypted afresh on each call and replaces the earlier "data" entry.
    paramMap.put("data",data);
    postBuilder.params(paramMap);
    Callback jsonCallback = new JsonCallback<SiteListResponse>(SiteListResponse.class) {
      @Override
      public void onError(Call call, Exception e,int id) {
        Logger.error(e.getMessage(), e);
        callback.onError("onError:" + e.getMessage());
      }

      @Override
      public void onResponse(SiteListResponse response,int id) {
        if (response != null) {
          Logger.info(response.toString());
          if (response.getCode() == 200) {
            if (response.getData() != null) {
              callback.onSuccess(response.getData());
            } else {
              callback.onEmpty();
            }
          } else {
            // Any code other than 200 is reported as an error, even if data is present.
            callback.onError("no 200 OK");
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
