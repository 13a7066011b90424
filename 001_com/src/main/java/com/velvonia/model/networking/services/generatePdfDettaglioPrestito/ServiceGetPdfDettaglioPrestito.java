/*
 * Sends the signed, encrypted PDF request for one idRapporto and reports the outcome on the
 * network EventBus. callGetPdfDettaglioPrestito builds the payload and serializes it with Jackson.
 * It signs the plaintext JSON plus method and path with HMAC, AES-encrypts the JSON as the body,
 * and enqueues the Retrofit call. Each callback handler and the catch block posts one event: the
 * parsed response, an ErrorGetPdfDettaglioPrestito, or an internal error.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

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

public class ServiceGetPdfDettaglioPrestito {
    /**
     * Retrofit implementation created once in the constructor from the given OkHttpClient and
     * reused for every call.
     */
    private final RequestGetPdfDettaglioPrestitoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface RequestGetPdfDettaglioPrestitoInterface {
        /**
         * The body parameter is a String, so the encrypted text is sent as built, with the
         * signature and bearer token as headers.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/informativaPrestiti/generatePdfDettaglioPrestito")
        Call<String> callGetPdfDettaglioPrestito(@Header("X-ISP-Signature") String hmac,
                                            @Header("Authorization") String authHeader,
                                            @Body String body);
    }

    public ServiceGetPdfDettaglioPrestito(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestGetPdfDettaglioPrestitoInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once. The result arrives later as an event on mBusNetwork, so callers must be
     * registered on that bus before calling.
     */
    public void callGetPdfDettaglioPrestito(final String accessToken,
                                 long idRapporto,
                                 String intestatario) {

        // This path is not linked to the @POST value. It only feeds the signature input, so the
        // two strings must stay identical.
        String GET_PDF_DETTAGLIO_PRESTITO_PATH = "/ib/content/api/app/informativaPrestiti/generatePdfDettaglioPrestito";
        String GET_PDF_DETTAGLIO_PRESTITO_METHOD_TYPE = "POST";

        String base64AES = "YOUR_AES_KEY";
        String hmacKey = "YOUR_HMAC_KEY";

        RequestGetPdfDettaglioPrestitoPayload payload = new RequestGetPdfDettaglioPrestitoPayload();

        payload.setIdRapporto(idRapporto);
        DettaglioPrestitoXlsPdfSom dettaglioPrestitoXlsPdfSom = new DettaglioPrestitoXlsPdfSom();
        dettaglioPrestitoXlsPdfSom.setIntestatario(intestatario);
        // The tab title is fixed, so only idRapporto and intestatario vary between requests.
        dettaglioPrestitoXlsPdfSom.setTabTitle("A");
        payload.setDettaglioPrestitoXlsPdfSom(dettaglioPrestitoXlsPdfSom);

        RequestGetPdfDettaglioPrestito requestGetPdfDettaglioPrestito = new RequestGetPdfDettaglioPrestito();
        requestGetPdfDettaglioPrestito.setPayload(payload);

        // The same JSON string is both signed and encrypted, so the signature covers the plaintext
        // rather than the encrypted body.
        String jsonGetPdfDettaglioPrestitoRequest = JacksonUtils.serialize(requestGetPdfDettaglioPrestito);
        LogUtils.logInfo("callGetPdfDettaglioPrestito",this.getClass().getSimpleName() + " --> serialize: " + jsonGetPdfDettaglioPrestitoRequest);

        try {
            // The signature covers body, method and path
            String mainInput = jsonGetPdfDettaglioPrestitoRequest + GET_PDF_DETTAGLIO_PRESTITO_METHOD_TYPE + GET_PDF_DETTAGLIO_PRESTITO_PATH;
            // Input is plaintext + "POST" + path. For example, body {"payload":{...}} gives
            // {"payload":{...}}POST/ib/content/api/app/informativaPrestiti/generatePdfDettaglioPrestito.
            String signature = CryptNetworkUtils.signHmac(hmacKey, mainInput);

            String encBody = CryptNetworkUtils.encryptAes(base64AES, jsonGetPdfDettaglioPrestitoRequest);

            mInterfaceImpl.callGetPdfDettaglioPrestito(
                    signature.toString(),
                    "Bearer " + accessToken,
                    encBody
            ).enqueue(new AbstractCallback<ResponseGetPdfDettaglioPrestito, ErrorGetPdfDettaglioPrestito>
                    (ResponseGetPdfDettaglioPrestito.class, ErrorGetPdfDettaglioPrestito.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetPdfDettaglioPrestito body) {
                    LogUtils.logInfo("onSuccess", getClass().getSimpleName() + " --> RESPONSE: " + body.toString());
                    mBusNetwork.post(body);
                }

                @Override
                public void onErrorNetwork(ErrorGetPdfDettaglioPrestito errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status, for example 500, which gives "Errore
                    // HTTP". Zero or below gets the internal message, and the code is kept in the
                    // posted error either way.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetPdfDettaglioPrestito(code, message));
                }
            });
        } catch (Exception e) {
            // An exception while signing or encrypting is logged and reported on the bus as an
            // internal error.
            LogUtils.logThrowable(e);
            // Code 0 here matches the internal-error branch of onError, so subscribers see the
            // same shape of error.
            mBusNetwork.post(new ErrorGetPdfDettaglioPrestito(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }
}
