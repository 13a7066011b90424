/*
 * Builds HttpResponse objects: parseBytes from a reply body and request tag, and parseString from
 * the tag alone for error responses.
 */
package com.app.net.http.sync.util;

import com.app.net.http.sync.response.HttpResponse;

import org.json.JSONException;

public interface ResponseParser {
  HttpResponse parseBytes(byte[] data, String tag) throws JSONException;

  HttpResponse parseString(String tag);
}
