/*
 * Performs first-access activation over the network and publishes the result on an EventBus. The
 * constructor creates the Retrofit proxy from the supplied OkHttp client. callAttivaPrimoAccesso
 * serializes the request, signs the JSON together with the method and path, encrypts it, and
 * queues the call with a fixed credential-type header. The anonymous callback turns a success, a
 * coded failure or a parsed error body into an event, so callers learn the outcome only by
 * subscribing for ResponseAttivaPrimoAccesso and ErrorAttivaPrimoAccesso.
 */
package com.velvonia.model.networking.services.attivaprimoaccesso;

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

public class ServiceAttivaPrimoAccesso {

    private Interface mCallInterface;

    private final EventBus mBusNetwork;

    /**
     * Besides the signature and the bearer token, this endpoint takes a TipoCredenziale header;
     * the body and the reply travel as plain strings.
     */
    public interface Interface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/login/attivaprimoaccesso")
        Call<String> callAttivaPrimoAccesso(@Header("X-ISP-Signature") String signature,
                                            @Header("Authorization") String bearerToken,
                                            @Header("TipoCredenziale") String tipoCredenziale,
                                            @Body String requestAttivaPrimoAccesso);
    }

    public ServiceAttivaPrimoAccesso(final EventBus bus, final OkHttpClient client) {
        super();
        mCallInterface = Injection.getRetrofit(client).create(ServiceAttivaPrimoAccesso.Interface.class);
        mBusNetwork = bus;
    }

    /**
     * The nonce goes into the bearer header. There is no null check here, unlike the step 2
     * service, so a null nonce becomes the literal text "Bearer null".
     */
    public void callAttivaPrimoAccesso(final RequestAttivaPrimoAccesso request, final String nonce) {

        String body = JacksonUtils.toJson(request);
        String authorization = "Bearer " + nonce;
        try {
            // Arguments run left to right: the signature is computed over the plain JSON followed
            // by "POST" and this exact path, and then the same JSON is encrypted as the body. "SW"
            // is sent as the credential type on every call.
            mCallInterface.callAttivaPrimoAccesso(
                    // signature over body, HTTP method and endpoint path
                    CryptNetworkUtils.signHmac("SIGNING_KEY_PLACEHOLDER",
                                               body + "POST/ib/content/api/sec/login/attivaprimoaccesso"),
                    authorization,
                    "SW",

                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body)
            ).enqueue(new AbstractCallback<ResponseAttivaPrimoAccesso, ErrorAttivaPrimoAccesso>(ResponseAttivaPrimoAccesso.class, ErrorAttivaPrimoAccesso.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAttivaPrimoAccesso response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int error) {
                    // Positive codes are read as HTTP statuses, so for example 401 gives "Errore
                    // HTTP". Zero or a negative code gets the internal message that names this
                    // callback's class.
                    String message = (error > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass()));
                    mBusNetwork.post(new ErrorAttivaPrimoAccesso(error, message));
                }

                @Override
                public void onErrorNetwork(ErrorAttivaPrimoAccesso error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Exceptions from signing, encryption or queueing are only logged, so no event reaches
            // subscribers for this attempt.
            LogUtils.logThrowable(e);
        }
    }
}
