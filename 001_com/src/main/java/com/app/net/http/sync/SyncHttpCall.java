/*
 * Runs one blocking HTTP or HTTPS exchange and turns the outcome into a response built by a
 * supplied parser. execute opens the connection and copies the request's headers. It can also
 * write a JSON body of fixed length, then reads the whole reply into memory and passes those bytes
 * with the request tag to the parser. Any exception raised inside its try block, and the case
 * where networkAvailable is false, yields a parser-made response that is marked complete and
 * carries a ResponseError with a numeric code. The enable methods set instance flags that execute
 * reads, so they take effect only if called before execute.
 */
package com.app.net.http.sync;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;

import com.app.net.http.sync.util.ResponseParser;
import com.app.net.http.sync.request.HttpRequest;
import com.app.net.http.sync.response.HttpResponse;
import com.app.net.http.sync.response.ResponseError;
import com.app.net.http.sync.util.CookieLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

@SuppressLint({ "NewApi", "NewApi" })
public final class SyncHttpCall {
  final static HostnameVerifier allowAllVerifier = new AllowAllHostnameVerifier();

  private final String tag = "HttpSyncCall";
  private boolean post = true;
  private ResponseParser parser = null;
  // When false, execute opens no connection and returns an error response with code 1003.
  private boolean networkAvailable = true;
  private ConnectivityManager connectivityManager = null;
  // When true, HTTPS connections get a socket factory built around TrustAllManager, which still
  // checks chains against the platform trust store.
  private boolean trustAll = false;
  private boolean debug = false;
  // True takes the body from getBodyBytes; false takes getBodyString and encodes it as UTF-8.
  private boolean useBinary = true;

  public SyncHttpCall(ResponseParser parser, ConnectivityManager con) {
    this.parser = parser;
    this.connectivityManager = con;
  }

  // Renders each byte as two uppercase hex digits, so the bytes 0x0A and -1 become "0AFF", because
  // %X prints a negative byte as its unsigned eight-bit value.
  private static String toHex(byte[] bytes) {
    StringBuilder str = new StringBuilder();
    for (byte value : bytes) {
      str.append(String.format("%02X", value));
    }
    return str.toString();
  }

