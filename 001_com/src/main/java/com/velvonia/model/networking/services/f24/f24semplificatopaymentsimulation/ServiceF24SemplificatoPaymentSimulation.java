/*
 * Sends an F24 semplificato payment simulation request, either after login or prelogin, and
 * reports the outcome on an EventBus instead of returning it. Each request method serializes the
 * request to JSON and signs the plain JSON together with the HTTP method and endpoint path. It
 * then encrypts the JSON with AES and enqueues a call on the Retrofit interface built once in the
 * constructor. Each callback override posts to the same bus: a ResponseF24PaymentSimulation on
 * success, an ErrorF24SemplificatoPaymentSimulation otherwise, so subscribers tell the outcomes
 * apart by event type.
 */
package com.velvonia.model.networking.services.f24.f24semplificatopaymentsimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceF24SemplificatoPaymentSimulation {
    private final EventBus mBusNetwork;
    /**
     * Retrofit implementation created once from the given OkHttpClient and shared by both request
     * methods.
     */
    private final RequestF24SemplificatoSimulationInterface mInterfaceImpl;

    public ServiceF24SemplificatoPaymentSimulation(EventBus bus, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestF24SemplificatoSimulationInterface.class);
        mBusNetwork = bus;
    }


    /**
     * Both endpoints take the signature, the bearer token and the encrypted body as strings and
     * return Call<String>; the constant CALLER header is added to each.
     */
    public interface RequestF24SemplificatoSimulationInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/f24/f24SemplificatoPaymentSimulation")
        Call<String> callF24SemplificatoSimulation(@Header("X-ISP-Signature") String xIspSignature, @Header("Authorization") String tokenBearer,  @Body String f24SemplificatoSimulation);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/f24/f24SemplificatoPaymentSimulation")
        Call<String> callF24SemplificatoSimulationPrelogin(@Header("X-ISP-Signature") String xIspSignature, @Header("Authorization") String tokenBearer,  @Body String f24SemplificatoSimulation);

    }

    /**
     * Serialization runs before the try, so an exception from JacksonUtils.toJson reaches the
     * caller. Any exception from signing, encrypting or enqueueing is only logged, and nothing is
     * posted to the bus.
     */
    public void requestF24SemplificatoSimulation(String tokenF24Semplificato, RequestF24PaymentSimulation f24PaymentSimulation) {
        String f24PaymentSimulationSerialize = JacksonUtils.toJson(f24PaymentSimulation);
        try {
            // The token is sent as a Bearer credential. The signed text that follows is the plain
            // JSON plus "POST" plus the same path as the @POST route, e.g.
            // {"a":1}POST/ib/content/api/app/f24/f24SemplificatoPaymentSimulation, so the route
            // and the signed path must change together.
            String tokenBearer = "Bearer " + tokenF24Semplificato;
            // signature over the plain request body
            String xIspSignature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", f24PaymentSimulationSerialize + "POST" + "/ib/content/api/app" + "/f24" + "/f24SemplificatoPaymentSimulation");
            //encrypt
            String f24PaymentSimulationEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", f24PaymentSimulationSerialize);

            final Call<String> call = mInterfaceImpl.callF24SemplificatoSimulation(xIspSignature, tokenBearer, f24PaymentSimulationEncrypted);
            // AbstractCallback receives the response class, the error class and the bus; the
            // overrides below decide what is posted for a typed response, a typed error and a bare
            // error code.
            call.enqueue(new AbstractCallback < ResponseF24PaymentSimulation, ErrorF24SemplificatoPaymentSimulation >(ResponseF24PaymentSimulation.class, ErrorF24SemplificatoPaymentSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseF24PaymentSimulation responseF24PaymentSimulation) {
                    mBusNetwork.post(responseF24PaymentSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorF24SemplificatoPaymentSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive code, e.g. 500, becomes error (500, "Errore HTTP"); zero or a
                    // negative code gets the INTERNAL message built from this anonymous callback's
                    // class.
                    String messError = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorF24SemplificatoPaymentSimulation error = new ErrorF24SemplificatoPaymentSimulation(errorCode, messError);

                    mBusNetwork.post(error);
                }
            });

        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Same flow as requestF24SemplificatoSimulation but against the prelogin route, whose path the
     * signature also covers: body +
     * "POST/ib/content/api/app/prelogin/f24/f24SemplificatoPaymentSimulation".
     */
    public void requestF24SemplificatoSimulationPrelogin(String tokenF24Semplificato, RequestF24PaymentSimulation f24PaymentSimulation) {
        String f24PaymentSimulationPreLoginSerialize = JacksonUtils.toJson(f24PaymentSimulation);
        try {
            String tokenBearer = "Bearer " + tokenF24Semplificato;
            // signature over the plain request body
            String xIspSignature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", f24PaymentSimulationPreLoginSerialize + "POST" + "/ib/content/api/app" + "/prelogin/f24/f24SemplificatoPaymentSimulation");
            //encrypt
            String f24PaymentSimulationPreLoginEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", f24PaymentSimulationPreLoginSerialize);

            final Call<String> call = mInterfaceImpl.callF24SemplificatoSimulationPrelogin(xIspSignature, tokenBearer, f24PaymentSimulationPreLoginEncrypted);
            call.enqueue(new AbstractCallback < ResponseF24PaymentSimulation, ErrorF24SemplificatoPaymentSimulation >(ResponseF24PaymentSimulation.class, ErrorF24SemplificatoPaymentSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseF24PaymentSimulation responseF24PaymentSimulation) {
                    mBusNetwork.post(responseF24PaymentSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorF24SemplificatoPaymentSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    String messError = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorF24SemplificatoPaymentSimulation error = new ErrorF24SemplificatoPaymentSimulation(errorCode, messError);

                    mBusNetwork.post(error);
                }
            });

        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

}
