/*
 * Sends the rollback-split request to the server as an asynchronous POST and reports the outcome
 * on an EventBus instead of returning it. The constructor builds the Retrofit implementation of
 * the inner interface from the given OkHttpClient. callRollbackSplit then turns the request into
 * JSON, signs it, encrypts it and enqueues the call. Each outcome of the enqueued call (success,
 * parsed error or bare failure) ends as one object posted to the same bus. Callers therefore
 * subscribe for PfmRollbackSplitResponse and PfmRollbackSplitErrorNetwork events.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequest;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServicePfmRollbackSplit {

    private static final String TAG = ServicePfmRollbackSplit.class.getSimpleName();

    private final EventBus mBusNetwork;
    private ServicePfmRollbackSplitInterface mInterfaceImpl;

    public interface ServicePfmRollbackSplitInterface {
        /**
         * The body goes out as the already encrypted string, and the reply comes back as a raw
         * string. That string is handed to AbstractCallback together with the response and error
         * classes it should map to.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/entrateuscite/rollbackSplit")
        Call<String> callRollbackSplit(@Header("X-ISP-Signature") String sign,
                                       @Header("Authorization") String auth,
                                       @Body String req);
    }

    public ServicePfmRollbackSplit(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        final Retrofit mRetrofit = Injection.getRetrofit(okHttpClient);
        this.mInterfaceImpl = mRetrofit.create(ServicePfmRollbackSplitInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns the enqueued Call so the caller can keep or cancel it. It returns null when JSON
     * signing, encryption or call creation throws; in that case the exception is only logged and
     * nothing reaches the bus.
     */
    public Call<String> callRollbackSplit(final String auth, final PfmRollbackSplitRequest req) {
        LogUtils.logInfo(TAG, "callRollbackSplit");

        final String jsonString = JacksonUtils.toJson(req);
        LogUtils.logInfo(TAG, jsonString);

        Call<String> c = null;

        try {
            final String authBearer = "Bearer " + auth;
            // The signature covers the plain JSON with "POST" and the path appended, so that text
            // must change together with the @POST path above. The body itself is sent encrypted.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonString + "POST/ib/content/api/app/entrateuscite/rollbackSplit");
            final String encodedBody = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonString);
            c = this.mInterfaceImpl.callRollbackSplit(signature, authBearer, encodedBody);
            c.enqueue(new AbstractCallback<PfmRollbackSplitResponse, PfmRollbackSplitErrorNetwork>(PfmRollbackSplitResponse.class,
                    PfmRollbackSplitErrorNetwork.class, this.mBusNetwork) {

                @Override
                public void onSuccess(final PfmRollbackSplitResponse objectResponse) {
                    mBusNetwork.post(objectResponse);
                }

                @Override
                public void onErrorNetwork(final PfmRollbackSplitErrorNetwork objectError) {
                    mBusNetwork.post(objectError);
                }

                @Override
                public void onError(final int responseCode) {
                    // A response code above zero means the server answered with an HTTP status.
                    // Zero or below gets the internal message, built from getClass(), which here
                    // is the anonymous callback class rather than the service.
                    final String errorMessage;
                    if (responseCode > 0) {
                        errorMessage = "Errore HTTP";
                    } else {
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    mBusNetwork.post(new PfmRollbackSplitErrorNetwork(responseCode, errorMessage));
                }
            });

        } catch (Exception icse) {
            LogUtils.logThrowable(icse);
        }
        return c;
    }
}
