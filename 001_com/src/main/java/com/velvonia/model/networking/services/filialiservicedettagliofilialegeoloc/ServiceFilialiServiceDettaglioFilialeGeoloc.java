package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.ResponseFilialiServiceDettaglioFilialeGeoloc;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the detail of a branch through filialiservice (the card screens, to deliver a card there)
 * and posts the ResponseFilialiServiceDettaglioFilialeGeoloc or the
 * ErrorFilialiServiceDettaglioFilialeGeoloc on the network bus.
 */
public class ServiceFilialiServiceDettaglioFilialeGeoloc {

    private final FilialiServiceDettaglioFilialeGeolocInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceFilialiServiceDettaglioFilialeGeoloc(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(FilialiServiceDettaglioFilialeGeolocInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestFilialiServiceDettaglioFilialeGeoloc(String token, RequestFilialiServiceDettaglioFilialeGeoloc request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/filialiservice/dettaglioFilialeGeoloc";
        try {
            Call<String> call = mInterfaceImpl.callFilialiServiceDettaglioFilialeGeoloc(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseFilialiServiceDettaglioFilialeGeoloc, ErrorFilialiServiceDettaglioFilialeGeoloc>(ResponseFilialiServiceDettaglioFilialeGeoloc.class, ErrorFilialiServiceDettaglioFilialeGeoloc.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseFilialiServiceDettaglioFilialeGeoloc result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorFilialiServiceDettaglioFilialeGeoloc error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorFilialiServiceDettaglioFilialeGeoloc(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface FilialiServiceDettaglioFilialeGeolocInterface {

        @POST("/ib/content/api/app/filialiservice/dettaglioFilialeGeoloc")
        @Headers("CALLER: INIT")
        Call<String> callFilialiServiceDettaglioFilialeGeoloc(@Header("X-ISP-Signature") String signature,
                                                              @Header("Authorization") String bearer,
                                                              @Body String body);
    }
}
