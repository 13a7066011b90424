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
 * Same flow as ServiceInviaNotificaFilialeOnline but on the prelogin path, and the plain JSON is
 * not logged before encryption.
 */
public class ServiceInviaNotificaFilialeOnlinePrelogin {

    /**
     * Typed with this class's own nested interface, which shares its simple name with the one in
     * ServiceInviaNotificaFilialeOnline but is a distinct type.
     */
    private final ServiceInviaNotificaFilialeOnlineInterface mInterfaceImpl;
    // Event BUS
    private final EventBus mBusNetwork;

    public ServiceInviaNotificaFilialeOnlinePrelogin(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit2ServiceGenerator = Injection.getRetrofit(client);
        // Istanza dell'implementazione proxy dell'interfaccia di servizio
        mInterfaceImpl = retrofit2ServiceGenerator.create(ServiceInviaNotificaFilialeOnlineInterface.class);
        mBusNetwork = busNetwork;
    }


    /**
     * Interfaccia pubblica per la chiamata back-end di "invia notifica applicativo" in prelogin
     *
     * @param request     parametri di un messaggio da inviare e visualizzare in applicativo
     * @param tokenString chiave di autorizzazione alla chiamata
     **/
    public void inviaNotificaFilialeOnline(final RequestInviaNotificaFilialeOnline request, final String tokenString) {
        // Trasformazione della request in json
        final String requestBodyText = JacksonUtils.toJson(request);
        // Signed text is body + "POST" + the prelogin path. That path must match the @POST value
        // on eliminaChat, or the signature and the request target diverge.
        try {
            // Costruzione HTTP headers
            final String security_token_header = "Bearer " + tokenString;
            // La firma copre body, metodo HTTP e path del servizio
            String stringToHash = CryptNetworkUtils.createHash("HMAC_SECRET_PLACEHOLDER",
                    requestBodyText + "POST/ib/content/api/app/prelogin/notificatorservice/inviaNotificaFilialeOnline");
            // Criptazione
            String criptedBody = CryptNetworkUtils.encryptAes("AES_SECRET_PLACEHOLDER", requestBodyText);
            // Chiamata al servizio
            mInterfaceImpl.eliminaChat(stringToHash, security_token_header, criptedBody).enqueue(new AbstractCallback<ResponseInviaNotificaFilialeOnline, ErrorInviaNotificaFilialeOnline>(ResponseInviaNotificaFilialeOnline.class, ErrorInviaNotificaFilialeOnline.class, mBusNetwork) {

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
            // Only logged: no error event is posted to the bus when signing, encryption or
            // enqueuing throws.
            LogUtils.logThrowable(e);
        }

    }

    public interface ServiceInviaNotificaFilialeOnlineInterface {

        /**
         * Chiamata di "invia notifica applicativo" in prelogin
         *
         * @return stringa contenente response
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/notificatorservice/inviaNotificaFilialeOnline")
        Call<String> eliminaChat(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String securityToken,
                @Body String plainBody // String containing cripted data
        );
    }
}
