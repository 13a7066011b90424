package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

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
 * Sends the notification as AES-encrypted JSON with an HMAC signature header; outcomes reach
 * callers as events on the network EventBus, not as return values.
 */
public class ServiceInviaNotificaFilialeOnline {

    private final ServiceInviaNotificaFilialeOnlineInterface mInterfaceImpl;
    // Event BUS
    private final EventBus mBusNetwork;

    /**
     * Each instance builds its own Retrofit proxy from the given client through
     * Injection.getRetrofit.
     */
    public ServiceInviaNotificaFilialeOnline(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit2ServiceGenerator = Injection.getRetrofit(client);
        // Istanza dell'implementazione proxy dell'interfaccia di servizio
        mInterfaceImpl = retrofit2ServiceGenerator.create(ServiceInviaNotificaFilialeOnlineInterface.class);
        mBusNetwork = busNetwork;
    }


    /**
     * Interfaccia pubblica per la chiamata back-end di "invia notifica applicativo"
     *
     * @param request     parametri di un messaggio da inviare e visualizzare in applicativo
     * @param tokenString chiave di autorizzazione alla chiamata
     **/
    public void inviaNotificaFilialeOnline(final RequestInviaNotificaFilialeOnline request, final String tokenString) {
        // Trasformazione della request in json
        final String requestBodyText = JacksonUtils.toJson(request);
        LogUtils.logMessage(requestBodyText);
        // The signature covers the plain JSON followed by "POST" and the path, e.g.
        // {"payload":{...}}POST/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnline.
        // The path must stay equal to the @POST value below. The body actually sent is the
        // encrypted text, not the hashed one.
        try {
            // Costruzione HTTP headers
            final String security_token_header = "Bearer " + tokenString;
            // La firma copre body, metodo HTTP e path del servizio
            String stringToHash = CryptNetworkUtils.createHash("HMAC_SECRET_PLACEHOLDER",
                    requestBodyText + "POST/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnline");
            // Criptazione
            String criptedBody = CryptNetworkUtils.encryptAes("AES_SECRET_PLACEHOLDER", requestBodyText);
            // Chiamata al servizio
            mInterfaceImpl.inviaNotificaFilialeOnline(stringToHash, security_token_header, criptedBody).enqueue(new AbstractCallback<ResponseInviaNotificaFilialeOnline, ErrorInviaNotificaFilialeOnline>(ResponseInviaNotificaFilialeOnline.class, ErrorInviaNotificaFilialeOnline.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInviaNotificaFilialeOnline response) {
                    // Risposta di successo
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorInviaNotificaFilialeOnline payload) {
                    // Risposta in errore
                    mBusNetwork.post(payload);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative gets the internal
                    // message built from this anonymous callback class.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorInviaNotificaFilialeOnline(code, message));
                }

            });
        } catch (Exception e) {
            // Failures while hashing, encrypting or enqueuing are only logged: no event is posted,
            // so bus subscribers get no reply for this call.
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Retrofit proxy: the CALLER header is fixed, while signature and bearer token vary per call.
     */
    public interface ServiceInviaNotificaFilialeOnlineInterface {

        /**
         * Chiamata di "invia notifica applicativo"
         *
         * @return stringa contenente response
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnline")
        Call<String> inviaNotificaFilialeOnline(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String securityToken,
                @Body String plainBody // String containing cripted data
        );
    }
}
