/*
 * Sends the deposit-or-withdrawal amount request before login and reports the outcome on an event
 * bus instead of returning it. The arguments become a JSON body, which is logged, HMAC-signed
 * together with the method and path, and AES-encrypted. It is then posted through a Retrofit
 * interface built on the given OkHttp client. The call runs asynchronously, and the success,
 * network-error and HTTP-error handlers each post one object on the constructor's bus.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDepositOrWithdrawalPutAmountTargetPrelogin {

  private final RequestDepositOrWithdrawalPutAmountTargetInterface mInterfaceImpl;

  private final EventBus mBusNetwork;


  public ServiceDepositOrWithdrawalPutAmountTargetPrelogin(final EventBus bus, final OkHttpClient okhttpClient) {
    // The Retrofit proxy is created once per service instance, so every request made through this
    // instance shares the same OkHttp client.
    mInterfaceImpl = Injection.getRetrofit(okhttpClient).create(RequestDepositOrWithdrawalPutAmountTargetInterface.class);
    mBusNetwork = bus;
  }

  /**
   * Returns the enqueued Call so the caller can cancel it, or null if building, signing,
   * encrypting or enqueuing threw; in that case nothing is posted on the bus. The primitive
   * reportType is boxed into the payload's Integer, so that field is never null.
   */
  public Call requestDepositOrWithdrawalPutAmountTargetPrelogin(final String securityToken, final ResponseListTargetsPayload.Target depositTarget, final ResponseListTargetsPayload.Target withdrawalTarget,
                                                                final BigDecimal realAmount, final String reportCode, final int reportType, final String reportId) {

    final String bodyString = JacksonUtils.toJson(new RequestDepositOrWithdrawalPutAmountTarget(depositTarget, withdrawalTarget, realAmount, reportCode, reportType, reportId));

    // The plain body, before encryption, is what gets logged.
    LogUtils.logInfo(ServiceDepositOrWithdrawalPutAmountTargetPrelogin.class.getSimpleName(), bodyString);

    Call<String> callDepositOrWithdrawalPutAmountTarget = null;
    try {

      // The signature covers the plain body, the HTTP method and the path; the body itself is sent encrypted.
      String signature = CryptNetworkUtils.signHmac("HMAC_SIGNING_KEY_PLACEHOLDER", bodyString + "POST/ib/content/api/app/prelogin/salvadanaioplus/versaSuPrelevaDaObiettivo");
      final String authorization = "Bearer " + securityToken;
      // Encrypts the same bodyString that was signed; changing one of them without the other makes
      // signature and body disagree.
      String bodyEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyString);
      callDepositOrWithdrawalPutAmountTarget = mInterfaceImpl.callDepositOrWithdrawalPutAmountTarget(signature, authorization, bodyEncrypted);
      // The callback receives the response and error classes so it can parse the String reply into
      // one of them; the handlers below only forward results to the bus.
      callDepositOrWithdrawalPutAmountTarget.enqueue(new AbstractCallback<ResponseDepositOrWithdrawalPutAmountTarget, ErrorNetwork>(ResponseDepositOrWithdrawalPutAmountTarget.class, ErrorNetwork.class, mBusNetwork) {
        @Override
        public void onSuccess(final ResponseDepositOrWithdrawalPutAmountTarget responseDepositOrWithdrawalPutAmountTarget) {
          mBusNetwork.post(responseDepositOrWithdrawalPutAmountTarget);
        }

        @Override
        public void onErrorNetwork(final ErrorNetwork errorNetwork) {
          mBusNetwork.post(errorNetwork);
        }

        @Override
        public void onError(final int httpResponseCode) {
          // A positive code means the server answered with an HTTP error; zero or a negative code
          // gets the internal message built from the anonymous callback's class. For example, 500
          // gives "Errore HTTP" and 0 gives the internal message.
          String message = (httpResponseCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
          // Posts the endpoint-specific error type, while onErrorNetwork forwards the parsed
          // generic ErrorNetwork as received.
          mBusNetwork.post(new ErrorDepositOrWithdrawalPutAmountTarget(httpResponseCode, message));
        }
      });
    } catch (Exception e) {
      LogUtils.logThrowable(e);
      // Reset so that a Call created before the failure, e.g. when enqueue threw, is not handed
      // back to the caller.
      callDepositOrWithdrawalPutAmountTarget = null;
    }

    return callDepositOrWithdrawalPutAmountTarget;
  }


  public interface RequestDepositOrWithdrawalPutAmountTargetInterface {
    /**
     * Every call carries the fixed CALLER header. The signature and bearer token come in as header
     * parameters, and the encrypted string is the raw body. The reply is returned as Call<String>
     * for the callback to parse.
     */
    @Headers("CALLER: INIT")
    @POST("/ib/content/api/app/prelogin/salvadanaioplus/versaSuPrelevaDaObiettivo")
    Call<String> callDepositOrWithdrawalPutAmountTarget(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);
  }
}
