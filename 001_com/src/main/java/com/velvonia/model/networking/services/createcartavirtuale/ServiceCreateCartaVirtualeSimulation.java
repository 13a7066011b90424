package com.velvonia.model.networking.services.createcartavirtuale;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Simulates the creation of a virtual card and posts the ResponseCreateCartaVirtualeSimulation or
 * the ErrorCreateCartaVirtualeSimulation on the network bus.
 */
public class ServiceCreateCartaVirtualeSimulation {

    private final CreateCartaVirtualeSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCreateCartaVirtualeSimulation(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CreateCartaVirtualeSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestCreateCartaVirtualeSimulation(String token, RequestCreateCartaVirtualeSimulation request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cartevirtuali/createSimulation";
        try {
            Call<String> call = mInterfaceImpl.callCreateCartaVirtualeSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCreateCartaVirtualeSimulation, ErrorCreateCartaVirtualeSimulation>(ResponseCreateCartaVirtualeSimulation.class, ErrorCreateCartaVirtualeSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCreateCartaVirtualeSimulation result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCreateCartaVirtualeSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCreateCartaVirtualeSimulation(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CreateCartaVirtualeSimulationInterface {

        @POST("/ib/content/api/app/cartevirtuali/createSimulation")
        @Headers("CALLER: INIT")
        Call<String> callCreateCartaVirtualeSimulation(@Header("X-ISP-Signature") String signature,
                                                       @Header("Authorization") String bearer,
                                                       @Body String body);
    }
}
