/*
 * Turns an HTTP response body into an instance of the given class: it reads the body as text,
 * decrypts it with the shared AES decryptor, then parses the decrypted JSON with Gson. Any failure
 * is logged and yields null, so subclasses' onResponse must accept a null result.
 */
package com.app.internetspeedmeter.net.callback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import com.app.internetspeedmeter.util.Logger;
import com.app.internetspeedmeter.util.crypto.AesDecryptor;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {
  protected Class<T> mClass;
  protected Gson mGson;

  public JsonCallback(Class<T> mClass) {
    this.mClass = mClass;
    mGson = new Gson();
  }

  @Override
  public T parseNetworkResponse(Response response,int id) throws IOException {
    T result = null;
    try {
      String json = response.body().string();
      Logger.info("[" + mClass.getSimpleName() + "] Response: " + json);
      json = AesDecryptor.getInstance().decrypt(json);
      Logger.debug(json);
      // A body that decrypts to empty text also gives null here.
      result = mGson.fromJson(json, mClass);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return result;
  }
}
