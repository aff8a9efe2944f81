/*
 * Outcome of a request: no data, a result, or an error message.
 */
package com.app.internetspeedmeter.net.callback;

public interface RequestCallback<T> {

  void onEmpty();

  void onSuccess(T result);

  void onError(String error);
}
