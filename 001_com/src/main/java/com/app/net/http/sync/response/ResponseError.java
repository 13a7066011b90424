/*
 * Holds a numeric error code and a message for one response; SyncHttpCall uses codes 1000 to 1003.
 */
package com.app.net.http.sync.response;

public final class ResponseError {
  final HttpResponse response;
  /**
   * Stays 0 until setCode is called.
   */
  private int code;
  private String message;

  public ResponseError(HttpResponse resp) {
    this.response = resp;
    this.message = null;
  }

  public final int getCode() {
    return this.code;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setMessage(String message) {
    this.message = message;
  }
}
