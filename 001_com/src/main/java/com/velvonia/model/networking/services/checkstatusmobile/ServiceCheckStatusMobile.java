/*
 * Sends the check-status-mobile request and reports its outcome asynchronously on an EventBus. The
 * request is serialized to JSON, signed with HMAC and AES-encrypted. It is then posted through a
 * Retrofit interface built from the given OkHttpClient. The callback posts either a
 * ResponseCheckStatusMobile or an ErrorCheckStatusMobile on the bus, so callers subscribe to those
 * types instead of receiving a return value.
 */
package com.velvonia.model.networking.services.checkstatusmobile;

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
import retrofit2.http.POST;

public class ServiceCheckStatusMobile {

    private final EventBus mBusNetwork;

    private ServiceInterface mInterfaceImpl;

    public ServiceCheckStatusMobile(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ServiceInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callCheckStatusMobile(RequestCheckStatusMobile req) {
        String payload = JacksonUtils.toJson(req);
        LogUtils.logMessage(payload);
        try {
            // The signed string is the plaintext JSON followed by "POST" and the path, so it must
            // stay identical to the @POST path below. The signature is taken before encryption,
            // over the unencrypted JSON.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/sec/checkstatusmobile");
            String payloadEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            mInterfaceImpl.call(signature, payloadEncrypt).enqueue(
                    new AbstractCallback<ResponseCheckStatusMobile, ErrorCheckStatusMobile>(ResponseCheckStatusMobile.class, ErrorCheckStatusMobile.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseCheckStatusMobile responseCheckStatusMobile) {
                            mBusNetwork.post(responseCheckStatusMobile);
                        }

                        @Override
                        public void onErrorNetwork(ErrorCheckStatusMobile errorNetwork) {
                            mBusNetwork.post(errorNetwork);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Positive codes give "Errore HTTP". Zero or negative codes get an
                            // internal message built from getClass(), which here is the anonymous
                            // callback class.
                            String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCheckStatusMobile(errorCode, errorMessage));
                        }
                    });
        } catch (Exception e) {
            // Any exception while signing, encrypting or enqueuing is only logged, and then no
            // event reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceInterface {
        @POST("/ib/content/api/sec/checkstatusmobile")
        Call<String> call(@Header("X-ISP-Signature") String sig, @Body String body);
    }

}
