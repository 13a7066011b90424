/*
 * Runs the second provisioning leg on a worker thread. It saves the account from the server XML
 * and PIN through saveProvisionedAccount. It then either reports DONE to the callback or generates
 * an identify-mode OTP and sends a type 4 key-upload request, whose reply goes to case 4 of
 * handleServerResponse. Every failure is reported as notifyError with type 4 and code 1.
 */
package com.quateren.aotp.lib.network;

import com.quateren.aotp.lib.Account;

import java.net.HttpURLConnection;
import java.util.Hashtable;

final class ProvisionResponseTask implements Runnable {

  /**
   * These fields are set once by the constructor and only read by run.
   */
  private String url = null, xml = null, activationCode = null, userId = null;
  private StringBuffer pin = null;
  private HttpURLConnection connection = null;
  private CommunicationProvider provider = null;

  ProvisionResponseTask(CommunicationProvider provider, String xml, String url,
      String activationCode, StringBuffer pin, HttpURLConnection connection, String accountID) {
    this.provider = provider;
    this.xml = xml;
    this.url = url;
    this.activationCode = activationCode;
    this.pin = pin;
    this.connection = connection;
    this.userId = accountID;
  }

  @Override
  public final void run() {
    try {
      // The roam value counts as true only when it equals "true", ignoring case.
      boolean isRoaming = XmlUtil.getValue(xml, "roam")
          .equalsIgnoreCase("true");
      String responseNs = XmlUtil.getAttribute(xml, "response", "xmlns");
      // The reply is version 2 when the response element's xmlns attribute ends in "2.0".
      boolean respv2 = (responseNs != null && responseNs.endsWith("2.0"));
      Account account = this.provider.saveProvisionedAccount(url, xml, activationCode, pin);

      // Keys are uploaded only when all three hold: not roaming, a version 2 namespace and a totp
      // account. For example, roam false, an xmlns ending "2.0" and algo "TOTP" lead to the upload
      // branch.
      if (isRoaming || !respv2 || !account.algo.equalsIgnoreCase("totp")) {
        // No key upload needed, report completion
        Hashtable infoToCaller = new Hashtable();
        infoToCaller.put(IQuaterenOTPComm.REQUESTTYPE, IQuaterenOTPComm.REQTYPE_PROVISION);
        infoToCaller.put(IQuaterenOTPComm.URL, url);
        infoToCaller.put(IQuaterenOTPComm.ACCOUNTID, userId);
        infoToCaller.put(IQuaterenOTPComm.ACTCODE, activationCode);
        infoToCaller.put(IQuaterenOTPComm.ACCOUNTKEY, account.getId());
        infoToCaller.put(IQuaterenOTPComm.PINVALUE, "");
        infoToCaller.put(IQuaterenOTPComm.STATE, IQuaterenOTPComm.DONE);
        this.provider.invokeCallback(IQuaterenOTPComm.STATUS_SUCCESS, infoToCaller);
      } else {
        // Generate upload keys OTP
        Hashtable identifyParams = new Hashtable();
        identifyParams.put("mode", "identify");
        // The OTP is generated from the user's PIN in identify mode and sent with the keys.
        String otp = this.provider.api.generateOTP(account.getId(), pin.toString(), identifyParams);
        CommunicationProvider.log("Generated OTP for Upload Keys");
        String romingKeys = this.provider.api.getRomingKeys(account);
        Hashtable uploadParams = new Hashtable();
        uploadParams.put("reqtype", "uploadkey");
        uploadParams.put("uid", account.accountId);
        uploadParams.put("uids", account.getAttribute("UIDS"));
        uploadParams.put("keys", romingKeys);
        uploadParams.put("otp", otp);
        uploadParams.put("code", activationCode);
        // uidf carries the local account id so that case 4 can look the account up. uid carries
        // accountId.
        uploadParams.put("uidf", account.getId());
        ServerRequest request = new ServerRequest(this.provider,
            4, account.provUrl, uploadParams, this.connection);
        // The request runs on this same worker thread, so the case 4 callback arrives before run
        // returns.
        request.execute();
      }
    } catch (Exception ex) {
      CommunicationProvider.log("Error in provisionUsingResponseParams " + ex);
      // Failures before the upload, such as in saving the account, also use type 4, which the
      // callback reports as provisioning.
      this.provider.notifyError(4, QuaterenOTPCommException.create(1));
    }
  }
}
