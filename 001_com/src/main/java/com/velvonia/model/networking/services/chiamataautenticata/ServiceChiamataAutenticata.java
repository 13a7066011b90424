/*
 * Sends an authenticated request to one of two endpoints and publishes the result on an EventBus.
 * richiestaChiamataAutenticata targets the ivr path and richiestaChiamataAutenticataPrelogin the
 * prelogin/ivr path. Otherwise both serialize the request, log it, build a bearer header,
 * HMAC-sign the JSON plus the method and path, AES-encrypt the JSON and enqueue a Retrofit call.
 * Both post a ResponseChiamataAutenticata or an ErrorChiamataAutenticata on the shared bus, so the
 * event type alone does not show which endpoint produced it.
 */
package com.velvonia.model.networking.services.chiamataautenticata;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceChiamataAutenticata {

    /**
     * Log tag passed to LogUtils.logInfo by both request methods.
     */
    public static final String TAG = "ServiceChiamataAutenticata";

    private final EventBus mBusNetwork;

    public interface Interface {
        /**
         * Both endpoints send the fixed header CALLER: INIT along with the signature and
         * Authorization headers.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/ivr/prenotaChiamataAutenticata")
        Call<String> richiestaChiamataAutenticata(@Header("X-ISP-Signature") String sig,
                                                  @Header("Authorization") String bearerToken,
                                                  @Body String requestBody);

        /**
         * Same parameters as the method above, differing only in the prelogin path; the caller
         * still supplies a bearer token.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/ivr/prenotaChiamataAutenticata")
        Call<String> richiestaChiamataAutenticataPrelogin(@Header("X-ISP-Signature") String sig,
                                                  @Header("Authorization") String bearerToken,
                                                  @Body String requestBody);
    }

    private Interface mCallInterface;

    /**
     * The Retrofit proxy is created once here from the client and reused for every request.
     */
    public ServiceChiamataAutenticata(EventBus busNetwork, OkHttpClient client) {
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void richiestaChiamataAutenticata(RequestChiamataAutenticata req, String accessToken) {
        String payload = JacksonUtils.toJson(req);
        // The "" + payload expression turns a null result into the string "null", so the log call
        // always receives a String.
        LogUtils.logInfo(TAG, "" + payload);
        String token = "Bearer " + accessToken;
        try {
            // The signed string is the plain JSON followed by
            // "POST/ib/content/api/app/ivr/prenotaChiamataAutenticata". Keep it matching the @POST
            // path, or the signature covers a different request.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/ivr/prenotaChiamataAutenticata");
            String payloadEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            mCallInterface.richiestaChiamataAutenticata(signature, token, payloadEncrypt).enqueue(
                    new AbstractCallback<ResponseChiamataAutenticata, ErrorChiamataAutenticata>(ResponseChiamataAutenticata.class, ErrorChiamataAutenticata.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseChiamataAutenticata responseBit) {
                            mBusNetwork.post(responseBit);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // An errorCode of 404, like any positive value, gives "Errore HTTP".
                            // Zero or a negative code gives the internal message built from the
                            // anonymous callback's class.
                            String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorChiamataAutenticata(errorCode, errorMessage));
                        }

                        @Override
                        public void onErrorNetwork(ErrorChiamataAutenticata errorNetwork) {
                            mBusNetwork.post(errorNetwork);
                        }
                    });
        } catch (Exception e) {
            // An exception in signing, encryption or enqueue is only logged, so no event is posted
            // for this request.
            LogUtils.logThrowable(e);
        }
    }

    public void richiestaChiamataAutenticataPrelogin(RequestChiamataAutenticata req, String accessToken) {
        String payload = JacksonUtils.toJson(req);
        LogUtils.logInfo(TAG, "" + payload);
        String token = "Bearer " + accessToken;
        try {
            // Signs over the prelogin path, which must match the prelogin @POST annotation.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/prelogin/ivr/prenotaChiamataAutenticata");
            String payloadEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            mCallInterface.richiestaChiamataAutenticataPrelogin(signature, token, payloadEncrypt).enqueue(
                    new AbstractCallback<ResponseChiamataAutenticata, ErrorChiamataAutenticata>(ResponseChiamataAutenticata.class, ErrorChiamataAutenticata.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseChiamataAutenticata responseBit) {
                            mBusNetwork.post(responseBit);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Same mapping as the non-prelogin variant: positive codes give
                            // "Errore HTTP", others an internal message.
                            String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorChiamataAutenticata(errorCode, errorMessage));
                        }

                        @Override
                        public void onErrorNetwork(ErrorChiamataAutenticata errorNetwork) {
                            mBusNetwork.post(errorNetwork);
                        }
                    });
        } catch (Exception e) {
            // As above, a thrown exception is logged and leaves subscribers without an event.
            LogUtils.logThrowable(e);
        }
    }

}
