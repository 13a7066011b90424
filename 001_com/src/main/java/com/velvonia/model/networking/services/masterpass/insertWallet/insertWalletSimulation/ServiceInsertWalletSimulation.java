/*
 * Sends the wallet-insert simulation request over Retrofit and delivers the result as an event.
 * The call method turns the request into JSON, AES-encrypts it as the body, HMAC-signs the
 * plaintext plus method and URL, and enqueues it asynchronously. The callback then posts exactly
 * one object on mBusNetwork: a ResponseInsertWalletSimulation on success or an
 * ErrorInsertWalletSimulation for network or HTTP failures. Listeners must register on that same
 * bus to see the outcome.
 */
package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request.RequestInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.response.ResponseInsertWalletSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceInsertWalletSimulation {

     private static final String TAG = "ServiceInsertWalletSimulation";

     private final RequestInsertWalletSimulationInterface mInterfaceImpl;
     private final EventBus mBusNetwork;

     public interface RequestInsertWalletSimulationInterface {
          @Headers({"CALLER: INIT"})
          @POST
          Call<String> callInsertWalletSimulation(@Header("X-ISP-Signature") String signature,
                                                  @Header("Authorization") String authorization,
                                                  @Url String urlAbsolute,
                                                  @Header("TipoCredenziale") String loginType,
                                                  @Body String requestInsertWalletSimulation);
     }

     public ServiceInsertWalletSimulation(EventBus busNetwork,
                                          OkHttpClient httpClientPrivate) {
          // The Retrofit proxy is created once per service from the supplied client and reused for
          // every simulation call.
          mInterfaceImpl = Injection.getRetrofit(httpClientPrivate).create(RequestInsertWalletSimulationInterface.class);
          mBusNetwork = busNetwork;
     }


     public void callInsertWalletSimulation(final String accessToken,
                                            final String urlAbsolute,
                                            final String loginType,
                                            final RequestInsertWalletSimulation requestInsertWalletSimulation) {
          // Creo il json dagli input.
          String json = JacksonUtils.toJson(requestInsertWalletSimulation);
          LogUtils.logInfo(TAG, "callInsertWalletSimulation");
          LogUtils.logInfo(TAG, json);
          // Exceptions thrown while encrypting, signing or enqueueing are only logged, with no
          // error event posted. Serialization above runs outside this guard.
          try {
               // Creo la chiamata HTTP.
               String authorization = "Bearer " + accessToken;
               String OTSencrypted = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", json);
               // The signed string is the plaintext JSON followed directly by POST and the
               // absolute URL, while the body sent is the encrypted JSON.
               String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", json + "POST" + urlAbsolute);
               Call<String> miServiceCall = mInterfaceImpl.callInsertWalletSimulation(signature, authorization, urlAbsolute, loginType, OTSencrypted);
               miServiceCall.enqueue(
                       new AbstractCallback<ResponseInsertWalletSimulation, ErrorInsertWalletSimulation>(ResponseInsertWalletSimulation.class, ErrorInsertWalletSimulation.class, mBusNetwork) {
                            @Override
                            public void onSuccess(ResponseInsertWalletSimulation response) {
                                 mBusNetwork.post(response);
                            }

                            @Override
                            public void onErrorNetwork(ErrorInsertWalletSimulation error) {
                                 mBusNetwork.post(error);
                            }

                            @Override
                            public void onError(int statusCode) {
                                 // The status picks the message: for example 404 yields code 404
                                 // with the fixed HTTP message. A status of 0 or below yields the
                                 // internal message built from the anonymous callback's class,
                                 // keeping that same status as the code.
                                 String message = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                                 ErrorInsertWalletSimulation error = new ErrorInsertWalletSimulation(statusCode, message);
                                 mBusNetwork.post(error);
                            }
                       });

          } catch (Exception e) {
               LogUtils.logThrowable(e);
          }
     }

}
