package com.velvonia.model.networking.services.nfc.checktur;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.checktur.request.NfcCheckTurRequest;
import com.velvonia.model.networking.services.nfc.checktur.response.NfcCheckTurResponse;
import com.velvonia.model.networking.services.nfc.errors.NfcCheckTurErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Checks a Samsung Pay token with the bank.
 */
public class ServiceNfcCheckTur {

    private static final String TAG = "ServiceNfcCheckTur";
    private static final String PATH = "/ib/content/api/app/nfc/checkTur";

    private final ServiceNfcCheckTurInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceNfcCheckTur(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceNfcCheckTurInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the NfcCheckTurResponse or the NfcCheckTurErrorNetwork on the network bus; nothing is
     * returned.
     */
    public void callCheckTur(String pToken, NfcCheckTurRequest pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callCheckTur: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callCheckTur(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<NfcCheckTurResponse, NfcCheckTurErrorNetwork>(NfcCheckTurResponse.class, NfcCheckTurErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(NfcCheckTurResponse pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcCheckTurErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcCheckTurErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceNfcCheckTurInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callCheckTur(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
