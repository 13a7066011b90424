/*
 * Sends the getVersion POST and reports the outcome on an EventBus rather than through a return
 * value. The constructor builds a Retrofit implementation of the nested interface from the given
 * OkHttpClient. requestGetVersion serializes a new RequestGetVersion, signs the JSON plus method
 * and path with HMAC, encrypts the JSON with AES and enqueues the call. The asynchronous callback
 * posts a ResponseGetVersion on success or an ErrorGetVersion on failure to the same bus, so
 * callers must subscribe there for both types.
 */
package com.velvonia.model.networking.services.getVersion;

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

public class ServiceGetVersion {

    private final RequestGetVersionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetVersion(EventBus mBusNetwork, OkHttpClient mOkHttpClient) {
        super();
        // The Retrofit proxy is created once here and reused for every request made through this
        // instance.
        mInterfaceImpl =
                Injection.getRetrofit(mOkHttpClient).create(RequestGetVersionInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void requestGetVersion() {

        //@Body
        RequestGetVersion requestGetVersionBody = new RequestGetVersion();

        //Stringify request
        String requestGetVersionBodyStr = null;
        requestGetVersionBodyStr = JacksonUtils.toJson(requestGetVersionBody);

        LogUtils.logInfo(ServiceGetVersion.class.getSimpleName(), requestGetVersionBodyStr);

        //Sign and encript payload
        try {
            // The signed input is the JSON body followed by "POST" and the path, so this path
            // string must stay in step with the @POST value in the interface below.
            String signHmac =
                    CryptNetworkUtils.signHmac("REQUEST_SIGNATURE_KEY_PLACEHOLDER",
                            requestGetVersionBodyStr + "POST/ib/content/api/app/public/mobileAppSupport/getVersion");
            String encryptAes =
                    CryptNetworkUtils.encryptAes("REQUEST_ENCRYPTION_KEY_PLACEHOLDER",
                            requestGetVersionBodyStr);

            // The request body sent is the AES output, not the plain JSON, while the signature
            // covers the plain JSON.
            Call<String> call =
                    mInterfaceImpl.callGetVersion(signHmac, "Bearer ", encryptAes);
            //noinspection unchecked
            call.enqueue(new AbstractCallback<ResponseGetVersion, ErrorGetVersion>(
                    ResponseGetVersion.class, ErrorGetVersion.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetVersion successObject) {
                    mBusNetwork.post(successObject);
                }

                @Override
                public void onErrorNetwork(ErrorGetVersion errorObject) {
                    mBusNetwork.post(errorObject);
                }

                @Override
                public void onError(int httpStatusCodeError) {
                    String msg;
                    // A positive code means the server answered with an HTTP error status; zero or
                    // a negative code takes the message ErrorNetwork.Messages.INTERNAL builds from
                    // this callback's class.
                    if (httpStatusCodeError > 0) {
                        msg = "Errore HTTP";
                    } else {
                        msg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    mBusNetwork.post(new ErrorGetVersion(httpStatusCodeError, msg));
                }
            });
        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is only logged, so no event reaches
            // the bus and subscribers hear nothing for that attempt.
            LogUtils.logThrowable(e);
        }
    }

    //Impl
    public interface RequestGetVersionInterface {
        /**
         * Every call carries the fixed CALLER header; the path here is the same one concatenated
         * into the HMAC input in requestGetVersion.
         */
        @Headers({"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/public/mobileAppSupport/getVersion")
        Call<String> callGetVersion(@Header("X-ISP-Signature") String isp_request_signature,
                                    @Header("Authorization") String authorization,
                                    @Body String body);
    }
}
