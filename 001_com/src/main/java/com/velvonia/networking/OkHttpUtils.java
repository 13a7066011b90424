package com.velvonia.networking;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
  /**
   * This is a hook for client setup. It leaves the builder exactly as it was passed in.
   */
  public static void configureClient(OkHttpClient.Builder builder) {
    // No additional configuration is applied to the builder.
  }
}
