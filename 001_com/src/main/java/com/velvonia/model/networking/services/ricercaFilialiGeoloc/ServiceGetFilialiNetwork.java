package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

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
 * Searches the branches around a position.
 */
public class ServiceGetFilialiNetwork {

    private static final String TAG = "ServiceGetFilialiNetwork";
    private static final String PATH = "/ib/content/api/app/filialiservice/ricercaFilialiGeoloc";

    private final ServiceGetFilialiNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetFilialiNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetFilialiNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetFilialiNetwork or the ErrorRicercaFilialiGeoloc on the network bus;
     * nothing is returned.
     */
    public void callGetFiliali(String pToken, RequestGetFilialiNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callGetFiliali: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetFiliali(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetFilialiNetwork, ErrorRicercaFilialiGeoloc>(ResponseGetFilialiNetwork.class, ErrorRicercaFilialiGeoloc.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetFilialiNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRicercaFilialiGeoloc pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRicercaFilialiGeoloc(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetFilialiNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetFiliali(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
