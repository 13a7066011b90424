package com.velvonia.model.networking.services.checkots;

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
 * Sends checkots and posts the ResponseCheckOts or the ErrorCheckOts on the network bus.
 */
public class ServiceCheckOts {

    private final CheckOtsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckOts(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckOtsInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * type goes in the TipoCredenziale header, as in checkotp; Retrofit leaves a null header out.
     */
    public void callCheckOts(RequestCheckOts request, String token, String type) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/checkots";
        try {
            Call<String> call = mInterfaceImpl.callCheckOts(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    type,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckOts, ErrorCheckOts>(ResponseCheckOts.class, ErrorCheckOts.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckOts result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckOts error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckOts(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckOtsInterface {

        @POST("/ib/content/api/sec/login/checkots")
        @Headers("CALLER: INIT")
        Call<String> callCheckOts(@Header("X-ISP-Signature") String signature,
                                  @Header("Authorization") String bearer,
                                  @Header("TipoCredenziale") String tipoCredenziale,
                                  @Body String body);
    }
}
