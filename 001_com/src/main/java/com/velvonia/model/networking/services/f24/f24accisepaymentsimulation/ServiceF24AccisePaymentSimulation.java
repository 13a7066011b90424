/*
 * Sends an AES-encrypted, HMAC-signed POST to getListaAziendePremarcato and publishes the outcome
 * on an EventBus instead of returning it. A request object is turned into JSON, encrypted for the
 * body, and signed together with the HTTP method and path. The call is enqueued, so the method
 * returns before any reply arrives. A decrypted 2xx reply with exitCode OK becomes a
 * ResponseGetListaAziendePremarcato event. Every other outcome, whether an application refusal, an
 * HTTP error or a transport failure, becomes an ErrorNetwork event.
 */
package com.velvonia.model.networking.services.f24.f24accisepaymentsimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

  /**
   * Each instance holds one Retrofit proxy and one bus reference, both final, so a single instance
   * can serve repeated requests.
   */
  public class ServiceF24AccisePaymentSimulation {
    /**
     * Declares the endpoint for Retrofit. The CALLER header is constant, while the signature, the
     * Authorization value and the ciphertext body are supplied by each call.
     */
    public interface RequestGetListaAziendePremarcatoInterface {
      @Headers("CALLER: INIT")
      @POST("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato")
      Call<String> callGetListaAziendePremarcato(
          @Header("X-ISP-Signature") String xIspSignature,
          @Header("Authorization") String token,
          @Body String body);
    }

  private final ServiceF24AccisePaymentSimulation.RequestGetListaAziendePremarcatoInterface mInterfaceImpl;
  private final EventBus mBusNetwork;

  /**
   * Injection.getRetrofit supplies the Retrofit instance for the given OkHttpClient, and create
   * generates the proxy used by every later request.
   */
  public ServiceF24AccisePaymentSimulation(EventBus busNetwork, OkHttpClient httpClient) {
    mInterfaceImpl =
            Injection.getRetrofit(httpClient).create(ServiceF24AccisePaymentSimulation.RequestGetListaAziendePremarcatoInterface.class);
    mBusNetwork = busNetwork;
  }

  /**
   * authorization is the bare token and is sent as "Bearer " plus the token, e.g. abc becomes
   * Bearer abc. A value that already starts with Bearer would therefore carry the prefix twice.
   */
  public void requestGetListaAziendePremarcato(
      final String authorization, RequestGetListaAziendePremarcato fustRequest) {
    String requestBodyJson = JacksonUtils.toJson(fustRequest);

    try {
      String inizializzazioneToken = "Bearer " + authorization;
      String requestBodyCryptoString =
          CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestBodyJson);

      // The signature and the encrypted body are both derived from the same requestBodyJson, so
      // they always describe the same request. Any change in the serializer's output changes the
      // signature.
      String stringToHash =
          requestBodyJson
              + "POST"
              + "/ib/content/api/app/bollettinoPre/getListaAziendePremarcato";
      String chiaveHHmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", stringToHash);

      mInterfaceImpl
          .callGetListaAziendePremarcato(
              chiaveHHmac, inizializzazioneToken, requestBodyCryptoString)
          .enqueue(
                  new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                      // isSuccessful covers status codes 200 to 299, and only then is the body
                      // decrypted. Error bodies are read below as plain JSON.
                      if (response.isSuccessful()) {
                        try {
                          String responseBody =
                              CryptNetworkUtils.decryptAes("YOUR_AES_KEY", response.body());
                          JSONObject responseBodyJSONObject = new JSONObject(responseBody);
                          String exitCode = responseBodyJSONObject.getString("exitCode");
                          // The comparison is case-sensitive and null-safe, so an exitCode of ok
                          // or KO takes the error branch.
                          if ("OK".equals(exitCode)) {
                            ResponseGetListaAziendePremarcato content =
                                JacksonUtils.fromJson(
                                    responseBody, ResponseGetListaAziendePremarcato.class);
                            mBusNetwork.post(content);
                            ServiceEventLogger.logResponseEvent(
                                    responseBody, responseBodyJSONObject, call);
                          } else {
                            JSONObject returnMessages =
                                responseBodyJSONObject.getJSONObject("returnMessages");
                            JSONArray errorsJsonArray = returnMessages.getJSONArray("ERROR");
                            JSONObject errorJsonObject = errorsJsonArray.getJSONObject(0);
                            String message = errorJsonObject.getString("message");
                            // Code 0 separates an application-level refusal from HTTP errors,
                            // which carry the real status. Only the first ERROR entry's message is
                            // kept.
                            ErrorNetwork error = new ErrorNetwork(0, message);
                            mBusNetwork.post(error);
                            ServiceEventLogger.logErrorEvent(call, error);
                          }
                        } catch (JSONException e) {
                          // Parse failures on a 2xx body are logged and posted as an error.
                          LogUtils.logThrowable(e);
                          ErrorNetwork error = new ErrorNetwork(e.getMessage());
                          mBusNetwork.post(error);
                          ServiceEventLogger.logErrorEvent(call, error);
                        }
                      } else {
                        ErrorNetwork error;
                        try {
                          // errorBody() is read once as a string. If it is not JSON, or has
                          // neither message nor returnMessages.ERROR, the catch below falls back
                          // to the status code and its reason phrase, e.g. 500 with the server's
                          // reason text.
                          String errorBody = response.errorBody().string();
                          JSONObject errorJSONObject = new JSONObject(errorBody);
                          String message = "";
                          if (errorJSONObject.has("message")) {
                            message = errorJSONObject.getString("message");
                          } else {
                            JSONObject returnMessages =
                                errorJSONObject.getJSONObject("returnMessages");
                            JSONArray errorsJsonArray = returnMessages.getJSONArray("ERROR");
                            JSONObject errorJsonObject = errorsJsonArray.getJSONObject(0);
                            message = errorJsonObject.getString("message");
                          }
                          error = new ErrorNetwork(response.code(), message);
                        } catch (JSONException | IOException e) {
                          LogUtils.logThrowable(e);
                          // Unparseable error bodies keep the HTTP status and its reason phrase.
                          error = new ErrorNetwork(response.code(), response.message());
                        }
                        // Unlike transport failures, every HTTP error is sent to
                        // ServiceEventLogger before it is posted.
                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error);
                      }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                      ErrorNetwork error;
                      // UnknownHostException is treated as no network and gets the NO_NETWORK code
                      // with a fixed user-facing text. Other failures, such as timeouts, keep only
                      // the throwable's message.
                      if (t instanceof UnknownHostException) {
                        error =
                            new ErrorNetwork(
                                ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                      } else {
                        error = new ErrorNetwork(t.getMessage());
                      }

                      mBusNetwork.post(error);
                    }
                  });
    } catch (Exception e) {
      // Exceptions from encryption, signing or building the call end here. They are logged and no
      // event is posted, so a subscriber waiting on the bus receives nothing for this request.
      LogUtils.logThrowable(e);
    }
  }
}
