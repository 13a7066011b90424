/*
 * Validates provisioning and softsync requests on the caller's thread, then starts a worker thread
 * that runs a ServerRequest tagged with a numeric type: 0 for the first provisioning leg, 1 for
 * softsync, and 4 for the key upload that ProvisionResponseTask sends. handleServerResponse
 * switches on the same numbers. It parses the XML reply, updates accounts through api and reports
 * to the registered callback. Provisioning can take two calls: a PINREQUIRED callback hands the
 * stamped XML back to the client, which then calls provisionRequest again with a request type, the
 * XML and the PIN. Both fields are shared with the worker threads, and setCallback must run before
 * any request, or validation fails with code 24.
 */
package com.quateren.aotp.lib.network;

import com.quateren.aotp.lib.API;
import com.quateren.aotp.lib.Account;
import com.quateren.aotp.lib.Err;
import com.quateren.aotp.lib.OTPException;
import com.quateren.base.codec.UrlEncoder;
import com.quateren.base.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * Client-side entry point for provisioning and softsync. Public requests check their input on the
 * caller's thread and then start a new thread for the network exchange. Results always come back
 * through the registered IQuaterenAppCallback, never as return values.
 */
public class CommunicationProvider implements IQuaterenOTPComm {

  /**
   * Set only by setCallback. When null, the validators throw code 24 and notifyError and
   * handleServerResponse only log. invokeCallback locks on this object, so worker threads using
   * the same callback deliver one at a time.
   */
  private IQuaterenAppCallback reqdCallback;

  /**
   * Used by the no-PIN branch of case 0 and by ProvisionResponseTask. A null pin reaches api as
   * null rather than an empty string. OTPException passes through unchanged, and any other failure
   * becomes Err.createError(1).
   */
  Account saveProvisionedAccount(String url, String xml, String activationCode, StringBuffer pin)
      throws OTPException {
    Account account = null;
    try {
      url = XmlUtil.resolveUrl(url);
      log(" ns: " + url);
      account = api.provisionAccount(xml, url, pin == null ? null : pin.toString(), activationCode);

      // Resync account if server responded with utc in xml
      String utcString = XmlUtil.getValue(xml, "utc");
      String clientTime = XmlUtil.getValue(xml, "clientts");
      // A resync runs only when the reply carries a non-empty utc value and the algorithm is not
      // hotp, compared ignoring case. For example, "TOTP" with utc present resyncs, while "HOTP"
      // skips it.
      if (utcString.length() > 0 && !account.algo.equalsIgnoreCase("hotp")) {
        api.resync(account, utcString, clientTime);
        // The account is reloaded by id after the resync, and the later provUrl assignment and
        // save act on the reloaded object.
        account = api.getAccount(account.getId());
      }
      // The resolved URL is stored here, and syncRequest later uses it as the softsync endpoint.
      account.provUrl = url;
      api.saveAccount(account);
    } catch (OTPException api_ex) {
      System.err.println("Error in saving/provisioning account " + api_ex);
      throw api_ex;
    } catch (Exception ex1) {
      System.err.println("Unexpected error in saving/provisioning account " + ex1);
      throw Err.createError(1);
    }
    return account;
  }

  /**
   * Both 0 and 4 map to "provisioning", so errors from the key upload leg reach the client as
   * provisioning errors. Any other type yields an empty name.
   */
  private String requestTypeName(int requestType) {
    String name = "";
    switch (requestType) {
      case 0:
      case 4:
        name = IQuaterenOTPComm.REQTYPE_PROVISION;
        break;
      case 1:
        name = IQuaterenOTPComm.REQTYPE_RESET;
        break;
    }
    return name;
  }

  private String extractXmlValue(String xmlData, String elementName) {
    return XmlUtil.getValue(xmlData, elementName);
  } 

