/*
 * Sends the NFC check-profile request to a caller-given path, either asynchronously or blocking.
 * Both methods turn the request into JSON and send it with a Bearer token. A signature header is
 * computed from the path, the plain JSON and the POST method, and the body itself goes out
 * encrypted. The async path sends its result, a typed error or a built error onto the EventBus
 * given to the constructor. The blocking path returns the parsed response, rethrows an
 * ErrorNetworkException and returns null for any other failure.
 */
package com.velvonia.model.networking.services.nfc.checkprofile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.ChildAbstractCallback;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.checkprofile.request.RequestCheckProfile;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceCheckProfileNfcNetwork extends AbstractNetworkService {

    private static final String TAG = ServiceCheckProfileNfcNetwork.class.getSimpleName();
    /**
     * Retrofit proxy created once in the constructor from the shared client and reused for every
     * call.
     */
    private CheckProfileNetworkInterface mInterfaceImpl;
    /**
     * The bus on which the async callback posts both success and error payloads.
     */
    private final EventBus mBusNetwork;

    public ServiceCheckProfileNfcNetwork(EventBus mBusNetwork, OkHttpClient httpClient) {
        Retrofit mRestAdapter = Injection.getRetrofit(httpClient);
        mInterfaceImpl = mRestAdapter.create(CheckProfileNetworkInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callCheckProfile(String token, RequestCheckProfile requestCheckProfile, final String path) {
        // The plain JSON is kept for the signature and for enqueue, while only its encrypted form
        // is sent as the HTTP body.
        String bodyRequest = JacksonUtils.toJson(requestCheckProfile);
        LogUtils.logInfo(TAG, "checkProfileRequest");
        LogUtils.logInfo(TAG, bodyRequest);
        try {
            String authorization = "Bearer " + token;
            // The same path string serves as the signature input and, through @Url, as the request
            // URL.
            enqueue(mInterfaceImpl.callCheckProfile(getIspSignature(path, bodyRequest, "POST"), authorization, path,
                    getEncryptedBody(bodyRequest)), bodyRequest, new ChildAbstractCallback<Void, ResponseCheckProfileGeneric,
                    CheckProfileErrorNetwork>(null, ResponseCheckProfileGeneric.class,
                    CheckProfileErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseCheckProfileGeneric payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(final CheckProfileErrorNetwork errorPayload) {
                    mBusNetwork.post(errorPayload);
                }

                @Override
                public void onError(final int errorCode) {
                    // A positive code is reported as "Errore HTTP"; zero or a negative value gets
                    // the internal message built from this callback's class.
                    final String message = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(
                            getClass());
                    final CheckProfileErrorNetwork errorNetwork = new CheckProfileErrorNetwork(errorCode,
                            message);
                    mBusNetwork.post(errorNetwork);
                }

            }, ResponseCheckProfileGeneric.class);
        } catch (Exception e) {
            // A failure while building or enqueuing the call is only logged; nothing is posted to
            // the bus, so no event arrives.
            LogUtils.logInfoWithError(TAG, "Errore callCheckProfile: " + e.getMessage(), e);
        }
    }

    public ResponseCheckProfileGeneric callSynchronousCheckProfile(String token,
            RequestCheckProfile requestCheckProfile, final String path) throws ErrorNetworkException {
        String requestBody = JacksonUtils.toJson(requestCheckProfile);
        LogUtils.logInfo(TAG, "callSynchronousCheckProfile");
        LogUtils.logInfo(TAG, requestBody);

        ResponseCheckProfileGeneric synchronousCheckProfileResponsePayload;

        try {
            String authorization = "Bearer " + token;
            // Unlike the async path, this one blocks the calling thread until the response comes
            // back, so it must not run on the main thread.
            synchronousCheckProfileResponsePayload = execute(mInterfaceImpl.callSynchronousCheckProfile(
                    getIspSignature(path, requestBody, "POST"), authorization, path,
                    getEncryptedBody(requestBody)), requestBody, ResponseCheckProfileGeneric.class,
                    CheckProfileErrorNetwork.class);

        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "Errore callSynchronousCheckProfile: " + e.getMessage(), e);
            // Only network errors of this type reach the caller; anything else, such as a JSON
            // failure, is logged and turned into a null result.
            if (e instanceof ErrorNetworkException) {
                throw (ErrorNetworkException) e;
            } else {
                return null;
            }
        }
        return synchronousCheckProfileResponsePayload;
    }


    public static interface CheckProfileNetworkInterface {

        @Headers(value = { "CALLER: INIT" })
        @POST
        public Call<String> callCheckProfile(@Header(value = "X-ISP-Signature") String xIspSignature,
                @Header(value = "Authorization") String authorization, @Url String path, @Body String requestBody);

        @Headers(value = { "CALLER: INIT" })
        @POST
        public Call<String> callSynchronousCheckProfile(@Header(value = "X-ISP-Signature") String xIspSignature,
                @Header(value = "Authorization") String authorization, @Url String path, @Body String requestBody)
                throws ErrorNetworkException;
    }
}
