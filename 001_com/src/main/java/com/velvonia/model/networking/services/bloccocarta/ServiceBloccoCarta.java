package com.velvonia.model.networking.services.bloccocarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Confirms a card block and posts the ResponseBloccoCarta or the ErrorBloccoCarta on the network
 * bus.
 */
public class ServiceBloccoCarta {

    private final BloccoCartaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBloccoCarta(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(BloccoCartaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * typeCredential goes in the TipoCredenziale header; Retrofit leaves a null header out.
     */
    public void requestBloccoCarta(String token, RequestBloccoCarta request, String typeCredential) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardblock/bloccoCarta";
        try {
            Call<String> call = mInterfaceImpl.callBloccoCarta(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    typeCredential,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseBloccoCarta, ErrorBloccoCarta>(ResponseBloccoCarta.class, ErrorBloccoCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBloccoCarta result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorBloccoCarta error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBloccoCarta(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface BloccoCartaInterface {

        @POST("/ib/content/api/app/cardblock/bloccoCarta")
        @Headers("CALLER: INIT")
        Call<String> callBloccoCarta(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearer,
                                     @Header("TipoCredenziale") String tipoCredenziale,
                                     @Body String body);
    }
}
