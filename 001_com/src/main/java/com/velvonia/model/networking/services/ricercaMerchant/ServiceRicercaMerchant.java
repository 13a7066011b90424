/*
 * Sends the merchant search as an encrypted, signed POST through Retrofit and reports every
 * outcome as an event on the network bus instead of returning it. The constructor builds the
 * Retrofit interface from the given client. requestRicercaMerchant then caps the search distance,
 * serializes the request, encrypts it, signs it and enqueues the call. The anonymous callback
 * posts a ResponseRicercaMerchant on success, or an ErrorRicercaMerchant for a parsed error body
 * or a bare status code.
 */
package com.velvonia.model.networking.services.ricercaMerchant;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * ServiceRicercaMerchant
 */
public class ServiceRicercaMerchant {

  // ************************************************************************************************
  // === Interface interface ===
  // ************************************************************************************************

  public interface RequestRicercaMerchantInterface {
    @Headers({
        "CALLER: INIT"
    }) @POST Call<String> callRicercaMerchant(
        @Header("X-ISP-Signature") String signature, @Header("Authorization") String authHeader,
        @Url String url, @Header("TipoCredenziale") String tipoCredenziale, @Body String request);
  }

  // ************************************************************************************************
  // === CONSTRUCTORS ===
  // ************************************************************************************************

  public ServiceRicercaMerchant(EventBus busNetwork, OkHttpClient client) {
    this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestRicercaMerchantInterface.class);
    this.mBusNetwork = busNetwork;
  }

  // ************************************************************************************************
  // === STATIC FIELDS ===
  // ************************************************************************************************

  private static final String TAG = "ServiceRicercaMerchant";

  // ************************************************************************************************
  // === METHODS ===
  // ************************************************************************************************

  public void requestRicercaMerchant(final String token, final RequestRicercaMerchant request,
      String url, String tipoCredenziale) {
    // Cap the search distance at 30000
    if (request != null && request.getPayload() != null) {
      // For example, a distance of 45000 is rewritten to 30000 on the caller's own payload object;
      // a null request or payload skips the cap.
      if (request.getPayload().getDistance() > 30_000L) {
        request.getPayload().setDistance(30_000L);
      }
    }

    /* JSON */
    final String json = JacksonUtils.toJsonString(request);
    LogUtils.logInfo(TAG, "requestRicercaMerchant");
    LogUtils.logInfo(TAG, json);

    // Any exception from encryption, signing or enqueuing is only logged; no event reaches the bus
    // then, so listeners hear nothing for this request.
    try {
      final String AUTHORIZATION = "Bearer " + token;
      // Encrypted body, signed together with the HTTP method and the url
      final String jsonEncryptAES = CryptNetworkUtils.encryptAes(
          "AES_KEY_PLACEHOLDER", json);
      // The signature covers the plain JSON followed by "POST" and the url, not the encrypted text
      // that is actually sent, and the same url string also feeds the call itself.
      final String X_ISP_SIGNATURE = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
          json + "POST" + url);

      mInterfaceImpl.callRicercaMerchant(X_ISP_SIGNATURE, AUTHORIZATION, url, tipoCredenziale,
          jsonEncryptAES).enqueue(
              new AbstractCallback<ResponseRicercaMerchant, ErrorRicercaMerchant>(
                  ResponseRicercaMerchant.class, ErrorRicercaMerchant.class,
                  mBusNetwork) {
                @Override public void onSuccess(ResponseRicercaMerchant response) {
                  mBusNetwork.post(response);
                }

                @Override public void onErrorNetwork(ErrorRicercaMerchant error) {
                  mBusNetwork.post(error);
                }

                @Override public void onError(int statusCode) {
                  // A positive status gives, for example, ErrorRicercaMerchant(404, "Errore
                  // HTTP"); zero or below gets the internal message built from this anonymous
                  // callback's class.
                  final String description =
                      statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                  mBusNetwork.post(new ErrorRicercaMerchant(statusCode, description));
                }
              });
    } catch (final Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  // ************************************************************************************************
  // === FIELDS ===
  // ************************************************************************************************

  private final RequestRicercaMerchantInterface	mInterfaceImpl;
  private final EventBus												    mBusNetwork;
}
