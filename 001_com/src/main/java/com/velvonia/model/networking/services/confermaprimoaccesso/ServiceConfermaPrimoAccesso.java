package com.velvonia.model.networking.services.confermaprimoaccesso;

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
import retrofit2.http.POST;

/**
 * Servizio di Networking per la conferma del primo accesso.
 */
public class ServiceConfermaPrimoAccesso {

    /**
     * Bus di rete di tipo {@link EventBus}
     */
    private final EventBus mBusNetwork;

    /**
     * Interfaccia di utilizzo della libreria di networking Retrofit 2 (definita durante
     * l'istanza dell'oggetto corrente)
     */
    private ServiceInterface mInterfaceImpl;

    /**
     * Costruttore di default
     *
     * @param busNetwork {@link EventBus} utilizzato per restituire gli eventi IO di networking
     * @param httpClient il client HTTP utilizzato per le chiamate REST
     */
    public ServiceConfermaPrimoAccesso(EventBus busNetwork, OkHttpClient httpClient) {

        mInterfaceImpl = Injection.getRetrofit(httpClient).create(ServiceInterface.class);
        mBusNetwork = busNetwork;

    }

    /**
     * Chiamata al Service REST di conferma primo accesso.
     * @param request il Jackson model della request
     * @param tipoCredenziale valore dell'header TipoCredenziale
     */
    public void callConfermaPrimoAccesso(final RequestConfermaPrimoAccesso request,
                                         final String tipoCredenziale) {

        // Trasformo l'oggetto Jackson in JSON String
        final String body = JacksonUtils.toJson(request);

        // Calcoliamo la firma sul 'body' seguito da metodo e path, da includere nell'header
        // delle richieste di rete. In caso di errori la chiamata non viene effettuata.
        try {
            // The signed text is the plain JSON followed by method and path with no separator,
            // e.g. "{\"payload\":{...}}POST/ib/content/api/sec/login/confermaprimoaccesso". This
            // path must stay equal to the @POST value below.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    body + "POST/ib/content/api/sec/login/confermaprimoaccesso");

            // Criptiamo il body con la chiave nota
            final String bodyCript = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);

            // The signature covers the plain body, while only the encrypted body is sent.
            final Call<String> call =
                    mInterfaceImpl.callConfermaPrimoAccesso(signature, tipoCredenziale, bodyCript);

            // The two classes passed here fix the types that reach onSuccess and onErrorNetwork.
            call.enqueue(new AbstractCallback<ResponseConfermaPrimoAccesso, ErrorConfermaPrimoAccesso>(
                    ResponseConfermaPrimoAccesso.class, ErrorConfermaPrimoAccesso.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaPrimoAccesso successResponse) {
                    mBusNetwork.post(successResponse);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaPrimoAccesso errorResponse) {
                    mBusNetwork.post(errorResponse);
                }

                // An exitCode above zero is reported as "Errore HTTP". Zero or a negative code
                // uses ErrorNetwork's internal message, built from this anonymous callback's
                // class.
                @Override
                public void onError(int exitCode) {
                    // Genero un messaggio di errore aggiuntivo
                    String errorMessage = exitCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    // Invio l'errore all'event bus
                    mBusNetwork.post(new ErrorConfermaPrimoAccesso(exitCode, errorMessage));
                }

            });
        } catch (Exception e) {
            // A failure while serializing, signing, encrypting or building the call is only
            // logged. Nothing is enqueued and no error object is created.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The body is sent as the already encrypted String, and the reply is read as a raw String.
     * Adding a header or changing the path also requires updating the signed text above.
     */
    public interface ServiceInterface {

        /**
         * Definizione (e istanza a runtime grazie a Retrofit 2) della chiamata REST in POST al servizio
         * di conferma primo accesso.
         *
         * @param xIspSignature firma HMAC della request
         * @param type valore dell'header TipoCredenziale
         * @param body body criptato della request
         * @return l'istanza dell'oggetto per effettuare la chiamata
         */
        @POST("/ib/content/api/sec/login/confermaprimoaccesso")
        Call<String> callConfermaPrimoAccesso(@Header("X-ISP-Signature") String xIspSignature,
                                              @Header("TipoCredenziale") String type,
                                              @Body String body);

    }

}
