/*
 * Reads the cookies of the process-wide default CookieManager and builds a description string for
 * each one, swallowing any failure.
 */
package com.app.net.http.sync.util;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;

public final class CookieLogger {
  public static void logCookies() {
    try {
      // The cast throws ClassCastException if the default handler is another CookieHandler, and a
      // null default causes a NullPointerException; the catch below takes both.
      CookieManager cookieManager = (CookieManager)CookieManager.getDefault();
      CookieStore cookieStore = cookieManager.getCookieStore();
      List cookies = cookieStore.getCookies();
      String x = "Number of cookies [" + cookies.size() + "]";

      for(int i = 0; i < cookies.size(); ++i) {
        HttpCookie cookie = (HttpCookie)cookies.get(i);
        x = "Cookie [" + cookie.getName() + "] = [" + cookie.getValue() + "]";
      }
    } catch (Exception e) {
      String x = "Error on log cookie [" + e.getMessage() + "]";
    }

  }
}
