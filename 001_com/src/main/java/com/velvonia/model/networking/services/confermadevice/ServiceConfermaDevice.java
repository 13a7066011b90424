package com.velvonia.model.networking.services.confermadevice;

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
 * Sends confermadevice and posts the ResponseConfermaDevice or the ErrorConfermaDevice on the
 * network bus.
 */
public class ServiceConfermaDevice {

    private final ConfermaDeviceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceConfermaDevice(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaDeviceInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The binding runs without a session: with a null token no Authorization header is sent.
     */
    public void confermaDevice(RequestConfermaDevice request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/confermadevice";
        try {
            Call<String> call = mInterfaceImpl.confermaDevice(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    token != null ? "Bearer " + token : null,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseConfermaDevice, ErrorConfermaDevice>(ResponseConfermaDevice.class, ErrorConfermaDevice.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaDevice result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaDevice error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaDevice(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ConfermaDeviceInterface {

        @POST("/ib/content/api/sec/confermadevice")
        @Headers("CALLER: INIT")
        Call<String> confermaDevice(@Header("X-ISP-Signature") String signature,
                                    @Header("Authorization") String bearer,
                                    @Body String body);
    }
}
