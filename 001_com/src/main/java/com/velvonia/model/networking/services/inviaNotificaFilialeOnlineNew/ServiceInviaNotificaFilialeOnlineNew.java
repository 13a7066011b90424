/*
 * Sends a branch notification to an endpoint chosen by the caller rather than fixed in the
 * interface. The request is serialized to JSON and logged, a hash is computed over the JSON, the
 * method and the URL, and the JSON is encrypted. The Retrofit proxy then posts the encrypted text
 * with the hash and a bearer header. The reply arrives asynchronously, and the callback posts
 * either the response or an error object on the shared event bus, so callers learn the outcome
 * only by subscribing there.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.RequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.InviaNotificaFilialeOnlineNewErrorNetwork;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.ResponseInviaNotificaFilialeOnlineNew;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceInviaNotificaFilialeOnlineNew {

    private static final String TAG = ServiceInviaNotificaFilialeOnlineNew.class.getSimpleName();
    /**
     * Every outcome, success or failure, is posted to this one bus, so subscribers tell them apart
     * by event type.
     */
    private final EventBus mBusNetwork;
    private InviaNotificaFilialeOnlineNewInterface mInterfaceImpl;

    public ServiceInviaNotificaFilialeOnlineNew(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit2ServiceGenerator = Injection.getRetrofit(client);
        mBusNetwork = busNetwork;
        // Istanza dell'implementazione proxy dell'interfaccia di servizio
        mInterfaceImpl = retrofit2ServiceGenerator.create(InviaNotificaFilialeOnlineNewInterface.class);
    }


    /**
     * The same urlServizio string is both hashed and used as the request target, so the two always
     * match; for "/a/b" the hashed text is the JSON followed by "POST/a/b". The nonce becomes the
     * Authorization value "Bearer " plus nonce.
     */
    public void callInviaNotificaFilialeOnlineNew(final String nonce, final RequestInviaNotificaFilialeOnlineNew request, final String urlServizio) {
        LogUtils.logInfo(TAG, "callInviaNotificaFilialeOnlineNew");
        // Trasformazione della request in json
        final String requestBodyText = JacksonUtils.serialize(request);
        LogUtils.logInfo(TAG, requestBodyText);
        try {
            // Costruzione HTTP headers
            final String security_token_header = "Bearer " + nonce;
            // La firma copre body, metodo HTTP e url del servizio
            String stringToHash = CryptNetworkUtils.createHash("HMAC_SECRET_PLACEHOLDER",
                    requestBodyText + "POST" + urlServizio);
            // Criptazione
            String criptedBody = CryptNetworkUtils.encryptAes("AES_SECRET_PLACEHOLDER", requestBodyText);
            // Chiamata al servizio
            mInterfaceImpl.callInviaNotificaFilialeOnlineNew(stringToHash, security_token_header, urlServizio, criptedBody).enqueue(new AbstractCallback<ResponseInviaNotificaFilialeOnlineNew, InviaNotificaFilialeOnlineNewErrorNetwork>(ResponseInviaNotificaFilialeOnlineNew.class, InviaNotificaFilialeOnlineNewErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInviaNotificaFilialeOnlineNew response) {
                    // Risposta di successo
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(InviaNotificaFilialeOnlineNewErrorNetwork payload) {
                    // Risposta in errore
                    mBusNetwork.post(payload);
                }

                @Override
                public void onError(int code) {
                    // A positive code, such as 500, yields "Errore HTTP" with that status; zero or
                    // a negative code yields the internal message built from this anonymous
                    // callback's class.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new InviaNotificaFilialeOnlineNewErrorNetwork(code, message));
                }

            });
        } catch (Exception e) {
            // If hashing, encryption or enqueuing throws, the exception is only logged and no
            // event is posted, so subscribers receive nothing for this call.
            LogUtils.logInfoWithError(TAG, "Error callInviaNotificaFilialeOnlineNew: " + e.getMessage(), e);
        }

    }

    public interface InviaNotificaFilialeOnlineNewInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callInviaNotificaFilialeOnlineNew(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String securityToken,
                @Url String urlServizio,
                @Body String plainBody // String containing cripted data
        );
    }
}
