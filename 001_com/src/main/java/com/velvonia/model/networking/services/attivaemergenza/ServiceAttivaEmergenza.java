package com.velvonia.model.networking.services.attivaemergenza;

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
 * Sends attivaemergenza, step 1 of the emergency device binding, and posts the
 * ResponseAttivaEmergenza or the ErrorAttivaEmergenza on the network bus. Like step 2 it runs
 * before login.
 */
public class ServiceAttivaEmergenza {

    private final AttivaEmergenzaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAttivaEmergenza(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(AttivaEmergenzaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * A null token sends an empty Authorization header, as step 2 does.
     */
    public void attivaEmergenza(RequestAttivaEmergenza request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/attivaemergenza";
        try {
            Call<String> call = mInterfaceImpl.attivaEmergenza(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    token != null ? "Bearer " + token : "",
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseAttivaEmergenza, ErrorAttivaEmergenza>(ResponseAttivaEmergenza.class, ErrorAttivaEmergenza.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAttivaEmergenza result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorAttivaEmergenza error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAttivaEmergenza(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface AttivaEmergenzaInterface {

        @POST("/ib/content/api/sec/attivaemergenza")
        @Headers("CALLER: INIT")
        Call<String> attivaEmergenza(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearer,
                                     @Body String body);
    }
}
