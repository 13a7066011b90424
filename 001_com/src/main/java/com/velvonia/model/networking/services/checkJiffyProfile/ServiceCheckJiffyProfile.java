/*
 * Sends the check-profile request and reports the result on an EventBus instead of returning it.
 * requestCheckJiffyProfile turns the request into JSON, encrypts it as the body, signs the plain
 * JSON together with the method and path, and picks the pre-login or the regular endpoint from the
 * Repository state. Retrofit then runs the call asynchronously. Callers must subscribe to the bus
 * for ResponseCheckJiffyProfileNetwork and ErrorCheckJiffyProfile events beforehand, because
 * results come back only that way.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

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

public class ServiceCheckJiffyProfile {

    public static final String TAG = "ServiceCheckJiffyProfile";

    private final CheckJiffyProfileInterface mInterfaceImpl;
    private final CheckJiffyProfileInterfacePrelogin mInterfaceImplPrelogin;
    private final EventBus mBusNetwork;


    /**
     * Both endpoint interfaces come from one Retrofit built on the given client, so they share
     * whatever configuration Injection gives it.
     */
    public ServiceCheckJiffyProfile(EventBus busNetwork, OkHttpClient httpClient) {
        final Retrofit retrofit = Injection.getRetrofit(httpClient);
        this.mInterfaceImpl = retrofit.create(CheckJiffyProfileInterface.class);
        this.mInterfaceImplPrelogin = retrofit.create(CheckJiffyProfileInterfacePrelogin.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns at once, and the outcome arrives later on the bus. Exceptions from encryption,
     * signing or building the call are caught and logged, and then no event is posted at all, so a
     * subscriber waiting for a reply receives nothing.
     */
    public void requestCheckJiffyProfile(String token, RequestCheckJiffyProfileNetwork requestCheckJiffyProfileNetwork) {

        final String jsonRequest = JacksonUtils.toJson(requestCheckJiffyProfileNetwork);
        LogUtils.logInfo(TAG,"checkProfileRequest");
        LogUtils.logInfo(TAG, jsonRequest);

        try {
            // The parameter is reassigned here so that the Authorization header carries the
            // "Bearer " prefix; callers pass the bare token.
            token = "Bearer " + token;
            final String AES_KEY = "AES_KEY_PLACEHOLDER";

            // Only the body is encrypted. The signature below is computed on the unencrypted JSON,
            // so both must start from the same jsonRequest string.
            final String requestBodyEncrypted = CryptNetworkUtils.encryptAes(AES_KEY, jsonRequest);

            final Call<String> call;

            // the signature covers the JSON body followed by method and path
            if(Repository.getInstance().isUserFromPreLogin2()) {
                // The signed path must match the @POST path of CheckJiffyProfileInterfacePrelogin,
                // because the two are kept as separate string literals.
                final String signaturePostCheckJiffyProfile = CryptNetworkUtils.computeSignature("HMAC_KEY_PLACEHOLDER",
                        jsonRequest + "POST/ib/content/api/app/prelogin/jiffy/checkJiffyProfile");
                call = mInterfaceImplPrelogin.callCheckJiffyProfile(signaturePostCheckJiffyProfile, token, requestBodyEncrypted);
            } else {
                // The signed path must match the @POST path of CheckJiffyProfileInterface for the
                // same reason.
                final String signaturePostCheckJiffyProfile = CryptNetworkUtils.computeSignature("HMAC_KEY_PLACEHOLDER",
                        jsonRequest + "POST/ib/content/api/app/jiffy/checkJiffyProfile");
                call = mInterfaceImpl.callCheckJiffyProfile(signaturePostCheckJiffyProfile, token, requestBodyEncrypted);
            }

            // AbstractCallback receives the response class, the error class and the bus. Each of
            // the three overrides posts exactly one object to the bus.
            call.enqueue(new AbstractCallback<ResponseCheckJiffyProfileNetwork, ErrorCheckJiffyProfile>(ResponseCheckJiffyProfileNetwork.class, ErrorCheckJiffyProfile.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCheckJiffyProfileNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorCheckJiffyProfile error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive httpCode such as 500 gives "Errore HTTP". Zero or a negative code
                    // gets the internal message from ErrorNetwork, built with this anonymous
                    // callback's class.
                    String errorMessage;
                    if (httpCode > 0)
                        errorMessage = "Errore HTTP";
                    else
                        errorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());

                    mBusNetwork.post(new ErrorCheckJiffyProfile(httpCode, errorMessage));
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }



    /**
     * Regular endpoint. The signature travels in X-ISP-Signature, the token in Authorization and
     * the encrypted JSON as a plain String body, and the reply comes back as a raw String for
     * AbstractCallback to handle.
     */
    public interface CheckJiffyProfileInterface {

        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/jiffy/checkJiffyProfile")
        Call<String> callCheckJiffyProfile(@Header("X-ISP-Signature") String signaturePostCheckJiffyProfile,
                                       @Header("Authorization") String token,
                                       @Body String requestBody);
    }

    /**
     * Same shape as CheckJiffyProfileInterface except for the pre-login path; it is used when
     * Repository reports a pre-login user.
     */
    public interface CheckJiffyProfileInterfacePrelogin {

        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/jiffy/checkJiffyProfile")
        Call<String> callCheckJiffyProfile(@Header("X-ISP-Signature") String signaturePostCheckJiffyProfile,
                                           @Header("Authorization") String token,
                                           @Body String requestBody);
    }
}
