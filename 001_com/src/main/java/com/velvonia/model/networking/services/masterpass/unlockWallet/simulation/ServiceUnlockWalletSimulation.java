package com.velvonia.model.networking.services.masterpass.unlockWallet.simulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.RequestEmptyPayload;
import com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.response.ResponseUnlockWalletSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Simulates the unlock of the Masterpass wallet; the reply says whether an OTP is needed and
 * carries the operation id. The body is an empty payload.
 */
public class ServiceUnlockWalletSimulation {

    private static final String TAG = "ServiceUnlockWalletSimulation";

    private final ServiceUnlockWalletSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceUnlockWalletSimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceUnlockWalletSimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseUnlockWalletSimulation or the ErrorUnlockWalletSimulation on the network
     * bus; nothing is returned.
     */
    public void callUnlockWalletSimulation(String pToken, String pPath, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(new RequestEmptyPayload());
        LogUtils.logInfo(TAG, "callUnlockWalletSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callUnlockWalletSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    "Bearer " + pToken,
                    pPath,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseUnlockWalletSimulation, ErrorUnlockWalletSimulation>(ResponseUnlockWalletSimulation.class, ErrorUnlockWalletSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseUnlockWalletSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorUnlockWalletSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorUnlockWalletSimulation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceUnlockWalletSimulationInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callUnlockWalletSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
