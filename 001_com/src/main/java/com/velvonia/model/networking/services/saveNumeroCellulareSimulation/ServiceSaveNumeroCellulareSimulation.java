package com.velvonia.model.networking.services.saveNumeroCellulareSimulation;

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
 * Simulates the change of the Jiffy phone number.
 */
public class ServiceSaveNumeroCellulareSimulation {

    private static final String TAG = "ServiceSaveNumeroCellulareSimulation";
    private static final String PATH = "/ib/content/api/app/cellulareJiffyService/saveNumeroCellulareSimulation";

    private final ServiceSaveNumeroCellulareSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSaveNumeroCellulareSimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSaveNumeroCellulareSimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSaveNumeroCellulareSimulationNetwork or the
     * ErrorSaveNumeroCellulareSimulation on the network bus; nothing is returned.
     */
    public void requestSaveNumeroCellulareSimulation(String pToken, RequestSaveNumeroCellulareSimulationNetwork pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSaveNumeroCellulareSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSaveNumeroCellulareSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSaveNumeroCellulareSimulationNetwork, ErrorSaveNumeroCellulareSimulation>(ResponseSaveNumeroCellulareSimulationNetwork.class, ErrorSaveNumeroCellulareSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSaveNumeroCellulareSimulationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSaveNumeroCellulareSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSaveNumeroCellulareSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSaveNumeroCellulareSimulationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSaveNumeroCellulareSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
