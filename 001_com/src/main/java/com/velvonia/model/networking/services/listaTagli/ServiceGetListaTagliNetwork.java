package com.velvonia.model.networking.services.listaTagli;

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
 * Reads the amounts of a mobile top-up and posts the ResponseGetListaTagliNetwork or the
 * ErrorListaTagli on the network bus.
 */
public class ServiceGetListaTagliNetwork {

    private final GetListaTagliNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListaTagliNetwork(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetListaTagliNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetListaTagli(String token, RequestGetListaTagliNetwork request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/ricaricaCellulare/listaTagli";
        try {
            Call<String> call = mInterfaceImpl.callGetListaTagli(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetListaTagliNetwork, ErrorListaTagli>(ResponseGetListaTagliNetwork.class, ErrorListaTagli.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetListaTagliNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorListaTagli error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorListaTagli(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetListaTagliNetworkInterface {

        @POST("/ib/content/api/app/ricaricaCellulare/listaTagli")
        @Headers("CALLER: INIT")
        Call<String> callGetListaTagli(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String bearer,
                                       @Body String body);
    }
}
