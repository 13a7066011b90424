package com.velvonia.model.networking.services.listaEtichette;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequest;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the customer's labels and posts the ListaEtichetteResponse or the
 * ListaEtichetteErrorNetwork on the network bus.
 */
public class ServiceListaEtichette {

    private final ListaEtichetteInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceListaEtichette(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ListaEtichetteInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callListaEtichette(String token, ListaEtichetteRequest request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/etichette/listaEtichette";
        try {
            Call<String> call = mInterfaceImpl.callListaEtichette(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ListaEtichetteResponse, ListaEtichetteErrorNetwork>(ListaEtichetteResponse.class, ListaEtichetteErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ListaEtichetteResponse result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ListaEtichetteErrorNetwork error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ListaEtichetteErrorNetwork(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ListaEtichetteInterface {

        @POST("/ib/content/api/app/etichette/listaEtichette")
        @Headers("CALLER: INIT")
        Call<String> callListaEtichette(@Header("X-ISP-Signature") String signature,
                                        @Header("Authorization") String bearer,
                                        @Body String body);
    }
}