  // This function is a utility that reads a String from a 
  //   URLConnection InputStream.
  String readResponseBody(URLConnection connection) throws Exception {
  
    String response = null;
    InputStream inputStream = null;

    try {      
      inputStream = connection.getInputStream();
      int contentLength = connection.getContentLength();
      log("Content length of the Response " + contentLength);

      // With an unknown length (-1), the body is read byte by byte until end of stream. Otherwise
      // at most contentLength bytes are read in chunks of up to 4096. For example, a length of
      // 10000 takes reads of 4096, 4096 and 1808 when each read fills its request.
      if (contentLength == -1) {
        ByteArrayOutputStream _bos = new ByteArrayOutputStream();
        int ch = 0;
        while ((ch = inputStream.read()) != -1) {
          _bos.write(ch);
        }
        response = new String(_bos.toByteArray(), "UTF-8");
        _bos.close();
      } else {
        ByteArrayOutputStream _bos = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // A single read may return fewer bytes than requested
        int remaining = contentLength;
        while (remaining > 0) {
          // Capping the request at remaining keeps the loop from reading past the declared length,
          // so the last read asks for 1808, not 4096. An early end of stream (-1) ends the loop
          // and returns the shorter body.
          int count = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
          if (count == -1) {
            break;
          }
          _bos.write(chunk, 0, count);
          remaining -= count;
        }
        response = new String(_bos.toByteArray(), "UTF-8");
        _bos.close();
      }

      // This logs a character count, which can differ from the byte count logged above when the
      // UTF-8 body has multibyte characters.
      log("resp! length " + response.length());
    } catch (Exception ex) {
      log("Unable to read from the Stream! " + ex);
      // The failure is rewrapped as a plain Exception carrying only the original text.
      throw new Exception("Unable to read from the Stream " + ex);
    } finally {
      try {
        // If getInputStream failed, inputStream is still null, and the resulting exception here is
        // swallowed along with any close error.
        inputStream.close();
      } catch (Exception ex) {
      }
    }
    return response;
  }
 
  // This function is a utility that encodes a request parameter Hashtable
  // into a form-encoded String value for HTTP POST.
  String buildPostData(Hashtable reqParams) throws Exception {

    String postData = null;

    // A null table produces null post data, not an empty string.
    if (reqParams == null) {
      postData = null;
    } else {
      // Build the String equivalent
      try {
        // Pairs follow Hashtable enumeration order, not insertion order. Only values are
        // URL-encoded; names are appended as they are. Keys and values must be Strings, and any
        // failure becomes an Exception with an empty message.
        Enumeration e = reqParams.keys();
        StringBuffer buffer = new StringBuffer();
        String aName = null;
        String aValue = null;
        while (e.hasMoreElements()) {
          // The separator goes in only after the first pair, so two entries give "k1=v1&k2=v2"
          // with no leading '&'.
          if (buffer.length() != 0) {
            buffer.append("&");
          }
          aName = (String) e.nextElement();
          aValue = (String) reqParams.get(aName);
          buffer.append(aName + "=" + UrlEncoder.encode(aValue));
        }

        // Only key names are logged, never the values.
        log("post data: " + reqParams.keySet());
        postData = buffer.toString();
      } catch (Exception pe) {
        log("Error constructing post data " + pe);
        throw new Exception("");
      }
    }
    return postData;
  }

  /**
   * Builds the failure table with the type name from requestTypeName, the numeric code as a
   * string, the message and the raw message, then sends it as STATUS_FAILURE. The method is
   * synchronized on the provider.
   */
  synchronized void notifyError(int requestType, QuaterenOTPCommException ex) {
    if (reqdCallback == null) {
      log("Callback is null and hence unable to notify the caller about the error !!");
    } else {
      String requestTypeName = requestTypeName(requestType);
      Hashtable infoToCaller = new Hashtable();
      infoToCaller.put(IQuaterenOTPComm.REQUESTTYPE, requestTypeName);
      infoToCaller.put(IQuaterenOTPComm.ERR_CODE, "" + ex.getCode());
      infoToCaller.put(IQuaterenOTPComm.ERR_MSG, ex.getMessage());
      infoToCaller.put(IQuaterenOTPComm.PLATFORM_MSG, ex.getRawMessage());
      invokeCallback(IQuaterenOTPComm.STATUS_FAILURE, infoToCaller);
    }
  }

  /**
   * Every library log line gets the same prefix before it goes to LogUtil.
   */
  public static void log(String message) {
    LogUtil.log("Lib:CL" + " -" + message);
  }

  /**
   * Checks run in order and the first failure wins: missing callback (24), null account (34),
   * then, only when a connection is given, an empty connection URL (39). A null connection is
   * allowed.
   */
  private void validateAccount(Account account, URLConnection connection)
      throws QuaterenOTPCommException {
    if (reqdCallback == null) {
      throw QuaterenOTPCommException.create(24);
    }

    if (account == null) {
      throw QuaterenOTPCommException.create(34);
    }

    if (connection != null) {
      if ((connection.getURL() == null) || (connection.getURL().toString().trim().length() == 0)) {
        throw QuaterenOTPCommException.create(39);
      }
    }
  }

