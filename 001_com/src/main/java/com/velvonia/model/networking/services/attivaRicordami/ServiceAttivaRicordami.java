package com.velvonia.model.networking.services.attivaRicordami;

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
 * Sends attivaricordami and posts the ResponseAttivaRicordami or the ErrorAttivaRicordami on the
 * network bus.
 */
public class ServiceAttivaRicordami {

    private final AttivaRicordamiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAttivaRicordami(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(AttivaRicordamiInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * token is the first-level token the Repository passes (the customer's username token).
     */
    public void callAttivaRicordami(RequestAttivaRicordami request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/attivaricordami";
        try {
            Call<String> call = mInterfaceImpl.callAttivaRicordami(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseAttivaRicordami, ErrorAttivaRicordami>(ResponseAttivaRicordami.class, ErrorAttivaRicordami.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAttivaRicordami result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorAttivaRicordami error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAttivaRicordami(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface AttivaRicordamiInterface {

        @POST("/ib/content/api/sec/login/attivaricordami")
        @Headers("CALLER: INIT")
        Call<String> callAttivaRicordami(@Header("X-ISP-Signature") String signature,
                                         @Header("Authorization") String bearer,
                                         @Body String body);
    }
}
