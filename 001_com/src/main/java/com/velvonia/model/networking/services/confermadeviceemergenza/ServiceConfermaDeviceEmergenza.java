package com.velvonia.model.networking.services.confermadeviceemergenza;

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
 * Sends confermadeviceemergenza and posts the ResponseConfermaDeviceEmergenza or the
 * ErrorConfermaDeviceEmergenza on the network bus.
 */
public class ServiceConfermaDeviceEmergenza {

    private final ConfermaDeviceEmergenzaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceConfermaDeviceEmergenza(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaDeviceEmergenzaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * As in the two activation steps, a null token sends an empty Authorization header; type goes
     * in TipoCredenziale and is left out when null.
     */
    public void confermaDeviceEmergenza(RequestConfermaDeviceEmergenza request, String token, String type) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/confermadeviceemergenza";
        try {
            Call<String> call = mInterfaceImpl.confermaDeviceEmergenza(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    token != null ? "Bearer " + token : "",
                    type,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseConfermaDeviceEmergenza, ErrorConfermaDeviceEmergenza>(ResponseConfermaDeviceEmergenza.class, ErrorConfermaDeviceEmergenza.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaDeviceEmergenza result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaDeviceEmergenza error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaDeviceEmergenza(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ConfermaDeviceEmergenzaInterface {

        @POST("/ib/content/api/sec/confermadeviceemergenza")
        @Headers("CALLER: INIT")
        Call<String> confermaDeviceEmergenza(@Header("X-ISP-Signature") String signature,
                                             @Header("Authorization") String bearer,
                                             @Header("TipoCredenziale") String tipoCredenziale,
                                             @Body String body);
    }
}
