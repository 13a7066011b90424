package com.velvonia.model.networking.services.simulaRicaricaCellulare;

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
 * Simulates a phone top-up for a logged-in customer.
 */
public class ServiceSimulaRicaricaCellulare {

    private static final String TAG = "ServiceSimulaRicaricaCellulare";
    private static final String PATH = "/ib/content/api/app/ricaricaCellulare/simulaRicaricaCellulare";

    private final ServiceSimulaRicaricaCellulareInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSimulaRicaricaCellulare(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSimulaRicaricaCellulareInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSimulaRicaricaCellulareNetwork or the ErrorSimulaRicaricaCellulare on the
     * network bus; nothing is returned.
     */
    public void requestSimulaRicaricaCellulare(String pToken, RequestSimulaRicaricaCellulareNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSimulaRicaricaCellulare: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSimulaRicaricaCellulare(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSimulaRicaricaCellulareNetwork, ErrorSimulaRicaricaCellulare>(ResponseSimulaRicaricaCellulareNetwork.class, ErrorSimulaRicaricaCellulare.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSimulaRicaricaCellulareNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSimulaRicaricaCellulare pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSimulaRicaricaCellulare(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSimulaRicaricaCellulareInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSimulaRicaricaCellulare(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
