package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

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
 * Removes Jiffy favourites and posts the ResponseEliminaPreferitiJiffyNetwork or the
 * ErrorEliminaPreferiti on the network bus. The caller gives the path, the prelogin or the logged-
 * in one.
 */
public class ServiceEliminaPreferitiJiffy {

    private final EliminaPreferitiJiffyInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEliminaPreferitiJiffy(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(EliminaPreferitiJiffyInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestEliminaPreferitiJiffy(String token, RequestEliminaPreferitiJiffyNetwork request, String urlPath) {
        final String json = JacksonUtils.toJson(request);
        final String path = urlPath;
        try {
            Call<String> call = mInterfaceImpl.callEliminaPreferitiJiffy(
                    path,
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseEliminaPreferitiJiffyNetwork, ErrorEliminaPreferiti>(ResponseEliminaPreferitiJiffyNetwork.class, ErrorEliminaPreferiti.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEliminaPreferitiJiffyNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorEliminaPreferiti error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEliminaPreferiti(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface EliminaPreferitiJiffyInterface {

        @POST
        @Headers("CALLER: INIT")
        Call<String> callEliminaPreferitiJiffy(@Url String path,
                                               @Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String bearer,
                                               @Body String body);
    }
}
