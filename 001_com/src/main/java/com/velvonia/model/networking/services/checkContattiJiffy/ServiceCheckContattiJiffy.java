/*
 * Sends the contacts-check request to one of two POST endpoints and reports the outcome only
 * through the event bus passed to the constructor. The constructor builds both Retrofit proxies
 * once from the shared HTTP client. Each request turns the request object into JSON, signs it,
 * encrypts it and enqueues the call. The callback posts either a ResponseCheckContattiJiffyNetwork
 * or an ErrorCheckContattiJiffyProfile, so listeners must subscribe to both types.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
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

public class ServiceCheckContattiJiffy {

    public static final String TAG = "ServiceCheckContattiJiffy";

    /**
     * Retrofit contract for the regular path. The prelogin interface below differs only in its
     * URL.
     */
    public interface CheckContattiJiffyInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/jiffy/checkContattiJiffy")
        Call<String> callCheckContattiJiffy(@Header("X-ISP-Signature") String xISPSignature,
                                            @Header("Authorization") String accessToken,
                                            @Body String requestPayload);
    }

    public interface CheckContattiJiffyInterfacePrelogin {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/jiffy/checkContattiJiffy")
        Call<String> callCheckContattiJiffy(@Header("X-ISP-Signature") String xISPSignature,
                                            @Header("Authorization") String accessToken,
                                            @Body String requestPayload);
    }

    private final CheckContattiJiffyInterface mInterfaceImpl;
    private final CheckContattiJiffyInterfacePrelogin mInterfaceImplPrelogin;
    private final EventBus mBusNetwork;

    public ServiceCheckContattiJiffy(final EventBus busNetwork,
                                     final OkHttpClient httpClient) {
        // Both proxies come from the same Retrofit instance, so they share its base URL and
        // client.
        final Retrofit retrofit = Injection.getRetrofit(httpClient);
        this.mInterfaceImpl = retrofit.create(CheckContattiJiffyInterface.class);
        this.mInterfaceImplPrelogin = retrofit.create(CheckContattiJiffyInterfacePrelogin.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns at once, and the result arrives later on the bus. If building the call throws, the
     * exception is only logged and nothing is posted, so a listener waiting for a reply gets none.
     */
    public void requestCheckContattiJiffy(final String accessToken,
                                          final RequestCheckContattiJiffyNetwork requestCheckContattiJiffy) {

        final String requestPayload = JacksonUtils.toJson(requestCheckContattiJiffy);

        LogUtils.logInfo(TAG, "checkProfileRequest");
        LogUtils.logInfo(TAG, requestPayload);

        try {

            Call<String> call = null;
            // Users flagged as coming from prelogin go to the prelogin path, and all others use
            // the regular path.
            if (Repository.getInstance().isUserFromPreLogin2()) {
                // The signature covers the plain JSON followed by "POST" and the exact path, and
                // that path must match the path in the chosen interface's annotation. The body
                // sent is the AES-encrypted JSON, not the plain text.
                call = this.mInterfaceImplPrelogin.callCheckContattiJiffy(
                        CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPayload +
                                "POST" +
                                "/ib/content/api/app/prelogin/jiffy/checkContattiJiffy"),
                        "Bearer " + accessToken,
                        CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPayload)
                );

            } else {

                call = this.mInterfaceImpl.callCheckContattiJiffy(
                        CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPayload +
                                "POST" +
                                "/ib/content/api/app/jiffy/checkContattiJiffy"),
                        "Bearer " + accessToken,
                        CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPayload)
                );
            }


            // The response and error classes are handed to AbstractCallback together with the bus,
            // and the overrides below decide what is posted.
            call.enqueue(new AbstractCallback<ResponseCheckContattiJiffyNetwork, ErrorCheckContattiJiffyProfile>(ResponseCheckContattiJiffyNetwork.class,
                    ErrorCheckContattiJiffyProfile.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(final ResponseCheckContattiJiffyNetwork responseCheckContattiJiffy) {
                    mBusNetwork.post(responseCheckContattiJiffy);
                }

                @Override
                public void onErrorNetwork(final ErrorCheckContattiJiffyProfile errorCheckContattiJiffyProfile) {
                    mBusNetwork.post(errorCheckContattiJiffyProfile);
                }

                @Override
                public void onError(final int errorCode) {
                    // A positive code is treated as an HTTP status and gets a generic message, so
                    // 404 gives "Errore HTTP". Zero or a negative code gets the internal-error
                    // text built from this callback's class.
                    final String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckContattiJiffyProfile(errorCode, errorMessage));
                }

            });

        } catch (Exception ex) {

            LogUtils.logThrowable(ex);
        }

    }

}
