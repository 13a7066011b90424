package com.velvonia.model.networking.services.richiestalistadevice;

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
 * Reads the devices the customer enrolled. The request carries no data, so an empty request is
 * sent.
 */
public class ServiceRichiestaListaDevice {

    private static final String TAG = "ServiceRichiestaListaDevice";
    private static final String PATH = "/ib/content/api/app/managedevice/recuperaListaDevice";

    private final ServiceRichiestaListaDeviceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRichiestaListaDevice(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRichiestaListaDeviceInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRichiestaListaDevice or the ErrorRichiestaListaDevice on the network bus;
     * nothing is returned.
     */
    public void getListaDevice(String pToken) {
        final String payload = JacksonUtils.toJson(new RequestRichiestaListaDevice());
        LogUtils.logInfo(TAG, "getListaDevice: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRecuperaListaDevice(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRichiestaListaDevice, ErrorRichiestaListaDevice>(ResponseRichiestaListaDevice.class, ErrorRichiestaListaDevice.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRichiestaListaDevice pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRichiestaListaDevice pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRichiestaListaDevice(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceRichiestaListaDeviceInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRecuperaListaDevice(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
