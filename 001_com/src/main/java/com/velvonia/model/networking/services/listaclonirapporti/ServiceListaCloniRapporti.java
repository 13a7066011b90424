package com.velvonia.model.networking.services.listaclonirapporti;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.PayloadNull;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the banks of the group where the customer holds a copy of his accounts and posts the
 * ResponseListaCloniRapporti or the ErrorListaCloniRapporti on the network bus.
 */
public class ServiceListaCloniRapporti {

    private final ListaCloniRapportiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceListaCloniRapporti(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ListaCloniRapportiInterface.class);
        mBusNetwork = busNetwork;
    }

    public void getListaCloni(String token) {
        final String json = JacksonUtils.toJson(new PayloadNull());
        final String path = "/ib/content/api/app/myprofile/listaCloniRapporti";
        try {
            Call<String> call = mInterfaceImpl.callListaCloni(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseListaCloniRapporti, ErrorListaCloniRapporti>(ResponseListaCloniRapporti.class, ErrorListaCloniRapporti.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseListaCloniRapporti result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorListaCloniRapporti error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorListaCloniRapporti(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ListaCloniRapportiInterface {

        @POST("/ib/content/api/app/myprofile/listaCloniRapporti")
        @Headers("CALLER: INIT")
        Call<String> callListaCloni(@Header("X-ISP-Signature") String signature,
                                    @Header("Authorization") String bearer,
                                    @Body String body);
    }
}