  // Only the first request is used, and an empty array throws ArrayIndexOutOfBoundsException
  // before the try block, so no error response is built for it.
  public final HttpResponse execute(HttpRequest... requests) {
    HttpRequest request = requests[0];
    HttpResponse response;
    String outDataStr = null;
    byte[] outData = null;
    HttpURLConnection http = null;
    InputStream inStream = null;
    OutputStream out = null;
    if (networkAvailable) {
      try {
        URL url = new URL(request.url);
        if (debug) {
          String x = "URL [" + url + "] isPost=" + post;
        }
        // Any scheme other than https, such as http, takes the plain HttpURLConnection branch
        // below.
        if (url.getProtocol().toLowerCase().equals("https")) {
          http = (HttpsURLConnection)url.openConnection();
          if (trustAll) {
            TrustManager[] trustManagers = new TrustManager[] { new TrustAllManager(this) };

            // Installs the trust manager on this connection's socket factory only
            try {
              SSLContext sc = SSLContext.getInstance("TLS");
              SecureRandom sr = new SecureRandom();
              // Null key managers mean no client certificate is offered; if this setup throws, the
              // error is printed and the connection keeps its default socket factory.
              sc.init(null, trustManagers, sr);
              ((HttpsURLConnection)http).setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception sslException) {
              sslException.printStackTrace();
            }
          }

        } else {
          http = (HttpURLConnection)url.openConnection();
        }

        http.setDoInput(true);
        http.setDoOutput(post);
        // The method is POST whatever the post flag holds; the flag only controls whether output
        // is enabled and a body is written.
        http.setRequestMethod("POST");
        // Timeouts are in milliseconds: 65 seconds to read and 60 seconds to connect.
        http.setReadTimeout(65000);
        http.setConnectTimeout(60000);
        // Keys and values are cast to String, so a non-String entry throws ClassCastException and
        // ends in the catch with code 1002.
        Hashtable headersParams = request.headers;
        if (debug) {
          String x = "-------------------------------headersParams--------------------- [" + headersParams + "]";
        }

        Enumeration enumKey;
        String key;
        if (headersParams != null) {
          enumKey = headersParams.keys();

          while(enumKey.hasMoreElements()) {
            key = (String)enumKey.nextElement();
            if (debug) {
              String x = "key [" + key + "] = [" + (String)headersParams.get(key) + "]";
            }

            http.setRequestProperty(key, (String)headersParams.get(key));
          }
        }

        if (post) {
          http.setRequestProperty("Content-Type", "application/json");
          if (useBinary) {
            outData = request.getBodyBytes();
          } else {
            outDataStr = request.getBodyString();
            outData = outDataStr.getBytes("UTF-8");
          }

          // The custom Available header carries the body length as a decimal string, for example
          // "42" for a 42-byte body.
          http.setRequestProperty("Available", "" + outData.length);
          if (debug) {
            String x = "-outData [" + outData.length + "]";
          }

          if (debug) {
            String x = "http [" + http + "]";
          }

          // This must be set before getOutputStream; it fixes the Content-Length to outData.length
          // so the connection streams the body instead of buffering it.
          http.setFixedLengthStreamingMode(outData.length);
          out = http.getOutputStream();
          if (debug) {
            String x = "http.getOutputStream() [" + out + "]";
          }

          if (debug) {
            String x = "OutData [" + toHex(outData) + "]";
          }

          out.write(outData);
          out.close();
        }

        // getInputStream sends the request if it has not been sent yet, and it throws for 4xx and
        // 5xx statuses, so those replies reach the catch with code 1002.
        inStream = http.getInputStream();
        CookieLogger.logCookies();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        System.gc();
        System.gc();
        System.gc();
        if (debug) {
          String x = "*****read***available [" + inStream.available() + "]**";
        }

        byte[] buffer = new byte[1024];

        int bytesRead;
        // The loop ends when read returns -1 at the end of the stream; each chunk holds up to 1024
        // bytes.
        while((bytesRead = inStream.read(buffer, 0, 1024)) > 0) {
          outputStream.write(buffer, 0, bytesRead);
        }

        System.gc();
        System.gc();
        System.gc();
        byte[] array = outputStream.toByteArray();
        outputStream.close();
        // The parser receives the whole body and the request tag; a JSONException it throws is
        // caught below like a network failure.
        response = this.parser.parseBytes(array, request.tag);
        return response;
      } catch (Exception exception) {
        this.getClass().getName();
        exception.printStackTrace();
        // parseString gets only the tag and builds the response that carries the error; complete
        // sets its state to 1.
        response = this.parser.parseString(request.tag);
        response.complete();
        ResponseError e = new ResponseError(response);
        if (exception instanceof ConnectException) {
          e.setCode(1000);
        } else if (exception instanceof SocketTimeoutException) {
          e.setCode(1001);
        } else {
          e.setCode(1002);
        }

        e.setMessage(exception.getLocalizedMessage());
        response.setError(e);
      } finally {
        // Each close is wrapped separately so one failure cannot skip the others; out may already
        // be closed after the write.
        if (inStream != null) {
          try {
            inStream.close();
          } catch (Exception ignored) {
            ;
          }
        }

        if (out != null) {
          try {
            out.close();
          } catch (Exception ignored) {
            ;
          }
        }

        if (http != null) {
          try {
            http.disconnect();
          } catch (Exception ignored) {
            ;
          }
        }

      }

      // Reached only after the catch, because a successful try returns earlier.
      return response;
    } else {
      response = this.parser.parseString(request.tag);
      response.complete();
      ResponseError e = new ResponseError(response);
      e.setCode(1003);
      e.setMessage("No Network Available");
      response.setError(e);
      return response;
    }
  }

  public final void enablePost() {
    this.post = true;
  }

  // The trust-all socket factory is applied only to the HTTPS connections this call opens, not
  // to other HttpsURLConnections in the process.
  public final void enableTrustAll() {
    this.trustAll = true;
  }

  public final void enableDebug() {
    this.debug = true;
  }
}
