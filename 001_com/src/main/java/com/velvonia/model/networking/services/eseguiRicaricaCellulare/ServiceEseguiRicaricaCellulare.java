package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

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
 * Executes a simulated mobile top-up and posts the ResponseEseguiRicaricaCellulareNetwork or the
 * ErrorEseguiRicaricaCellulare on the network bus.
 */
public class ServiceEseguiRicaricaCellulare {

    private final EseguiRicaricaCellulareInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEseguiRicaricaCellulare(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(EseguiRicaricaCellulareInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * credenziale goes in the TipoCredenziale header, as in the prelogin variant; Retrofit leaves
     * a null header out.
     */
    public void requestEseguiRicaricaCellulare(String token, RequestEseguiRicaricaCellulareNetwork request, String credenziale) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/ricaricaCellulare/eseguiRicaricaCellulare";
        try {
            Call<String> call = mInterfaceImpl.callEseguiRicaricaCellulare(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    credenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseEseguiRicaricaCellulareNetwork, ErrorEseguiRicaricaCellulare>(ResponseEseguiRicaricaCellulareNetwork.class, ErrorEseguiRicaricaCellulare.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEseguiRicaricaCellulareNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorEseguiRicaricaCellulare error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEseguiRicaricaCellulare(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface EseguiRicaricaCellulareInterface {

        @POST("/ib/content/api/app/ricaricaCellulare/eseguiRicaricaCellulare")
        @Headers("CALLER: INIT")
        Call<String> callEseguiRicaricaCellulare(@Header("X-ISP-Signature") String signature,
                                                 @Header("Authorization") String bearer,
                                                 @Header("TipoCredenziale") String tipoCredenziale,
                                                 @Body String body);
    }
}
