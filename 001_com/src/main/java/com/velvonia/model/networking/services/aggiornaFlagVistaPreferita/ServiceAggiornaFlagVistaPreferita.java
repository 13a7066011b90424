/*
 * Sends the aggiornaFlagVistaPreferita POST through Retrofit and reports the outcome on an
 * EventBus instead of returning it. The request is turned into JSON, signed with HMAC over the
 * JSON plus method and path, AES-encrypted as the body, and enqueued asynchronously. The callback
 * then posts either a ResponseAggiornaFlagVistaPreferita or an ErrorAggiornaFlagVistaPreferita on
 * the bus passed to the constructor.
 */
package com.velvonia.model.networking.services.aggiornaFlagVistaPreferita;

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

public class ServiceAggiornaFlagVistaPreferita {

    private final EventBus mBusNetwork;

    private AggiornaFlagVistaPreferitaInterface mInterfaceImpl;

    public ServiceAggiornaFlagVistaPreferita(EventBus mBusNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client)
                .create(AggiornaFlagVistaPreferitaInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callAggiornaFlagVistaP(String accessToken, String idTransazione) {
        // The flag is always sent as true, so this method can set it but never clear it.
        RequestAggiornaFlagVistaPreferita request = new RequestAggiornaFlagVistaPreferita(idTransazione, true);
        String payload = JacksonUtils.toJson(request);
        try {
            accessToken = "Bearer " + accessToken;
            // The signed text is the JSON followed by "POST" and the same path as the @POST
            // annotation below; if the endpoint path changes, both strings must change together.
            String signedBody = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/viste/aggiornaFlagVistaPreferita");
            Call<String> call = mInterfaceImpl.callAggiornaFlagVistaPreferita(signedBody, accessToken, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new AbstractCallback<ResponseAggiornaFlagVistaPreferita, ErrorAggiornaFlagVistaPreferita>(
                    ResponseAggiornaFlagVistaPreferita.class, ErrorAggiornaFlagVistaPreferita.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAggiornaFlagVistaPreferita success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onErrorNetwork(ErrorAggiornaFlagVistaPreferita notSignedData) {
                    mBusNetwork.post(notSignedData);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code means the server answered with an HTTP error, e.g. 404 gives
                    // (404, "Errore HTTP"); zero or below gets an internal message built from this
                    // anonymous callback's class.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAggiornaFlagVistaPreferita(httpCode, message));
                }
            });

        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is only logged; no event reaches
            // the bus, so subscribers get no result for this call.
            LogUtils.logThrowable(e);
        }
    }


    public interface AggiornaFlagVistaPreferitaInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/viste/aggiornaFlagVistaPreferita")
        Call<String> callAggiornaFlagVistaPreferita(
                  @Header("X-ISP-Signature") String firma
                , @Header("Authorization") String token
                , @Body String body
        );
    }

}
