package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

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
 * Reads the detail of a branch and posts the ResponseGetDettagliFilialeNetwork or the
 * ErrorGetDettagliFiliale on the network bus.
 */
public class ServiceDettaglioFililaleGeoloc {

    private final DettaglioFililaleGeolocInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDettaglioFililaleGeoloc(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DettaglioFililaleGeolocInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callDettaglioFilialeGeoloc(RequestGetDettagliFilialeNetwork request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/public/filiale/dettaglioFilialeGeoloc";
        try {
            Call<String> call = mInterfaceImpl.callDettaglioFilialeGeoloc(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetDettagliFilialeNetwork, ErrorGetDettagliFiliale>(ResponseGetDettagliFilialeNetwork.class, ErrorGetDettagliFiliale.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetDettagliFilialeNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliFiliale error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetDettagliFiliale(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DettaglioFililaleGeolocInterface {

        @POST("/ib/content/api/app/public/filiale/dettaglioFilialeGeoloc")
        @Headers("CALLER: INIT")
        Call<String> callDettaglioFilialeGeoloc(@Header("X-ISP-Signature") String signature,
                                                @Header("Authorization") String bearer,
                                                @Body String body);
    }
}
