/*
 * Sends the verify-user-profile-information POST and delivers the outcome on an EventBus.
 * callVerifyUserProfileInformation serializes the request with Jackson and signs the JSON together
 * with the method and path. It then sends the AES-encrypted JSON asynchronously through Retrofit.
 * Its callback posts a VerifyuserProfileInformationResponse on success, or an
 * ErrorVerifyUserProfileInformation for a network error or a bad status. Unlike the
 * mobile-verification service, it sends no credential-type header.
 */
package com.velvonia.model.networking.services.verifyuserprofileinformation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.VerifyUserProfileInformationRequest;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VerifyUserProfileInformationService {

    public interface VerifyUserProfileInformationInterface {
        /**
         * Fixed CALLER header plus per-call signature and Authorization headers. The body is the
         * already encrypted string, and the reply is returned as raw text.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/modifyprofile/verifyUserProfileInformation")
        Call<String> callVerifyUserProfileInformation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token,  @Body String body);
    }

    private VerifyUserProfileInformationInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    /**
     * Costruttore
     */
    public VerifyUserProfileInformationService(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        // The Retrofit instance comes from Injection wrapped around the supplied OkHttpClient, so
        // the interface below uses that client.
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        mInterfaceImpl = retrofit.create(VerifyUserProfileInformationInterface.class);

        mBusNetwork = busNetwork;
    }

    /**
     * Expects the bare token and adds the "Bearer " prefix. It returns immediately, and the result
     * arrives later on mBusNetwork.
     */
    public void callVerifyUserProfileInformation(String token,VerifyUserProfileInformationRequest request) {
        // Serialized before the try, so an exception from toJson is not caught by the handler
        // below.
        String json=JacksonUtils.toJson(request);
        final String bearer="Bearer "+token;
        try {
            // the signature covers the JSON body, the HTTP method and the endpoint path
            final String jsonEncryptedN = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json+"POST/ib/content/api/app/modifyprofile/verifyUserProfileInformation");
            // The body is the AES-encrypted form of the same JSON that was signed above, so the
            // server must decrypt it before it can check the signature.
            mInterfaceImpl.callVerifyUserProfileInformation(
                    jsonEncryptedN,
                    bearer,
                    CryptNetworkUtils.encryptAes(
                                "AES_KEY_PLACEHOLDER",
                                json
                        )
            ).enqueue(new AbstractCallback<VerifyuserProfileInformationResponse, ErrorVerifyUserProfileInformation>(VerifyuserProfileInformationResponse.class, ErrorVerifyUserProfileInformation.class, mBusNetwork) {
                @Override
                public void onSuccess(VerifyuserProfileInformationResponse verifyuserProfileInformationResponse) {
                    // The parsed response is posted as is, without inspecting any of its fields.
                    mBusNetwork.post(verifyuserProfileInformationResponse);
                }

                @Override
                public void onErrorNetwork(ErrorVerifyUserProfileInformation information) {
                    // The typed error built by AbstractCallback is forwarded to the bus unchanged.
                    mBusNetwork.post(information);
                }

                @Override
                public void onError(int statusCode) {
                    String message;
                    // A status above zero gets "Errore HTTP". Zero or below gets an internal
                    // message derived from the anonymous callback class.
                    if (statusCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    // The status becomes the error code; for example, a 0 status posts code 0 with
                    // the internal message.
                    mBusNetwork.post(new ErrorVerifyUserProfileInformation(statusCode, message));
                }
            });
        } catch (Exception e) {
            // Exceptions raised while signing, encrypting or enqueueing are only logged, so no
            // error event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }


}
