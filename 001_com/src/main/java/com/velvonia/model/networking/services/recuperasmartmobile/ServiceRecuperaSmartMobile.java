package com.velvonia.model.networking.services.recuperasmartmobile;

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
import retrofit2.http.POST;

/**
 * Web service per il recupero dello smart mobile dell'utente
 */
public class ServiceRecuperaSmartMobile {
    // libreria di binding tra intefaccia java e outbond request al WS
    private ServiceInterface mInterfaceImpl;
    // Event Bus (MVC-pubSub) dell'applicazione per notificare l'arrivo al chiamante
    private final EventBus mBusNetwork;

    /**
     * Costruttore
     */
    public ServiceRecuperaSmartMobile(EventBus mBusNetwork, OkHttpClient client) {
        // Each service builds its own Retrofit proxy from the client passed in, so every call uses
        // that client.
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(ServiceInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    /**
     * Funzione che effettua la chiamata al WS e riconsegna il flusso sull'event bus
     * (emesso)passato in costruzione
     *
     * @param request   dati da inviare al WS
     * @param token     token di autorizzazione
     */
    public void callRecuperaSmartMobile(RequestRecuperaSmartMobile request, String token) {
        // serializzo i dati in input
        String serializeJson = JacksonUtils.toJson(request);
        LogUtils.logMessage(serializeJson);

        // calcolo il token di autorizzazione per l'header
        String headerAuthorization = null;
        // With a null token the header value stays null, and Retrofit then leaves the
        // Authorization header out of the request.
        if (token != null) {
            headerAuthorization = "Bearer " + token;
        }

        // interrogo il WS ed imposto come composte la gestione del successo e dell'errore
        try {
            // The signature covers the plain JSON followed by "POST" and the path, not the
            // encrypted body. This path text must stay identical to the @POST value in
            // ServiceInterface. Both the signature and the body come from the same serializeJson,
            // so never re-serialize between them.
            Call<String> call = mInterfaceImpl.call(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", serializeJson + "POST/ib/content/api/sec/recuperasmartmobile"),
                    headerAuthorization,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", serializeJson));
            // enqueue is asynchronous, so this method returns before any result. The outcome
            // arrives later through the callbacks below. In onError a positive status means the
            // server answered; zero or less gets the internal message.
            call.enqueue(
                    new AbstractCallback<ResponseRecuperaSmartMobile, ErrorRecuperaSmartMobile>(
                            ResponseRecuperaSmartMobile.class,
                            ErrorRecuperaSmartMobile.class,
                            mBusNetwork) {
                        /**
                         * Metodo onSuccess chiamato in caso di esito positivo
                         * dell'interrogazione al ws
                         *
                         * @param response response da utilizzare con il chiamante
                         */
                        @Override
                        public void onSuccess(ResponseRecuperaSmartMobile response) {
                            // comunico al chiamante
                            mBusNetwork.post(response);

                        }

                        /**
                         * Metodo onErrorNetwork chiamato in caso di esito negativo
                         * dell'interrogazione al ws ma con errore avvenuto a livello logico
                         * (tale errore dunque è il response)
                         *
                         * @param errorResponse bean contenente l'esito dell'operazione in caso di ko
                         */
                        @Override
                        public void onErrorNetwork(ErrorRecuperaSmartMobile errorResponse) {
                            // The server answered with an error body, which is forwarded
                            // unchanged.
                            mBusNetwork.post(errorResponse);
                        }

                        /**
                         * Metodo onError chiamato in caso di esito negativo
                         * dell'interrogazione al ws
                         *
                         * @param statusHttp status http
                         */
                        @Override
                        public void onError(int statusHttp) {
                            // costruisco gli errori legati a retrofit
                            String message = statusHttp > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            // costruisco l'oggetto errore di ritorno
                            ErrorRecuperaSmartMobile responseKo =
                                    new ErrorRecuperaSmartMobile(
                                            statusHttp,
                                            message);
                            // comunico al chiamante
                            mBusNetwork.post(responseKo);
                        }
                    }
            );
        } catch (Exception exception) {
            // A failure while signing, encrypting or queuing the call is only logged. No error
            // object is built, so nothing reaches the bus for this request.
            LogUtils.logThrowable(exception);
        }
    }

    /**
     * interfaccia che lega retrofit e la chiamata al WS
     */
    public interface ServiceInterface {
        /**
         * Keep this path in sync with the text appended to the signed JSON in
         * callRecuperaSmartMobile.
         */
        @POST("/ib/content/api/sec/recuperasmartmobile")
        Call<String> call(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String bearer,
                @Body String body);
    }

}
