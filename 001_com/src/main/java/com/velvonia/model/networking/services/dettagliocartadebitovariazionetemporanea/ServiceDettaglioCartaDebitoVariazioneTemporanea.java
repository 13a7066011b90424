package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Service del dettaglio carta debito per variazione temporanea
 */
public class ServiceDettaglioCartaDebitoVariazioneTemporanea {

    /**
     * Url del servizio.
     */
    private static final String URL = "/ib/content/api/app/cardLimits/dettaglioCartaDebitoVariazioneTemporaneaService";

    /**
     * Oggetto che tramita la libreria retrofit invoca il servizio
     */
    private final RequestDettaglioCartaDebitoVariazioneTemporaneaInterface mInterfaceImpl;

    /**
     * Bus di messaggi da utilizzare per tutta l'applicazione
     */
    private final EventBus mBusNetwork;

    /**
     * Default constructor.
     *
     * @param busNetwork Bus di messaggi da utilizzare per tutta l'applicazione
     * @param client OKHttp client iniettato dal chiamante
     */
    public ServiceDettaglioCartaDebitoVariazioneTemporanea(EventBus busNetwork, OkHttpClient client) {

        // The Retrofit proxy is created once here and reused by every request from this instance.
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestDettaglioCartaDebitoVariazioneTemporaneaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Interfaccia del servizio su retrofit.
     */
    public interface RequestDettaglioCartaDebitoVariazioneTemporaneaInterface {

        /**
         * Metodo attraverso cui avviene l'invocazione dell'endpoint.
         *
         * @param hmac Firma in Hmac
         * @param authHeader Token di connessione
         * @param body Body contenente la richiesta
         * @return Chiamata sincrona o a-sincrona
         */
        @Headers(value = {"CALLER: INIT"})
        @POST(value = URL)
        Call<String> callDettaglioCartaDebitoVariazioneTemporanea(@Header("X-ISP-Signature") String hmac,
                                                                  @Header("Authorization") String authHeader,
                                                                  @Body String body);
    }


    /**
     * @param token Token da utilizzare per validare l'utente
     * @param requestDettaglioDettaglioCartaDebitoVariazioneTemporanea oggetto request per la richiesta al sevizio
     * {@link com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea}
     */
    public void requestDettaglioCartaDebitoVariazioneTemporanea(String token, RequestDettaglioCartaDebitoVariazioneTemporanea requestDettaglioDettaglioCartaDebitoVariazioneTemporanea) {

        // Serialized once; the same plaintext feeds both the signature and the encryption, so the
        // two must stay in step.
        String json = JacksonUtils.toJson(requestDettaglioDettaglioCartaDebitoVariazioneTemporanea);

        try {

            // The signature covers the plaintext JSON followed by "POST" and the path with no
            // separators, not the encrypted body; a body of {} signs "{}POST/ib/content/api/...".
            // A new method or URL means changing this string too.
            String hmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", json + "POST" + URL);
            String jsonEncrypt = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", json);
            // The token is sent after "Bearer " with a single space.
            Call<String> call = mInterfaceImpl.callDettaglioCartaDebitoVariazioneTemporanea(hmac, "Bearer " + token, jsonEncrypt);

            AbstractCallback<ResponseDettaglioCartaDebitoVariazioneTemporanea, ErrorDettaglioCartaDebitoVariazioneTemporanea> callback =
                    new AbstractCallback<ResponseDettaglioCartaDebitoVariazioneTemporanea, ErrorDettaglioCartaDebitoVariazioneTemporanea>(
                            ResponseDettaglioCartaDebitoVariazioneTemporanea.class, ErrorDettaglioCartaDebitoVariazioneTemporanea.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseDettaglioCartaDebitoVariazioneTemporanea responseSuccess) {
                            mBusNetwork.post(responseSuccess);
                        }

                        @Override
                        public void onErrorNetwork(ErrorDettaglioCartaDebitoVariazioneTemporanea error) {

                            mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int error) {

                            String msg;
                            // Positive values are HTTP statuses; zero and negatives get an
                            // internal message. getClass() here names the anonymous callback, not
                            // the service.
                            if (error > 0) {
                                msg = "Errore HTTP";
                            } else {
                                msg = ErrorNetwork.Messages.INTERNAL(getClass());
                            }

                            // Success and every failure are delivered on the bus, so subscribers
                            // must listen for this error type as well as the response.
                            mBusNetwork.post(new ErrorDettaglioCartaDebitoVariazioneTemporanea(error, msg));
                        }
                    };
            // Asynchronous: the method returns before any event is posted.
            call.enqueue(callback);
        } catch (Exception e) {
            // Failures in signing, encryption or call creation are only logged and no event
            // reaches the bus; toJson sits outside the try, so its exceptions reach the caller.
            LogUtils.logThrowable(e);
        }
    }
}
