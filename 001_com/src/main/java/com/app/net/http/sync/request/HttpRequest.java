/*
 * Abstract request holding a URL, a tag, optional String headers and an extra object; subclasses
 * supply the body as JSON text or bytes.
 */
package com.app.net.http.sync.request;

import java.util.Hashtable;

import org.json.JSONException;

public abstract class HttpRequest {
  public String url = null;
  public String tag = null;
  public Hashtable headers = null;
  public Object extra = null;

  public abstract String getBodyString() throws JSONException;

  public abstract byte[] getBodyBytes() throws JSONException;
}
