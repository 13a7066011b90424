/*
 * Fetches the GlobalPosition data and delivers it as events on a shared EventBus.
 * getGlobalPosition signs a fixed empty-payload JSON body with HMAC, encrypts it with AES and
 * enqueues the Retrofit call. On success the callback gives each non-null Rapporto inside each
 * non-null view a zeroed SaldoEsteso when it has none, then posts the response. On failure it
 * posts a GlobalPositionErrorNetwork that carries either the HTTP code or an internal message.
 */
package com.velvonia.model.networking.services.globalposition;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GlobalPositionServices {

    private final RequestsGPInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public GlobalPositionServices(final EventBus pBusNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(RequestsGPInterface.class);
        mBusNetwork = pBusNetwork;
    }

    /**
     * Returns the enqueued Call so the caller can keep it, or null when an exception is thrown
     * before the Call is created; if enqueue itself throws, the Call is still returned. Results
     * arrive only through the bus.
     */
    public Call<String> getGlobalPosition(final String accessToken) {

        Call<String> callback = null;
        try {
            String bearerToken = "Bearer " + accessToken;

            String token = "REQUEST_ENCRYPTION_KEY_PLACEHOLDER";
            String secret = "XISP_SIGNATURE_SECRET_PLACEHOLDER";

            String url = "/ib/content/api/app/globalposition/getGlobalPositionMobile";
            // The body is a literal rather than a serialized request, so the signed text is
            // {"payload":{}}POST/ib/content/api/app/globalposition/getGlobalPositionMobile, and
            // the url must stay equal to the @POST path.
            String bodyRq = "{\"payload\":{}}";
            String xispSignature = CryptNetworkUtils.signHmac(secret, bodyRq + "POST" + url);
            // The HMAC is taken over the plaintext before AES encryption, so signing and
            // encryption must both use the same bodyRq.
            String body = CryptNetworkUtils.encryptAes(token, bodyRq);

            callback = mInterfaceImpl.callGlobalPosition(xispSignature, bearerToken, body);
            callback.enqueue(new
                    AbstractCallback<GlobalPositionResponse, GlobalPositionErrorNetwork>(GlobalPositionResponse.class, GlobalPositionErrorNetwork.class, mBusNetwork) {
                        @Override
                        public void onSuccess(GlobalPositionResponse response) {
                            // The view list is changed in place before posting, so subscribers see
                            // the filled balances; a null view or a null rapporto is skipped.
                            ArrayList<ResponseElencoVistePayload> payload = response.getPayload().getElencoViste();

                            // Rapporti without an extended balance get one with all amounts at zero
                            for (ResponseElencoVistePayload rootObject : payload) {
                                if (rootObject != null) {

                                    ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = rootObject.getElencoRapporti();
                                    for (Rapporto rapporto : elencoRapporti) {
                                        if (rapporto != null) {
                                            if (rapporto.getSaldoEsteso() == null) {
                                                // All three balances are set to BigDecimal.ZERO, so
                                                // subscribers can read every balance without null
                                                // checks.
                                                Rapporto.SaldoEsteso saldoEsteso = new Rapporto.SaldoEsteso();
                                                saldoEsteso.setSaldoContabile(BigDecimal.ZERO);
                                                saldoEsteso.setSaldoDisponibile(BigDecimal.ZERO);
                                                saldoEsteso.setSaldoDisponibileFidoEscluso(BigDecimal.ZERO);
                                                rapporto.setSaldoEsteso(saldoEsteso);
                                            }

                                        }
                                    }
                                }
                            }

                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(GlobalPositionErrorNetwork globalPositionErrorNetwork) {
                            mBusNetwork.post(globalPositionErrorNetwork);
                        }

                        @Override
                        public void onError(int httpCode) {
                            String message = "";
                            if (httpCode > 0) {
                                // Errore di Rete (404, 500, ecc.)
                                message = "Errore HTTP";
                            } else {
                                // Errore di Rete
                                message = ErrorNetwork.Messages.INTERNAL(getClass());
                            }
                            // The httpCode is kept in the error, so subscribers can tell transport
                            // failures (zero or negative) apart from HTTP statuses.
                            GlobalPositionErrorNetwork network = new GlobalPositionErrorNetwork(httpCode, message);
                            mBusNetwork.post(network);
                        }
                    }
            );
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return callback;
    }


    public interface RequestsGPInterface {

        /**
         * Each request carries the fixed CALLER header, the signature, and the bearer token as
         * Authorization.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/globalposition/getGlobalPositionMobile")
        Call<String> callGlobalPosition(@Header("X-ISP-Signature") String signature, @Header("Authorization") String bearer, @Body String body);
    }
}
