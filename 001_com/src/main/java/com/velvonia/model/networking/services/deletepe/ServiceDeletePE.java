package com.velvonia.model.networking.services.deletepe;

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

/**
 * Sends deletePE, the cancellation of the emergency cash withdrawal, and posts the
 * ResponseDeletePE or the ErrorDeletePE on the network bus.
 */
public class ServiceDeletePE {

    private final DeletePEInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeletePE(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DeletePEInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callDeletePE(String token, RequestDeletePE request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardless/deletePE";
        try {
            Call<String> call = mInterfaceImpl.callDeletePE(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDeletePE, ErrorDeletePE>(ResponseDeletePE.class, ErrorDeletePE.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeletePE result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDeletePE error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDeletePE(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DeletePEInterface {

        @POST("/ib/content/api/app/cardless/deletePE")
        @Headers("CALLER: INIT")
        Call<String> callDeletePE(@Header("X-ISP-Signature") String signature,
                                  @Header("Authorization") String bearer,
                                  @Body String body);
    }
}
