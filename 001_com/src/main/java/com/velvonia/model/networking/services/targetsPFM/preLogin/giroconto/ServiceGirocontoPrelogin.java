/*
 * Sends the pre-login giroconto request and posts its result on an event bus. It reuses the
 * post-login request and response models. The body is built from the object code, account id,
 * amount and reverse flag, then logged, HMAC-signed with the method and path, and AES-encrypted.
 * It is sent through a Retrofit interface bound to the given OkHttp client, and success, network
 * errors and HTTP failures are each posted as one object on the constructor's bus.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.giroconto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.RequestGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGirocontoPrelogin {

  private final RequestGirocontoInterface mInterfaceImpl;

  private final EventBus mBusNetwork;


  public ServiceGirocontoPrelogin(final EventBus bus, final OkHttpClient okhttpClient) {
    mInterfaceImpl = Injection.getRetrofit(okhttpClient).create(RequestGirocontoInterface.class);
    mBusNetwork = bus;
  }

  /**
   * Returns the enqueued Call for cancelling, or null if any step up to enqueue threw, in which
   * case nothing reaches the bus. The amount is passed on as the caller's String, without any
   * parsing or validation here.
   */
  public Call requestGirocontoSalvadanaio(final String securityToken, final String objectCode, final String accountID,
                                                          final String amount, final Boolean isReverse) {

    final String bodyString = JacksonUtils.toJson(new RequestGiroconto(objectCode, accountID, amount, isReverse));

    LogUtils.logInfo(ServiceGirocontoPrelogin.class.getSimpleName(), bodyString);

    Call<String> callGirocontoSalvadanaio = null;
    try {

      // The signature covers the plain body, the HTTP method and the path; the body itself is sent encrypted.
      String signature = CryptNetworkUtils.signHmac("HMAC_SIGNING_KEY_PLACEHOLDER", bodyString + "POST/ib/content/api/app/prelogin/salvadanaioService/girocontoSalvadanaio");
      final String authorization = "Bearer " + securityToken;
      // Encrypts exactly the string that was signed, so the signed and sent contents stay the same
      // body.
      String bodyEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyString);
      callGirocontoSalvadanaio = mInterfaceImpl.callGirocontoSalvadanaio(signature, authorization, bodyEncrypted);
      callGirocontoSalvadanaio.enqueue(new AbstractCallback<ResponseGiroconto, ErrorNetwork>(ResponseGiroconto.class, ErrorNetwork.class, mBusNetwork) {
        @Override
        public void onSuccess(final ResponseGiroconto responseGirocontoSalvadanaioTarget) {
          mBusNetwork.post(responseGirocontoSalvadanaioTarget);
        }

        @Override
        public void onErrorNetwork(final ErrorNetwork errorNetwork) {
          mBusNetwork.post(errorNetwork);
        }

        @Override
        public void onError(final int httpResponseCode) {
          // Same split as the deposit service: for example, a 404 gives "Errore HTTP", while 0
          // gives the internal message for the anonymous callback class.
          String message = (httpResponseCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
          // Failures here are posted as plain ErrorNetwork, so subscribers cannot tell this call's
          // HTTP errors from other ErrorNetwork events by type alone.
          mBusNetwork.post(new ErrorNetwork(httpResponseCode, message));
        }
      });
    } catch (Exception e) {
      LogUtils.logThrowable(e);
      // Reset so that a Call built before a failing enqueue is not returned as if it were running.
      callGirocontoSalvadanaio = null;
    }

    return callGirocontoSalvadanaio;
  }


  public interface RequestGirocontoInterface {
    /**
     * Each request sends the fixed CALLER header, with the signature and bearer token as per-call
     * headers and the encrypted string as the raw body.
     */
    @Headers("CALLER: INIT")
    @POST("/ib/content/api/app/prelogin/salvadanaioService/girocontoSalvadanaio")
    Call<String> callGirocontoSalvadanaio(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);
  }
}
