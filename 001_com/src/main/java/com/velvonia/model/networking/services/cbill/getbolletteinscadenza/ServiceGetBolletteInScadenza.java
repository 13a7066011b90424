package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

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
import retrofit2.http.Url;

/**
 * Servizio che ritorna la lista delle bollette in scadenza
 * secondo i parametri passati in ingresso
 */
public class ServiceGetBolletteInScadenza {

    /**
     * Tag per il logging
     */
    private static final String TAG = ServiceGetBolletteInScadenza.class.getSimpleName();

    private final RequestGetBolletteInScadenzaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetBolletteInScadenza(final EventBus pBusNetwork, OkHttpClient pClient) {
        Retrofit rf = Injection.provideRetrofit(pClient);
        mInterfaceImpl = rf.create(RequestGetBolletteInScadenzaInterface.class);
        this.mBusNetwork = pBusNetwork;
    }

    /**
     * Richiedo la lista delle bollette in scadenza
     *
     * @param pPathAccessToken Token di accesso per lo username
     * @param pRequestGetBolletteInScadenza Oggeto richiesta per ricevere la lista delle bollette in scadenza
     * @param pUrlPathString La stringa contenente il path da cui reperire il servizio
     */
    public void requestGetBolletteInScadenza(final String pPathAccessToken, final RequestGetBolletteInScadenza pRequestGetBolletteInScadenza, final String pUrlPathString) {
        LogUtils.log(TAG, "requestGetListaBiller");

        // The body is serialized once. The same string is signed, encrypted and logged, so all
        // three see identical text.
        String jsonBody = JacksonUtils.toJson(pRequestGetBolletteInScadenza);
        LogUtils.log(TAG, jsonBody);

        try {

            // The header is "Bearer " followed by the token; a null token becomes the text "Bearer
            // null".
            String header = "Bearer " + pPathAccessToken ;
            // The signed text is the JSON body, then POST, then the URL path, joined with no
            // separator. For example, body {"a":1} and path /x sign {"a":1}POST/x. Changing the
            // verb or the path means changing this string as well.
            String signature = CryptNetworkUtils.sign("SIGNATURE_KEY_PLACEHOLDER", jsonBody
                    + "POST" + pUrlPathString);
            // Only the body is encrypted. The token goes in the Authorization header and the
            // signature in X-ISP-Signature.
            String crypTrust = CryptNetworkUtils.encrypt("TRUST_KEY_PLACEHOLDER", jsonBody);
            // pUrlPathString is both the @Url of the call and part of the signed text, so the two
            // must stay the same value.
            mInterfaceImpl
                    .callGetBolletteInScadenza(signature, header, pUrlPathString, crypTrust)
                    .enqueue(new AbstractCallback<ResponseGetBolletteInScadenza, ErrorGetBolletteInScadenza>(ResponseGetBolletteInScadenza.class, ErrorGetBolletteInScadenza.class, mBusNetwork) {

                        @Override
                        public void onSuccess(final ResponseGetBolletteInScadenza pSuccess) {
                            // Every outcome ends in exactly one call on the bus, carrying either a
                            // response or an error. That single answer per request is what the
                            // retriever's counter relies on.
                            ServiceGetBolletteInScadenza.this.mBusNetwork.post(pSuccess);
                        }

                        @Override
                        public void onErrorNetwork(final ErrorGetBolletteInScadenza pError) {
                            ServiceGetBolletteInScadenza.this.mBusNetwork.post(pError);
                        }

                        @Override
                        public void onError(final int pHttp) {
                            // A positive code means an HTTP status came back. Zero or negative
                            // gets the internal message, built from this anonymous callback's
                            // class rather than from the service.
                            final String errorMessage =(pHttp > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                            ServiceGetBolletteInScadenza.this.mBusNetwork.post(new ErrorGetBolletteInScadenza(pHttp, errorMessage));
                        }
                    });
        } catch (Exception pE) {
            LogUtils.logThrowable(pE);
        }
    }

    /**
     * Interfaccia Retrofit del servizio
     */
    public interface RequestGetBolletteInScadenzaInterface {

        /**
         * Metodo per invocare GetBolletteInScadenza
         *
         * @param pSignature Stringa usata per il controllo di integrità
         * @param pAuthToken Token per l'autenticazione dell'utente
         * @param pIdUrl ID della URL
         * @param pBody Entity-Body cifrato della richiesta
         * @return Riferimento all'oggeto di ritorno dell'implementazione
         */
        @Headers("CALLER: INIT")
        @POST
        Call<String> callGetBolletteInScadenza(@Header("X-ISP-Signature") String pSignature, @Header("Authorization") String pAuthToken, @Url String pIdUrl, @Body String pBody);
    }
}
