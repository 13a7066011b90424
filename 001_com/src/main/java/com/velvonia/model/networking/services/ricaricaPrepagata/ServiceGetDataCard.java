package com.velvonia.model.networking.services.ricaricaPrepagata;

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
 * Reads the data of a prepaid card to top up, for a logged-in customer.
 */
public class ServiceGetDataCard {

    private static final String TAG = "ServiceGetDataCard";
    private static final String PATH = "/ib/content/api/app/prepaidCards/getDataCard";

    private final ServiceGetDataCardInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetDataCard(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetDataCardInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetDataCard or the ErrorGetDataCard on the network bus; nothing is
     * returned.
     */
    public void requestGetDataCard(String pToken, RequestGetDataCard pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestGetDataCard: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetDataCard(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetDataCard, ErrorGetDataCard>(ResponseGetDataCard.class, ErrorGetDataCard.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetDataCard pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetDataCard pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetDataCard(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetDataCardInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetDataCard(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