  /**
   * The first failing check wins. Without a connection the url string must be non-blank (31). With
   * one, only the connection's own URL is checked (39) and the url string is ignored. Then userId
   * (34) and activation code (23) must be non-blank.
   */
  private void validateRequest(String url, String userId, String activationCode,
      URLConnection connection) throws QuaterenOTPCommException {

    if (reqdCallback == null) {
      throw QuaterenOTPCommException.create(24);
    }

    if (connection == null) {
      if (url == null || url.trim().length() == 0) {
        throw QuaterenOTPCommException.create(31);
      }
    } else {
      if ((connection.getURL() == null) || (connection.getURL().toString().trim().length() == 0)) {
        throw QuaterenOTPCommException.create(39);
      }
    }

    if (userId == null || userId.trim().length() == 0) {
      throw QuaterenOTPCommException.create(34);
    }

    if (activationCode == null || activationCode.trim().length() == 0) {
      throw QuaterenOTPCommException.create(23);
    }
  }

  /**
   * Exceptions thrown by the client's callback are logged and dropped so they never reach the
   * worker thread. If reqdCallback is null, the NullPointerException from the synchronized block
   * is caught the same way, which is all that happens when ProvisionResponseTask calls this
   * without a callback set.
   */
  void invokeCallback(String status, Hashtable dataToCaller) {
    try {
      synchronized (reqdCallback) {
        reqdCallback.callback(status, dataToCaller);
      }
    } catch (Exception ex) {
      log("Exception in client callback().  " + ex);
    }
  }

