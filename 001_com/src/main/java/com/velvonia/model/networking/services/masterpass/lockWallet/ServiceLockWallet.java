package com.velvonia.model.networking.services.masterpass.lockWallet;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.RequestEmptyPayload;
import com.velvonia.model.networking.services.masterpass.lockWallet.request.ResponseLockWallet;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Locks the Masterpass wallet. Like the other wallet services it takes the path from the caller
 * and sends an empty payload.
 */
public class ServiceLockWallet {

    private static final String TAG = "ServiceLockWallet";

    private final ServiceLockWalletInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceLockWallet(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceLockWalletInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseLockWallet or the ErrorLockWallet on the network bus; nothing is returned.
     */
    public void callLockWallet(String pToken, String pPath, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(new RequestEmptyPayload());
        LogUtils.logInfo(TAG, "callLockWallet: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callLockWallet(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    "Bearer " + pToken,
                    pPath,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseLockWallet, ErrorLockWallet>(ResponseLockWallet.class, ErrorLockWallet.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseLockWallet pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorLockWallet pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorLockWallet(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceLockWalletInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callLockWallet(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
