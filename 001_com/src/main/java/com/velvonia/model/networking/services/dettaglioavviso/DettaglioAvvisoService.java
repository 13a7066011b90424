package com.velvonia.model.networking.services.dettaglioavviso;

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
 * Reads a notice and posts the DettaglioAvvisoResponse or the ErrorDettaglioAvviso on the network
 * bus.
 */
public class DettaglioAvvisoService {

    private final DettaglioAvvisoServiceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public DettaglioAvvisoService(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DettaglioAvvisoServiceInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callDettaglioAvviso(String token, DettaglioAvvisoRequest request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/avvisi/dettaglioAvviso";
        try {
            Call<String> call = mInterfaceImpl.callDettaglioAvviso(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<DettaglioAvvisoResponse, ErrorDettaglioAvviso>(DettaglioAvvisoResponse.class, ErrorDettaglioAvviso.class, mBusNetwork) {

                @Override
                public void onSuccess(DettaglioAvvisoResponse result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDettaglioAvviso error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDettaglioAvviso(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DettaglioAvvisoServiceInterface {

        @POST("/ib/content/api/app/avvisi/dettaglioAvviso")
        @Headers("CALLER: INIT")
        Call<String> callDettaglioAvviso(@Header("X-ISP-Signature") String signature,
                                         @Header("Authorization") String bearer,
                                         @Body String body);
    }
}