  // Dispatches a server response to the client callback according to the request type.
  void handleServerResponse(Map mapReqDetails, String serverResponse) {
    // The map carries "type" as a decimal string plus "url", "activationcode" and "reqparams". A
    // non-numeric type throws here, before any callback check.
    int requestType = Integer.parseInt((String) mapReqDetails.get("type"));

    String url = (String) mapReqDetails.get("url");
    String xml = null, activationCode = null;
    int pinLength = 0, pinType = 0;
    if (reqdCallback == null) {
      // Notify the error to Client
      log("Callback is null and hence unable to notify the caller about the server response !!");
    } else {
      Hashtable infoToCaller = new Hashtable();

      switch (requestType) {
        case 0:
          try {
            log("Provision request(part 1) response received");

            // A non-null reply counts as failed unless its status is "success" (ignoring case), so
            // a missing status fails too. It is reported as code 22 with the msg text, a default
            // text when msg is blank, and errcode as the raw message. A null reply skips this
            // check.
            if ((serverResponse != null) && (isFailure(serverResponse) || !isSuccess(serverResponse))) {
              String errMsg = extractXmlValue(serverResponse, "msg");
              if (errMsg == null || errMsg.trim().length() == 0) {
                errMsg = "Error in data from Server";
              }
              String extErrCodeStr = extractXmlValue(serverResponse, "errcode");
              notifyError(requestType, new QuaterenOTPCommException(22, errMsg, extErrCodeStr, null));
              return;
            }

            activationCode = (String) mapReqDetails.get("activationcode");

            // Add the client timestamp and check whether a PIN is required
            xml = XmlUtil.setElementValue(serverResponse, "clientts", ""
                + (System.currentTimeMillis() / 1000));
            // clientts is set in Unix seconds; for example, 12345678 ms becomes 12345.
            // saveProvisionedAccount later reads it back as the client time for a resync.
            pinLength = XmlUtil.getMinPinLength(xml);
            Map reqParams = (Map) mapReqDetails.get("reqparams");
            infoToCaller.put(IQuaterenOTPComm.REQUESTTYPE, IQuaterenOTPComm.REQTYPE_PROVISION);
            infoToCaller.put(IQuaterenOTPComm.URL, url);
            infoToCaller.put(IQuaterenOTPComm.ACCOUNTID, (String) reqParams.get("uid"));
            infoToCaller.put(IQuaterenOTPComm.ACTCODE, activationCode);

            // A non-zero minimum length means the PIN step is needed. The client gets the pin
            // type, the length and the stamped xml, and must pass them back with a StringBuffer
            // PIN and a non-empty REQUESTTYPE. A zero length saves the account at once and reports
            // DONE with its key.
            if (pinLength != 0) {
              pinType = XmlUtil.getPinType(xml);
              log("pintype: " + pinType);
              Integer pt = new Integer(pinType);
              Integer pl = new Integer(pinLength);
              infoToCaller.put(IQuaterenOTPComm.PINTYPE, pt.toString());
              infoToCaller.put(IQuaterenOTPComm.MINPINLENGTH, pl.toString());
              infoToCaller.put(IQuaterenOTPComm.XML, xml);
              infoToCaller.put(IQuaterenOTPComm.STATE, IQuaterenOTPComm.PINREQUIRED);
            } else {
              Account acc = saveProvisionedAccount(url, xml, activationCode, null);
              infoToCaller.put(IQuaterenOTPComm.ACCOUNTKEY, acc.getId());
              infoToCaller.put(IQuaterenOTPComm.PINVALUE, "");
              infoToCaller.put(IQuaterenOTPComm.STATE, IQuaterenOTPComm.DONE);
            }
            invokeCallback(IQuaterenOTPComm.STATUS_SUCCESS, infoToCaller);
          } catch (Exception e) {
            // Any failure, including one from saveProvisionedAccount, is reported as code 1 with
            // the exception text. If that notifyError call itself throws, it is retried once with
            // the second exception's text.
            try {
              notifyError(requestType, new QuaterenOTPCommException(1,
                  "Exception while handling response of type :" + requestTypeName(requestType),
                  " " + e, null));
            } catch (Exception ee) {
              notifyError(requestType, new QuaterenOTPCommException(1,
                  "Exception while handling response of type :" + requestTypeName(requestType),
                  "" + ee, null));
            }
          }
          break;

        case 4:
          try {
            // This is the reply to the key upload that ProvisionResponseTask sends. The reply body
            // is not inspected. The account is found by "uidf", the local id sent in the upload,
            // while ACCOUNTID reports the "uid" value.
            Map reqParams = (Map)  mapReqDetails.get("reqparams");
            log("uploadkey response received");

            String accountID=(String) reqParams.get("uidf");
            log("accountID: " + accountID);

            Account acc = api.getAccount(accountID); 
            activationCode = (String) mapReqDetails.get("activationcode");
            infoToCaller.put(IQuaterenOTPComm.REQUESTTYPE, IQuaterenOTPComm.REQTYPE_PROVISION);
            infoToCaller.put(IQuaterenOTPComm.URL, url);
            infoToCaller.put(IQuaterenOTPComm.ACCOUNTID, (String) reqParams.get("uid"));
            infoToCaller.put(IQuaterenOTPComm.ACTCODE, activationCode);
            infoToCaller.put(IQuaterenOTPComm.ACCOUNTKEY, acc.getId());
            infoToCaller.put(IQuaterenOTPComm.PINVALUE, "");
            infoToCaller.put(IQuaterenOTPComm.STATE, IQuaterenOTPComm.DONE);
            invokeCallback(IQuaterenOTPComm.STATUS_SUCCESS, infoToCaller);
          } catch (Exception e) {
            try {
              notifyError(requestType, new QuaterenOTPCommException(1, "" + e,
                  "Error in Upload request response handling ", null));
            } catch (Exception ee) {
              notifyError(requestType, new QuaterenOTPCommException(1,
                  "Exception while handling response of type :" + requestTypeName(requestType),
                  "" + ee, null));
            }
          }
          break;

        case 1:
          try {
            infoToCaller.put(IQuaterenOTPComm.REQUESTTYPE, IQuaterenOTPComm.REQTYPE_RESET);

            // This uses the same failure test as case 0. The success callback that follows carries
            // only REQUESTTYPE.
            if (serverResponse != null && (isFailure(serverResponse) || !isSuccess(serverResponse))) {
              String errMsg = extractXmlValue(serverResponse, "msg");
              if (errMsg == null || errMsg.trim().length() == 0) {
                errMsg = "Error in data from Server";
              }
              String extErrCodeStr = extractXmlValue(serverResponse, "errcode");
              notifyError(requestType, new QuaterenOTPCommException(22, errMsg, extErrCodeStr, null));
              return;
            }

            String syncvalue = extractXmlValue(serverResponse, "syncvalue");
            log("syncvalue: " + syncvalue);
            Map reqParams = (Map) mapReqDetails.get("reqparams");
            // Only a null syncvalue counts as missing and is reported as code 22. A failure to
            // look up or resync the account by "uid" is reported as code 1, with the uid and
            // syncvalue in the raw message.
            if (syncvalue != null) {
              try {
                Account account = api.getAccount((String) reqParams.get("uid"));
                api.resync(account, syncvalue);
              } catch (Exception ex1) {
                QuaterenOTPCommException ace = new QuaterenOTPCommException(
                    1, "Error in resync", "Error in resync for userID: "
                        + (String) reqParams.get("uid") + ", syncvalue: "
                        + syncvalue + " Error " + ex1, null);
                notifyError(requestType, ace);
                return;
              }
            } else {
              QuaterenOTPCommException ace = new QuaterenOTPCommException(
                  22, "Error in resync",
                  "no syncvalue from the server", null);
              notifyError(requestType, ace);
              return;
            }
            invokeCallback(IQuaterenOTPComm.STATUS_SUCCESS, infoToCaller);
          } catch (Exception e) {
            try {
              log("SYNC_REQUEST Error trace: " + e);
              // Other failures in this branch become code 20, with the whole server reply appended
              // to the message.
              notifyError(requestType, new QuaterenOTPCommException(20,
                  "Unknown reponse Msg" + serverResponse, null));
            } catch (Exception ee) {
              notifyError(requestType, new QuaterenOTPCommException(1,
                  "Exception while handling response of type :" + requestTypeName(requestType),
                  "" + ee, null));
            }
          }
          break;
        default:
          // Unknown request type
          try {
            // Any type other than 0, 1 and 4 ends here, and requestTypeName gives these an empty
            // REQUESTTYPE.
            notifyError(requestType, new QuaterenOTPCommException(1, "Unknown reponse Msg" + serverResponse,
                serverResponse, null));
          } catch (Exception ee) {
            notifyError(requestType, new QuaterenOTPCommException(1,
                "Exception while handling response of type :" + requestTypeName(requestType),
                "" + ee, null));
          }
      }
    }
  }

