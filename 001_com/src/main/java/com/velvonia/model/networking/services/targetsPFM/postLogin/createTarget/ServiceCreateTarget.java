/*
 * Asks the server to create a savings target and reports the result as events on a shared
 * EventBus. requestCreateTarget wraps the given Target in a request envelope and serializes it to
 * JSON. It signs that JSON, followed by the method and path, with an HMAC, then enqueues an
 * asynchronous Retrofit POST whose body is the AES-encrypted JSON. On completion the callback
 * posts either a ResponseCreateTarget, which holds the created target and its totaleQuote value,
 * or an ErrorCreateTarget on the bus.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCreateTarget {

    /**
     * Bus shared with listeners; each completion branch of the callback posts its result here.
     */
    private final EventBus mBusNetwork;
    private final RequestCreateTargetInterface mInterfaceImpl;

    /**
     * Builds the Retrofit proxy once from the supplied client via Injection and reuses it for
     * every request.
     */
    public ServiceCreateTarget(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestCreateTargetInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The Target is serialized as it is at call time; JSON is produced before the try block, so
     * only signing, encryption and enqueueing fall under the catch.
     */
    public void requestCreateTarget(final String accessToken, ResponseListTargetsPayload.Target obiettivo ) {
        RequestCreateTarget request = new RequestCreateTarget(obiettivo);
        String json = JacksonUtils.toJson(request);
        String signature;
        String requestDigest;

        try {
            // A null token still produces the header "Bearer null", since concatenation accepts
            // null.
            String authorization = "Bearer " + accessToken;
            // The signed text is the plain JSON followed by
            // "POST/ib/content/api/app/salvadanaioplus/creaObiettivo". This path must stay
            // identical to the @POST value below, so changing either means changing both.
            requestDigest = json + "POST/ib/content/api/app/salvadanaioplus/creaObiettivo";
            signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER",
                    requestDigest);

            // The signature covers the plain JSON, while the body sent is the AES-encrypted JSON.
            // enqueue returns immediately, and the overrides below run once the call finishes.
            mInterfaceImpl.callCreateTarget(signature, authorization, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json)).enqueue(
                    new AbstractCallback<ResponseCreateTarget, ErrorCreateTarget>(
                            ResponseCreateTarget.class,
                            ErrorCreateTarget.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseCreateTarget response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorCreateTarget errorNetwork) {
                            // The ErrorCreateTarget handed in is forwarded to the bus unchanged.
                            mBusNetwork.post(errorNetwork);
                        }

                        @Override
                        public void onError(int responseCode) {
                            // A positive HTTP code, such as 401, gets the fixed text "Errore
                            // HTTP". Zero or a negative code gets ErrorNetwork's internal message
                            // for this anonymous callback class.
                            String msgError = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCreateTarget(responseCode, msgError));
                        }
                    }
            );

        } catch (Exception e) {
            // Exceptions raised before or during enqueueing are only logged, and no event is
            // posted for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Retrofit contract: the body and the result are raw Strings, and the fixed CALLER header is
     * sent along with the signature and Authorization headers.
     */
    public interface RequestCreateTargetInterface {
        @POST("/ib/content/api/app/salvadanaioplus/creaObiettivo")
        @Headers("CALLER: INIT")
        Call<String> callCreateTarget(@Header("X-ISP-Signature") String xISPSignature,
                                      @Header("Authorization") String authorization,
                                      @Body String request);
    }
}
