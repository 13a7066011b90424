/*
 * Serializable base for parsed responses whose subclasses implement parse; complete marks it
 * finished, and an optional ResponseError records a failure.
 */
package com.app.net.http.sync.response;

import java.io.Serializable;

import org.json.JSONException;

public abstract class HttpResponse implements Serializable {
  protected ResponseError error = null;
  /**
   * Holds 0 until complete is called, then 1.
   */
  protected int state;
  protected String text = null;
  public Object payload = null;

  public HttpResponse() {
  }

  public final void complete() {
    this.state = 1;
  }

  public final void setError(ResponseError error) {
    this.error = error;
  }

  public abstract void parse(Object data) throws JSONException;

  public final ResponseError getError() {
    return this.error;
  }
}