  /**
   * Compares the status element ignoring case. A reply without a status is neither a failure nor a
   * success here.
   */
  private boolean isFailure(String xmlData) {
    String status = extractXmlValue(xmlData, "status");
    return "failure".equalsIgnoreCase(status);
  }

  private boolean isSuccess(String xmlData) {
    String status = extractXmlValue(xmlData, "status");
    return "success".equalsIgnoreCase(status);
  }

  /**
   * ProvisionResponseTask reads this package-private field directly to generate the upload OTP and
   * keys.
   */
  API api = null;

  /**
   * Only api is set here, so setCallback is still needed before any request.
   */
  public CommunicationProvider(API api) {
    this.api = api;
  }

  /**
   * Start the provisioning request to the server.
   */
  @Override
  public void provisionRequest(Hashtable dataFromClient) throws QuaterenOTPCommException {

    String url = null, accountID = null, activationCode = null;
    try {
      if (dataFromClient == null) {
        throw QuaterenOTPCommException.create(1);
      }

      url = (String) dataFromClient.get(IQuaterenOTPComm.URL);
      accountID = (String) dataFromClient.get(IQuaterenOTPComm.ACCOUNTID);
      activationCode = (String) dataFromClient.get(IQuaterenOTPComm.ACTCODE);
      // A connection is used only if it is an HttpURLConnection. Any other object is treated as
      // absent, and the url string must then be non-blank.
      Object connection = dataFromClient.get(IQuaterenOTPComm.CONNOBJ);

      HttpURLConnection connObj = null;
      if (connection instanceof HttpURLConnection) {
        connObj = (HttpURLConnection) connection;
      }
      log("url: " + url + ", accountID: " + accountID + " connection: " + connObj);

      validateRequest(url, accountID, activationCode, connObj);
      String requestType = (String) dataFromClient.get(IQuaterenOTPComm.REQUESTTYPE);
      log("requestType: " + requestType);

      // A null or blank value, or the literal string "null", selects the first leg. Its reply is
      // handled as type 0.
      if (requestType == null || requestType.equals("null") || requestType.trim().length() == 0) {
        // This is request for provisioning part 1

        Hashtable params = new Hashtable();
        params.put("reqtype", "provisioning");
        params.put("uid", accountID);
        params.put("code", activationCode);
        ServerRequest request = new ServerRequest(this, 0, url, params, connObj);
        Runnable runnable = new ProvisionRequestRunner(this, request);
        Thread t2 = new Thread(runnable);
        t2.start();

      } else {
        // This is response for provisioning part 2
        String xml = (String) dataFromClient.get(IQuaterenOTPComm.XML);
        // The XML must be the one returned in the PINREQUIRED callback, which already has clientts
        // stamped.
        if (xml == null || xml.trim().length() == 0) {
          throw QuaterenOTPCommException.create(32);
        }

        Object pinValue = dataFromClient.get(IQuaterenOTPComm.PINVALUE);
        // A String PIN is rejected with 35. Only a StringBuffer is accepted, and it is copied so
        // the task gets its own buffer.
        if (!(pinValue instanceof StringBuffer)) {
          throw QuaterenOTPCommException.create(35);
        }

        StringBuffer pin = new StringBuffer(pinValue.toString());

        // Check for correct pin integrity.
        Object pinTypeobj = dataFromClient.get(IQuaterenOTPComm.PINTYPE);
        if (pinTypeobj == null || !(pinTypeobj instanceof String)
            || ((String) pinTypeobj).trim().length() == 0) {
          throw new QuaterenOTPCommException(35, " PINTYPE cannot be determined ", null);
        }

        // Check for correct format of integer pintype.
        try {
          Integer.parseInt((String) pinTypeobj);
        } catch (Exception e) {
          throw new QuaterenOTPCommException(35, " wrong PINTYPE " + e, null);
        }

        int pintype = Integer.parseInt((String) pinTypeobj);

        // Check for integer pin.
        if (pintype == 1) {
          try {
            Integer.parseInt(pin.toString().trim());
          } catch (Exception e) {
            throw new QuaterenOTPCommException(35, " PIN doesn't meet type criteria", null);
          }
        }

        // MINPINLENGTH must be a parseable string, and a missing one ends as code 1. The trimmed
        // PIN is compared: with a minimum of 4, "12 " trims to length 2 and is rejected with 35.
        int pinLength = Integer.parseInt((String) dataFromClient.get(IQuaterenOTPComm.MINPINLENGTH));
        log("PinLength: " + pinLength);
        if (pinLength >= 0) {
          if (pin.toString().trim().length() < pinLength) {
            throw new QuaterenOTPCommException(35, " Min PIN length is " + pinLength, null);
          }
        }

        // Launch new task - do not block the client
        Runnable runnable = new ProvisionResponseTask(this, xml, url, activationCode, pin, connObj,
            accountID);
        Thread t2 = new Thread(runnable);
        t2.start();
      }
    } catch (Exception e) {
      // Validation exceptions keep their own codes. Anything else, such as a cast or parse error,
      // becomes QuaterenOTPCommException.create(1).
      if (e instanceof QuaterenOTPCommException) {
        throw (QuaterenOTPCommException) e;
      } else {
        throw QuaterenOTPCommException.create(1);
      }
    }
  }

