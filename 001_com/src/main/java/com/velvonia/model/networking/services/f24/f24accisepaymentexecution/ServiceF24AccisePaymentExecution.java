/*
 * Calls the getListaAziendePremarcato endpoint asynchronously and reports the outcome on an
 * EventBus instead of returning it. The request object is written to JSON and AES-encrypted as the
 * body. The call is signed with an HMAC over the plain JSON, the method and the path, and the
 * caller's token is sent as a Bearer header. On a 2xx reply the body is decrypted, and either a
 * ResponseGetListaAziendePremarcato or an ErrorNetwork is posted, depending on exitCode. Non-2xx
 * replies and transport failures also become an ErrorNetwork posted to the same bus.
 */
package com.velvonia.model.networking.services.f24.f24accisepaymentexecution;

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

public class ServiceF24AccisePaymentExecution {

  /**
   * Retrofit binds this interface to the endpoint. The CALLER header is fixed for every call,
   * while the signature and token headers and the encrypted body are passed in per call.
   */
  public interface RequestGetListaAziendePremarcatoInterface {
    @Headers("CALLER: INIT")
    @POST("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato")
    Call<String> callGetListaAziendePremarcato(
        @Header("X-ISP-Signature") String xIspSignature,
        @Header("Authorization") String token,
        @Body String body);
  }

  private final RequestGetListaAziendePremarcatoInterface mInterfaceImpl;
  private final EventBus mBusNetwork;

  /**
   * The Retrofit proxy is built once here from the given client and reused for every request.
   * Every result goes to the bus passed in, so any subscriber to that bus sees each response and
   * error.
   */
  public ServiceF24AccisePaymentExecution(EventBus busNetwork, OkHttpClient httpClient) {
    mInterfaceImpl =
        Injection.getRetrofit(httpClient).create(RequestGetListaAziendePremarcatoInterface.class);
    mBusNetwork = busNetwork;
  }

  /**
   * Serialization runs before the try block, so an exception from toJson reaches the caller.
   * Failures in encryption, signing or building the call go to the outer catch, are passed to
   * LogUtils and produce no bus event.
   */
  public void requestGetListaAziendePremarcato(
      final String authorization, RequestGetListaAziendePremarcato fustRequest) {
    String requestBodyJson = JacksonUtils.toJson(fustRequest);

    try {
      String inizializzazioneToken = "Bearer " + authorization;
      String requestBodyCryptoString =
          CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestBodyJson);

      // The signed string is the plain JSON followed directly by POST and the path, with no
      // separators, e.g. {"a":1}POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato.
      // The path here must match the @POST value for the signature to describe the request
      // actually sent.
      String stringToHash =
          requestBodyJson
              + "POST"
              + "/ib/content/api/app/bollettinoPre/getListaAziendePremarcato";
      String chiaveHHmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", stringToHash);

      // enqueue returns at once, and the result arrives later in onResponse or onFailure, never as
      // a return value.
      mInterfaceImpl
          .callGetListaAziendePremarcato(
              chiaveHHmac, inizializzazioneToken, requestBodyCryptoString)
          .enqueue(
              new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                  if (response.isSuccessful()) {
                    try {
                      String responseBody =
                          CryptNetworkUtils.decryptAes("YOUR_AES_KEY", response.body());
                      JSONObject responseBodyJSONObject = new JSONObject(responseBody);
                      // getString throws JSONException if exitCode is absent; that lands in the
                      // catch below and is posted as an error.
                      String exitCode = responseBodyJSONObject.getString("exitCode");
                      if ("OK".equals(exitCode)) {
                        ResponseGetListaAziendePremarcato content =
                            JacksonUtils.fromJson(
                                responseBody, ResponseGetListaAziendePremarcato.class);
                        ServiceEventLogger.logResponseEvent(
                            responseBody, responseBodyJSONObject, call);
                        mBusNetwork.post(content);
                      } else {
                        // Any exitCode other than OK becomes an ErrorNetwork with code 0, carrying
                        // the message of the first entry in returnMessages.ERROR. Further entries
                        // are ignored.
                        JSONObject returnMessages =
                            responseBodyJSONObject.getJSONObject("returnMessages");
                        JSONArray errorsJsonArray = returnMessages.getJSONArray("ERROR");
                        JSONObject errorJsonObject = errorsJsonArray.getJSONObject(0);
                        String message = errorJsonObject.getString("message");
                        ErrorNetwork error = new ErrorNetwork(0, message);
                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error);
                      }
                    } catch (JSONException e) {
                      LogUtils.logThrowable(e);
                      ErrorNetwork error = new ErrorNetwork(e.getMessage());
                      ServiceEventLogger.logErrorEvent(call, error);
                      mBusNetwork.post(error);
                    }
                  } else {
                    ErrorNetwork error;
                    try {
                      // The error body is parsed as plain JSON without decryption. A top-level
                      // message wins; otherwise the first returnMessages.ERROR message is used. So
                      // a 401 with {"message":"x"} yields ErrorNetwork(401, "x").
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
                      // An unreadable error body keeps the HTTP status and its reason phrase.
                      error = new ErrorNetwork(response.code(), response.message());
                    }
                    ServiceEventLogger.logErrorEvent(call, error);
                    mBusNetwork.post(error);
                  }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                  ErrorNetwork error;
                  // Transport failures are posted without a ServiceEventLogger entry. An
                  // unresolved host is reported as NO_NETWORK, and any other failure carries the
                  // throwable's message.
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
      LogUtils.logThrowable(e);
    }
  }
}
