/*
 * Sends the e-PIN execution request to a fixed path as an encrypted, signed POST and reports the
 * outcome only through events on the network bus. The constructor builds the Retrofit interface
 * from the given client. requestRichiestaEPinExecution serializes, encrypts, signs and enqueues
 * the call, and then one of three callback methods posts either a ResponseRichiestaEPinExecution
 * or an ErrorRichiestaEPinExecution. Unlike the merchant search, the path is fixed in the
 * interface, and the request is neither altered nor logged before sending.
 */
package com.velvonia.model.networking.services.richiestaepinexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.response.ResponseRichiestaEPinExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceRichiestaEPinExecution {

  // ************************************************************************************************
  // === URL Service ===
  // ************************************************************************************************

  private static final String URL = "/ib/content/api/app/newpinrequest/richiestaepinexecution";

  public interface RequestRichiestaEPinExecutionInterface {
    /**
     * The path comes from URL and is resolved against the base of the Retrofit instance built in
     * Injection; the same constant also feeds the signature.
     */
    @Headers({
        "CALLER: INIT"
    }) @POST(URL) Call<String> callRichiestaEPinExecution(
        @Header("X-ISP-Signature") String signature, @Header("Authorization") String authHeader,
        @Header("TipoCredenziale") String tipoCredenziale, @Body String request);
  }

  // ************************************************************************************************
  // === CONSTRUCTORS ===
  // ************************************************************************************************

  public ServiceRichiestaEPinExecution(EventBus busNetwork, OkHttpClient client) {
    this.mInterfaceImpl =
        Injection.getRetrofit(client).create(RequestRichiestaEPinExecutionInterface.class);
    this.mBusNetwork = busNetwork;
  }

  // ************************************************************************************************
  // === METHODS ===
  // ************************************************************************************************

  public void requestRichiestaEPinExecution(String token, RequestRichiestaEPinExecution request,
      String tipoCredenziale) {
    /* JSON */
    final String json = JacksonUtils.toJson(request);
    // Failures while encrypting, signing or enqueuing are logged and swallowed, so no event is
    // posted and bus listeners get no reply.
    try {
      final String AUTHORIZATION = "Bearer " + token;
      // Encrypted body, signed together with the HTTP method and the url
      final String jsonEncryptAES =
          CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json);
      // The HMAC covers the plain JSON followed by "POST" and the relative path, as in json +
      // "POST/ib/content/api/app/newpinrequest/richiestaepinexecution", while the body sent is the
      // AES text.
      final String X_ISP_SIGNATURE = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
          json + "POST" + URL);

      mInterfaceImpl.callRichiestaEPinExecution(
          X_ISP_SIGNATURE, AUTHORIZATION, tipoCredenziale,
          jsonEncryptAES).enqueue(
              new AbstractCallback<ResponseRichiestaEPinExecution, ErrorRichiestaEPinExecution>(
                  ResponseRichiestaEPinExecution.class, ErrorRichiestaEPinExecution.class,
                  mBusNetwork) {
                @Override public void onSuccess(ResponseRichiestaEPinExecution response) {
                  mBusNetwork.post(response);
                }

                @Override public void onErrorNetwork(ErrorRichiestaEPinExecution error) {
                  mBusNetwork.post(error);
                }

                @Override public void onError(int statusCode) {
                  // Status 500 yields ErrorRichiestaEPinExecution(500, "Errore HTTP"); a status of
                  // zero or less uses the internal message for this callback's class.
                  final String description =
                      statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                  mBusNetwork.post(new ErrorRichiestaEPinExecution(statusCode, description));
                }
              });
    } catch (final Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  // ************************************************************************************************
  // === FIELDS ===
  // ************************************************************************************************

  private final RequestRichiestaEPinExecutionInterface	mInterfaceImpl;
  /**
   * The bus is handed to AbstractCallback and is also used directly by the three overrides, so
   * every event of this service goes to one bus.
   */
  private final EventBus																			  mBusNetwork;
}
