/*
 * Sends a signed, encrypted POST to the avviso esita endpoint and reports the outcome on an
 * EventBus instead of returning it. The constructor builds a Retrofit implementation of the nested
 * interface over the given OkHttpClient. callEsitaAvviso serializes the request once, signs and
 * encrypts that JSON, and enqueues the call. A success, a parsed error or a bare error code each
 * become one object posted to the same bus.
 */
package com.velvonia.model.networking.services.esitaavviso;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequest;
import com.velvonia.model.networking.services.esitaavviso.response.EsitaAvvisoErrorNetwork;
import com.velvonia.model.networking.services.esitaavviso.response.EsitaAvvisoResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Model - Classe di rete (Service)
 */
public class EsitaAvvisoService {

    private static final String TAG =
            EsitaAvvisoService.class.getSimpleName();

    private final EventBus mBusNetwork;

    private EsitaAvvisoInterface mInterfaceImpl;

    public EsitaAvvisoService(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient)
                .create(EsitaAvvisoInterface.class);

        mBusNetwork = busNetwork;
    }

    public void callEsitaAvviso(String token, EsitaAvvisoRequest request) {
        LogUtils.logInfo(TAG, "callEsitaAvviso");

        // The JSON is built once and reused for the log, the signature and the body, so all three
        // match. Because this line is outside the try, a serialization failure reaches the caller.
        final String json = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, json);

        // A null token becomes the text Bearer null through string concatenation.
        token = "Bearer " + token;

        try {
            // The signature input is the plaintext JSON followed by POST and the path, and that
            // path must equal the @POST value. The body that is sent is the AES-encrypted JSON.
            mInterfaceImpl.callEsitaAvviso(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", json + "POST/ib/content/api/app/avviso/esita"),
                    token,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json)).enqueue(new AbstractCallback<EsitaAvvisoResponse, EsitaAvvisoErrorNetwork>(EsitaAvvisoResponse.class, EsitaAvvisoErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(EsitaAvvisoResponse esitaAvvisoResponse) {
                    mBusNetwork.post(esitaAvvisoResponse);
                }

                @Override
                public void onErrorNetwork(EsitaAvvisoErrorNetwork esitaAvvisoErrorNetwork) {
                    mBusNetwork.post(esitaAvvisoErrorNetwork);
                }

                @Override
                public void onError(int code) {
                    // For example, code 500 gets the fixed HTTP message, while a code of 0 or
                    // below gets the internal message naming this anonymous callback class.
                    final String message;
                    if (code > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }

                    final EsitaAvvisoErrorNetwork esitaAvvisoErrorNetwork = new EsitaAvvisoErrorNetwork(code, message);

                    mBusNetwork.post(esitaAvvisoErrorNetwork);
                }
            });

        } catch (Exception e) {
            // Anything thrown while signing, encrypting or enqueuing is only logged, and no event
            // is posted for this call.
            LogUtils.logThrowable(e);
        }
    }

    public interface EsitaAvvisoInterface {

        @POST("/ib/content/api/app/avviso/esita")
        @Headers({"CALLER: INIT"})
        Call<String> callEsitaAvviso(
                @Header("X-ISP-Signature") String xSignature,
                @Header("Authorization") String authorization,
                @Body String body);
    }
}
