package com.velvonia.model.networking.services.fakeSaldi;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getSaldi.RequestGetSaldi;

import java.util.List;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the balances of the given accounts before login, with the prelogin session token, and
 * posts the ResponseFakeSaldi or the ErrorFakeSaldi on the network bus.
 */
public class ServiceFakeSaldi {

    private final FakeSaldiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceFakeSaldi(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(FakeSaldiInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestFakeSaldi(String token, List<String> rapporti) {
        final String json = JacksonUtils.toJson(new RequestGetSaldi(rapporti));
        final String path = "/ib/content/api/app/prelogin/globalposition/getSaldi";
        try {
            Call<String> call = mInterfaceImpl.callFakeSaldi(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseFakeSaldi, ErrorFakeSaldi>(ResponseFakeSaldi.class, ErrorFakeSaldi.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseFakeSaldi result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorFakeSaldi error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorFakeSaldi(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            mBusNetwork.post(new ErrorFakeSaldi(0, ErrorNetwork.Messages.INTERNAL(ServiceFakeSaldi.class)));
        }
    }

    public interface FakeSaldiInterface {

        @POST("/ib/content/api/app/prelogin/globalposition/getSaldi")
        @Headers("CALLER: INIT")
        Call<String> callFakeSaldi(@Header("X-ISP-Signature") String signature,
                                   @Header("Authorization") String bearer,
                                   @Body String body);
    }
}
