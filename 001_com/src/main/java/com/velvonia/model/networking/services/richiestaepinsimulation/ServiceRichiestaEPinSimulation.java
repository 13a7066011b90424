/*
 * Sends the e-PIN simulation request and reports the outcome only through the EventBus given to
 * the constructor. It serializes the request to JSON, AES-encrypts that JSON into the body and
 * HMAC-signs the plain JSON together with the method and path. It then posts through a Retrofit
 * interface built on the supplied OkHttpClient. A success posts ResponseRichiestaEPinSimulation,
 * and a server or transport failure posts ErrorRichiestaEPinSimulation.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.response.ResponseRichiestaEPinSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceRichiestaEPinSimulation {

  private final RequestRichiestaEPinSimulationInterface mInterfaceImpl;
  private final EventBus mBusNetwork;

  /**
   * The same constant is both the Retrofit path and part of the signed string, so the signature
   * stays in step with the endpoint actually called.
   */
  private final static String URL="/ib/content/api/app/newpinrequest/richiestaepinsimulation";

  public ServiceRichiestaEPinSimulation(EventBus bus, OkHttpClient server) {
    mInterfaceImpl = Injection.getRetrofit(server)
        .create(RequestRichiestaEPinSimulationInterface.class);
    mBusNetwork = bus;
  }

  public void requestRichiestaEPinSimulation(String tokenAuth, RequestRichiestaEPinSimulation request) {
    // This call sits outside the try, so a serialization failure reaches the caller instead of
    // being logged.
    String requestJson = JacksonUtils.toJson(request);
    try {
      // Callers pass the bare token, and the "Bearer " prefix is added here.
      tokenAuth = "Bearer "+ tokenAuth;
      String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJson);
      // signature covers body, HTTP method and endpoint path
      String hmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",requestJson+"POST"+URL);
      Call<String> call = mInterfaceImpl.callRichiestaEPinSimulation(hmac,tokenAuth,body);
      call.enqueue(new AbstractCallback<ResponseRichiestaEPinSimulation, ErrorRichiestaEPinSimulation>(
          ResponseRichiestaEPinSimulation.class,
          ErrorRichiestaEPinSimulation.class,
          mBusNetwork) {
        @Override
        public void onSuccess(ResponseRichiestaEPinSimulation response) {
          mBusNetwork.post(response);
        }

        @Override
        public void onErrorNetwork(ErrorRichiestaEPinSimulation error) {
          mBusNetwork.post(error);
        }

        @Override
        public void onError(int statusCode) {
          String message;
          // A positive code means an HTTP status arrived, for example 500, and is reported as
          // "Errore HTTP". A code of zero or below gets the internal message built from this
          // anonymous callback's class.
          if (statusCode > 0) {
            message = "Errore HTTP";
          } else {
            message = ErrorNetwork.Messages.INTERNAL(getClass());
          }
          mBusNetwork.post(new ErrorRichiestaEPinSimulation(statusCode, message));
        }
      });

    } catch (Exception ex) {
      LogUtils.logThrowable(ex);
    }
  }

  public interface RequestRichiestaEPinSimulationInterface {
    /**
     * Every call also sends the fixed CALLER header alongside the signature and Authorization
     * headers.
     */
    @Headers(value = {
        "CALLER: INIT"
    }) @POST(URL)
    Call<String> callRichiestaEPinSimulation(@Header(value = "X-ISP-Signature") String signature,
                                             @Header(value = "Authorization") String Authorization,
                                             @Body String body);
  }
}
