/*
 * Receives the outcome of a request: a success result, a failure result, or a network failure with
 * a message.
 */
package com.torreza.tapcrm.Volley;

public interface VolleyCallback {
  void onSuccess(Object result);

  void onFailure(Object result);

  void onNetworkFailure(String msg);
}
