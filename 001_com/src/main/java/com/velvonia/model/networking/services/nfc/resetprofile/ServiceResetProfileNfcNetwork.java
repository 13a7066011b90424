package com.velvonia.model.networking.services.nfc.resetprofile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ResetProfileErrorNetwork;
import com.velvonia.model.networking.services.nfc.resetprofile.request.RequestResetProfileNfc;
import com.velvonia.model.networking.services.nfc.resetprofile.response.ResponseResetProfileNfc;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Deletes the NFC card data of the device on the server.
 */
public class ServiceResetProfileNfcNetwork {

    private static final String TAG = "ServiceResetProfileNfcNetwork";
    private static final String PATH = "/ib/content/api/app/nfc/deleteCPS_V2";

    private final ServiceResetProfileNfcNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceResetProfileNfcNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceResetProfileNfcNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseResetProfileNfc or the ResetProfileErrorNetwork on the network bus;
     * nothing is returned.
     */
    public void callResetProfileNfc(String pToken, RequestResetProfileNfc pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callResetProfileNfc: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callResetProfileNfc(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseResetProfileNfc, ResetProfileErrorNetwork>(ResponseResetProfileNfc.class, ResetProfileErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseResetProfileNfc pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ResetProfileErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ResetProfileErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceResetProfileNfcNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callResetProfileNfc(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
