package com.velvonia.model.networking.services.trad2smart.aggiungidevice;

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
 * Sends the first step of adding a device (the PIN check) and reports the outcome on the network
 * bus as a ResponseAggiungiDevice or an ErrorAggiungiDevice.
 */
public class ServiceAggiungiDevice {

    private static final String TAG = "ServiceAggiungiDevice";
    private static final String PATH = "/ib/content/api/sec/aggiungidevice";

    private final ServiceAggiungiDeviceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAggiungiDevice(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceAggiungiDeviceInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseAggiungiDevice or the ErrorAggiungiDevice on the network bus; nothing is
     * returned.
     */
    public void aggiungiDevice(String pToken, RequestAggiungiDevice pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "aggiungiDevice: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.postAggiungiDevice(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseAggiungiDevice, ErrorAggiungiDevice>(ResponseAggiungiDevice.class, ErrorAggiungiDevice.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAggiungiDevice pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorAggiungiDevice pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAggiungiDevice(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceAggiungiDeviceInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> postAggiungiDevice(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
