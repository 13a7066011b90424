/*
 * Marks a savings target as achieved on the server and reports the result as events on a shared
 * EventBus. requestAchieveTarget wraps the target id in a request envelope and turns it into JSON.
 * It HMAC-signs that JSON followed by the method and path, then enqueues an asynchronous Retrofit
 * POST whose body is the AES-encrypted JSON. When the call completes, the callback posts a
 * ResponseAchieveTarget or an ErrorAchieveTarget on the bus, which is the only way the result
 * reaches callers.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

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

public class ServiceAchieveTarget {

    /**
     * Bus on which every callback outcome is posted; listeners must be registered on it to get the
     * result.
     */
    private final EventBus mBusNetwork;
    private final RequestAchieveTargetInterface mInterfaceImpl;

    /**
     * Creates the Retrofit proxy once per service instance from the client supplied through
     * Injection.
     */
    public ServiceAchieveTarget(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestAchieveTargetInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestAchieveTarget(final String accessToken, final String targetId) {
        RequestAchieveTarget request = new RequestAchieveTarget(targetId);
        // Serialization runs outside the try block, so the catch only covers signing, encryption
        // and enqueueing.
        String json = JacksonUtils.toJson(request);
        String signature;
        String requestDigest;

        try {
            // Concatenation turns a null token into "Bearer null" rather than failing.
            String authorization = "Bearer " + accessToken;
            // The digest is the plain JSON immediately followed by "POST" and the path, with no
            // separator between them. It has to match the @POST path on the interface below, so
            // the two must change together.
            requestDigest = json + "POST/ib/content/api/app/globalposition/achieveTarget";
            signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER",
                    requestDigest);

            // The server gets the signature of the plain JSON in a header and the AES-encrypted
            // JSON as the body. The call is asynchronous, so this method returns before any event
            // is posted.
            mInterfaceImpl.callAchieveTarget(signature, authorization, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json)).enqueue(
                    new AbstractCallback<ResponseAchieveTarget, ErrorAchieveTarget>(
                            ResponseAchieveTarget.class,
                            ErrorAchieveTarget.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseAchieveTarget response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorAchieveTarget errorNetwork) {
                            // The ErrorAchieveTarget passed in is posted as is.
                            mBusNetwork.post(errorNetwork);
                        }

                        @Override
                        public void onError(int responseCode) {
                            // For example, code 500 becomes "Errore HTTP". A code of 0 or below
                            // takes ErrorNetwork's internal message for this anonymous callback
                            // class.
                            String msgError = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorAchieveTarget(responseCode, msgError));
                        }
                    }
            );

        } catch (Exception e) {
            // An exception here is only logged, so no event reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Retrofit contract: raw String body and result, plus a fixed CALLER header, sent next to the
     * signature and Authorization headers.
     */
    public interface RequestAchieveTargetInterface {
        @POST("/ib/content/api/app/globalposition/achieveTarget")
        @Headers("CALLER: INIT")
        Call<String> callAchieveTarget(@Header("X-ISP-Signature") String xISPSignature,
                                     @Header("Authorization") String authorization,
                                     @Body String request);
    }
}
