package com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.request.RequestUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.response.ResponseUnlockWalletConfirmation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Confirms the unlock of the Masterpass wallet on the path given by the caller.
 */
public class ServiceUnlockWalletConfirmation {

    private static final String TAG = "ServiceUnlockWalletConfirmation";

    private final ServiceUnlockWalletConfirmationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceUnlockWalletConfirmation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceUnlockWalletConfirmationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseUnlockWalletConfirmation or the ErrorUnlockWalletConfirmation on the
     * network bus; nothing is returned.
     */
    public void callUnlockWalletConfirmation(String pToken, String pPath, String pTipoCredenziale, RequestUnlockWalletConfirmation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callUnlockWalletConfirmation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callUnlockWalletConfirmation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    "Bearer " + pToken,
                    pPath,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseUnlockWalletConfirmation, ErrorUnlockWalletConfirmation>(ResponseUnlockWalletConfirmation.class, ErrorUnlockWalletConfirmation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseUnlockWalletConfirmation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorUnlockWalletConfirmation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorUnlockWalletConfirmation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceUnlockWalletConfirmationInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callUnlockWalletConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
