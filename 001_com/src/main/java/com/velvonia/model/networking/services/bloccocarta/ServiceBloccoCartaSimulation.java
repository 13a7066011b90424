package com.velvonia.model.networking.services.bloccocarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Simulates a card block and posts the ResponseBloccoCartaSimulation or the
 * ErrorBloccoCartaSimulation on the network bus.
 */
public class ServiceBloccoCartaSimulation {

    private final BloccoCartaSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBloccoCartaSimulation(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(BloccoCartaSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestBloccoCartaSimulation(String token, RequestBloccoCartaSimulation request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardblock/bloccoCartaSimulation";
        try {
            Call<String> call = mInterfaceImpl.callBloccoCartaSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseBloccoCartaSimulation, ErrorBloccoCartaSimulation>(ResponseBloccoCartaSimulation.class, ErrorBloccoCartaSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBloccoCartaSimulation result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorBloccoCartaSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBloccoCartaSimulation(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface BloccoCartaSimulationInterface {

        @POST("/ib/content/api/app/cardblock/bloccoCartaSimulation")
        @Headers("CALLER: INIT")
        Call<String> callBloccoCartaSimulation(@Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String bearer,
                                               @Body String body);
    }
}
