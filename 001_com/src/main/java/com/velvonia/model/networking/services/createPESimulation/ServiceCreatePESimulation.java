package com.velvonia.model.networking.services.createPESimulation;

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
 * Simulates an emergency cash withdrawal and posts the ResponseCreatePESimulationNetwork or the
 * ErrorCreatePESimulation on the network bus.
 */
public class ServiceCreatePESimulation {

    private final CreatePESimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCreatePESimulation(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CreatePESimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callCreatePESimulation(String token, RequestCreatePESimulationNetwork request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardless/createPESimulation";
        try {
            Call<String> call = mInterfaceImpl.callCreatePESimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCreatePESimulationNetwork, ErrorCreatePESimulation>(ResponseCreatePESimulationNetwork.class, ErrorCreatePESimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCreatePESimulationNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCreatePESimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCreatePESimulation(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CreatePESimulationInterface {

        @POST("/ib/content/api/app/cardless/createPESimulation")
        @Headers("CALLER: INIT")
        Call<String> callCreatePESimulation(@Header("X-ISP-Signature") String signature,
                                            @Header("Authorization") String bearer,
                                            @Body String body);
    }
}
