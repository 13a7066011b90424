/*
 * Sends one impostazioneRapportoDiDefault request: the RequestRapportoDefault is serialized,
 * signed with HMAC over the JSON plus method and path, AES-encrypted and POSTed through the
 * Retrofit interface. AbstractCallback receives the response class, the error class and the bus,
 * and hands a typed success, a typed ErrorRapportoDefault or an HTTP code to the three overrides.
 * Each override posts one event, so the caller gets every result only through its EventBus.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Class service richiesta impostazione rapporto di default
 */

public class ServiceRapportoDefault {
    private final EventBus mBusNetwork; //bus fornito da chi utilizza questo servizio per utilizzare eventi
    private final RequestRapportoDefaultInterface mInterfaceImpl; //interfaccia che abilita la chiamata di rete attraverso endpoint

    public ServiceRapportoDefault(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        this.mInterfaceImpl = retrofit.create(RequestRapportoDefaultInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Richiesta servizio impostazione rapporto di default
     */
    public void requestRapportoDefault(final String token, final RequestRapportoDefault request) {
        // Serialization sits outside the try, so an exception thrown there reaches the caller;
        // failures after it are only logged.
        String requestSerialized = JacksonUtils.serialize(request);
        try {

            // For serialized JSON S the signed text is S +
            // "POST/ib/content/api/app/myprofile/impostazioneRapportoDiDefault", the same path as
            // the @POST below.
            String hmacParams = requestSerialized + "POST/ib/content/api/app/myprofile/impostazioneRapportoDiDefault";
            String hmacSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hmacParams);
            String bearerToken = "Bearer " + token;
            String ciphertext = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestSerialized);
            retrofit2.Call<String> call = mInterfaceImpl.callRapportoDefault(hmacSign, bearerToken, ciphertext);

            // Each of the three overrides posts exactly one event to the caller's bus.
            call.enqueue(new AbstractCallback<ResponseRapportoDefault, ErrorRapportoDefault>(ResponseRapportoDefault.class, ErrorRapportoDefault.class, this.mBusNetwork) {
                @Override
                public void onSuccess(ResponseRapportoDefault responderod) {
                    mBusNetwork.post(responderod);
                }
                @Override
                public void onErrorNetwork(ErrorRapportoDefault errornetwork) {
                    mBusNetwork.post(errornetwork);
                }
                @Override
                public void onError(int hcode) {
                    // hcode 500 gives ErrorRapportoDefault(500, "Errore HTTP"); hcode 0 or below
                    // uses the internal message, built from this.getClass(), which here is the
                    // anonymous callback class, not ServiceRapportoDefault.
                    String msg = hcode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorRapportoDefault ernd = new ErrorRapportoDefault(hcode, msg);
                    mBusNetwork.post(ernd); //bus fornito da chi utilizza il servizio
                }
            });
        } catch (Exception e) {
            // Signing, encryption or call-building failures are only logged; no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The body is the encrypted string; CALLER: INIT is a fixed header sent with the signature and
     * Bearer token.
     */
    public interface RequestRapportoDefaultInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/impostazioneRapportoDiDefault")
        retrofit2.Call<String> callRapportoDefault(@Header("X-ISP-Signature") String signature,
                                                            @Header(value = "Authorization") String token,
                                                            @Body String data);
    }
}