  @Override
  public void setCallback(IQuaterenAppCallback callback) throws QuaterenOTPCommException {
    // The callback is stored without checks. Passing null makes later requests fail with code 24.
    reqdCallback = callback;
  }

  @Override
  public void syncRequest(Hashtable requestData) throws QuaterenOTPCommException {
    Account account = null;
    HttpURLConnection boundConnection = null;
    try {
      // A null table or a wrongly typed entry is swallowed here and leaves the value null. A null
      // account then fails validation with 34, and a connection of the wrong type is simply
      // treated as absent.
      account = (Account) requestData.get(IQuaterenOTPComm.ACCOUNT);
    } catch (Exception e) {
    }
    try {
      boundConnection = (HttpURLConnection) requestData.get(IQuaterenOTPComm.CONNOBJ);
    } catch (Exception e) {
    }

    try {
      validateAccount(account, boundConnection);
      Hashtable params = new Hashtable();
      params.put("reqtype", "softsync");
      params.put("uid", account.getId());
      params.put("uids",account.getAttribute("UIDS"));

      log("Syncing request...(starting thread) to url " + account.provUrl);
      // The endpoint is the provUrl stored at provisioning. The reply is handled as type 1, which
      // resyncs the account found by the "uid" sent here.
      ServerRequest request = new ServerRequest(this, 1, account.provUrl, params, boundConnection);
      Runnable runner = new SyncRequestRunner(this, request);
      Thread t2 = new Thread(runner);
      t2.start();

    } catch (Exception e) {
      if (e instanceof QuaterenOTPCommException) {
        throw (QuaterenOTPCommException) e;
      } else {
        throw QuaterenOTPCommException.create(1);
      }
    }
  }
}
