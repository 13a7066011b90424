package com.velvonia.model.networking.services.cbill.getlistabiller;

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
import retrofit2.http.Url;

/**
 * Loads the list of CBILL billers and posts the ResponseGetListaBiller or the ErrorGetListaBiller
 * on the network bus. Like ServiceGetBolletteInScadenza it takes the path from the caller, which
 * picks the prelogin or the logged-in one.
 */
public class ServiceGetListaBiller {

    private final RequestGetListaBillerInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListaBiller(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetListaBillerInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * urlPath is both the address called and part of the signed text.
     */
    public void requestGetListaBiller(String token, RequestGetListaBiller request, String urlPath) {
        final String json = JacksonUtils.toJson(request);
        final String path = urlPath;
        try {
            Call<String> call = mInterfaceImpl.callGetListaBiller(
                    path,
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetListaBiller, ErrorGetListaBiller>(ResponseGetListaBiller.class, ErrorGetListaBiller.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetListaBiller result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaBiller error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListaBiller(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestGetListaBillerInterface {

        @POST
        @Headers("CALLER: INIT")
        Call<String> callGetListaBiller(@Url String path,
                                        @Header("X-ISP-Signature") String signature,
                                        @Header("Authorization") String bearer,
                                        @Body String body);
    }
}
