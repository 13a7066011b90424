/*
 * Sends the step 2 emergency-activation request and reports its outcome as events. The constructor
 * builds a Retrofit proxy for the nested Interface from the given OkHttp client.
 * attivaEmergenzaStep2 then turns the request into JSON, signs that JSON together with the method
 * and path, encrypts it as the body, and queues the call. Results never return to the caller: the
 * callback posts either the response or an ErrorAttivaEmergenzaStep2 on the shared EventBus, so a
 * subscriber for those types must be registered to see them.
 */
package com.velvonia.model.networking.services.attivaemergenzastep2;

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

public class ServiceAttivaEmergenzaStep2 {

    private Interface mCallInterface;

    private final EventBus mBusNetwork;

    /**
     * Both the body and the reply travel as plain strings, which is why the typed response and
     * error classes are handed to the callback instead.
     */
    public interface Interface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/attivaemergenzastep2")
        Call<String> attivaEmergenza(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearerToken,
                                     @Body String requestAttivaEmergenzaStep2);
    }

    public ServiceAttivaEmergenzaStep2(final EventBus bus, final OkHttpClient client) {
        super();
        mCallInterface = Injection.getRetrofit(client).create(ServiceAttivaEmergenzaStep2.Interface.class);
        mBusNetwork = bus;
    }

    /**
     * The method returns as soon as the call is queued. A null token gives an empty Authorization
     * header rather than the text "Bearer null".
     */
    public void attivaEmergenzaStep2(final RequestAttivaEmergenzaStep2 request, final String token) {

        String body = JacksonUtils.toJson(request);

        // Authorization

        String authorization = token != null ? "Bearer " + token : "";

        try {

            // Java evaluates arguments left to right, so the signature is taken over the plain
            // JSON plus "POST" and the path before the same JSON is encrypted. The signed path
            // text must match the path in Interface exactly, or the two drift apart when only one
            // is edited.
            mCallInterface.attivaEmergenza(

                    // signature over body, HTTP method and endpoint path
                    CryptNetworkUtils.signHmac("SIGNING_KEY_PLACEHOLDER",
                                               body + "POST/ib/content/api/sec/attivaemergenzastep2"),

                    authorization,

                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body)
            ).enqueue(new AbstractCallback<ResponseAttivaEmergenzaStep2, ErrorAttivaEmergenzaStep2>(ResponseAttivaEmergenzaStep2.class, ErrorAttivaEmergenzaStep2.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAttivaEmergenzaStep2 response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int error) {

                    // A positive code is treated as an HTTP status, so for example 500 gives
                    // "Errore HTTP". Zero or below gets the internal message built from this
                    // anonymous callback's class.
                    String message = (error > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass()));

                    mBusNetwork.post(new ErrorAttivaEmergenzaStep2(error, message));
                }

                // Error bodies already parsed into ErrorAttivaEmergenzaStep2 are passed on
                // unchanged.
                @Override
                public void onErrorNetwork(ErrorAttivaEmergenzaStep2 error) {

                    mBusNetwork.post(error);
                }

            });
        } catch (Exception e) {
            // Failures while signing, encrypting or queueing are only logged. No error event is
            // posted, so bus subscribers get nothing for this request.
            LogUtils.logThrowable(e);
        }
    }
}
