/*
 * Sends one authenticated POST carrying a codiceFiliale and reports the outcome on an EventBus
 * instead of returning it. The constructor builds a Retrofit implementation of the nested
 * interface on the given OkHttpClient. callElencoDirettoriFiliale then serializes a
 * RequestElencoDirettoriFiliale, signs the plain JSON with HMAC, AES-encrypts it for the body and
 * enqueues the call. The callback posts either the response or an ErrorElencoDirettoriFiliale to
 * the same bus, where subscribers receive it.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.elencoDirettoriFiliale.response.ResponseElencoDirettoriFiliale;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceElencoDirettoriFilialePostLogin {

    private final ServiceElencoDirettoriFiliale mInterfaceImpl;
    /**
     * Passed to AbstractCallback and used for every outcome event, so listeners must be registered
     * on this same bus.
     */
    private final EventBus mBusNetwork;

    public ServiceElencoDirettoriFilialePostLogin(EventBus bus, OkHttpClient httpClient) {

        mInterfaceImpl = Injection
                .getRetrofit(httpClient)
                .create(ServiceElencoDirettoriFiliale.class);

        mBusNetwork = bus;
    }

    public void callElencoDirettoriFiliale(String token, String codiceFiliale) {

        RequestElencoDirettoriFiliale requestElencoDirettoriFiliale = new RequestElencoDirettoriFiliale();
        requestElencoDirettoriFiliale.setPayload(new RequestElencoDirettoriFiliale.Payload());
        requestElencoDirettoriFiliale.getPayload().setCodiceFiliale(codiceFiliale);
        String requestRaw = JacksonUtils.toJson(requestElencoDirettoriFiliale);

        try {

            // A null token still yields a header, "Bearer null", because string concatenation
            // turns null into that text.
            final String authorizationBearer = "Bearer " + token;

            //imposto la chiave per il calcolo hmac
            String key = "<HMAC_KEY_PLACEHOLDER>";

            // firma HMAC dei dati concatenati a metodo e percorso
            String mac = CryptNetworkUtils.signHmac(key, requestRaw + "POST/ib/content/api/app/dipendentiservice/elencoDirettoriFiliale");

            //imposto la chiave per il cifrario
            String keyAes = "<ENCRYPTION_KEY_PLACEHOLDER>";
            // cifratura dei dati
            String payload = CryptNetworkUtils.encryptAes(keyAes, requestRaw);

            // The MAC covers the unencrypted JSON followed directly by the method and path, with
            // no separator, e.g.
            // {"payload":{"codiceFiliale":"00123"}}POST/ib/content/api/app/dipendentiservice/elencoDirettoriFiliale,
            // while the body sent is the AES ciphertext. The path in that signed string must stay
            // equal to the @POST path below.
            mInterfaceImpl
                    .callElencoDirettoriFiliale(mac, authorizationBearer, payload)
                    .enqueue(new AbstractCallback<ResponseElencoDirettoriFiliale, ErrorElencoDirettoriFiliale>(ResponseElencoDirettoriFiliale.class, ErrorElencoDirettoriFiliale.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseElencoDirettoriFiliale response) {
                            ServiceElencoDirettoriFilialePostLogin.this.mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorElencoDirettoriFiliale error) {
                            ServiceElencoDirettoriFilialePostLogin.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int code) {

                            // Inside the anonymous callback, getClass() names that callback class.
                            // A positive code such as 500 becomes ErrorElencoDirettoriFiliale(500,
                            // "Errore HTTP"), while a zero or negative code gets the internal
                            // message.
                            String info = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ServiceElencoDirettoriFilialePostLogin.this.mBusNetwork.post(new ErrorElencoDirettoriFiliale(code, info));
                        }
                    });

        }
        catch(Exception e) {
            // Any exception from signing, encryption or enqueueing is only logged, so in that case
            // no event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }

    // ************************************** Interfaccia di comunicazione

    public interface ServiceElencoDirettoriFiliale {

        /**
         * Each request carries the fixed CALLER: INIT header, the MAC in X-ISP-Signature and the
         * bearer token. The body is sent as a raw String and the reply arrives as Call<String>.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/dipendentiservice/elencoDirettoriFiliale")
        Call<String> callElencoDirettoriFiliale(
                @Header("X-ISP-Signature") String requestMac,
                @Header("Authorization") String authorizationBearer,
                @Body String payload);
    }
}
