package com.velvonia.model.networking.services.createcartavirtuale;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Creates a virtual card and posts the ResponseCreateCartaVirtuale or the ErrorCreateCartaVirtuale
 * on the network bus.
 */
public class ServiceCreateCartaVirtuale {

    private final CreateCartaVirtualeInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCreateCartaVirtuale(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CreateCartaVirtualeInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * typeCredential goes in the TipoCredenziale header; Retrofit leaves a null header out.
     */
    public void requestCreateCartaVirtuale(String token, RequestCreateCartaVirtuale request, String typeCredential) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cartevirtuali/create";
        try {
            Call<String> call = mInterfaceImpl.callCreateCartaVirtuale(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    typeCredential,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCreateCartaVirtuale, ErrorCreateCartaVirtuale>(ResponseCreateCartaVirtuale.class, ErrorCreateCartaVirtuale.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCreateCartaVirtuale result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCreateCartaVirtuale error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCreateCartaVirtuale(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CreateCartaVirtualeInterface {

        @POST("/ib/content/api/app/cartevirtuali/create")
        @Headers("CALLER: INIT")
        Call<String> callCreateCartaVirtuale(@Header("X-ISP-Signature") String signature,
                                             @Header("Authorization") String bearer,
                                             @Header("TipoCredenziale") String tipoCredenziale,
                                             @Body String body);
    }
}
