package com.velvonia.model.networking.services.prelievolimiti;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the withdrawal and payment limits of the customer. The request has no parameters.
 */
public class PrelievoLimitiService {

    private static final String TAG = "PrelievoLimitiService";
    private static final String PATH = "/ib/content/api/app/myprofile/prelievoLimiti";

    private final PrelievoLimitiServiceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public PrelievoLimitiService(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(PrelievoLimitiServiceInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the PrelievoLimitiResponse or the ErrorPrelievoLimiti on the network bus; nothing is
     * returned.
     */
    public void callPrelievoLimiti(String pToken, GenericPayload pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callPrelievoLimiti: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPrelievoLimiti(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<PrelievoLimitiResponse, ErrorPrelievoLimiti>(PrelievoLimitiResponse.class, ErrorPrelievoLimiti.class, mBusNetwork) {

                @Override
                public void onSuccess(PrelievoLimitiResponse pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPrelievoLimiti pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPrelievoLimiti(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: logged and posted as a local failure.
            LogUtils.logThrowable(e);
            mBusNetwork.post(new ErrorPrelievoLimiti(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface PrelievoLimitiServiceInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callPrelievoLimiti(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
