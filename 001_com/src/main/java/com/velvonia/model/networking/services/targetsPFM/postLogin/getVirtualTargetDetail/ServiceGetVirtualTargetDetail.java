package com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail;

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
 * Reads the detail of one virtual target of the customer.
 */
public class ServiceGetVirtualTargetDetail {

    private static final String TAG = "ServiceGetVirtualTargetDetail";
    private static final String PATH = "/ib/content/api/app/infografica/getTimelineGoalDetail";

    private final ServiceGetVirtualTargetDetailInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetVirtualTargetDetail(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetVirtualTargetDetailInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetVirtualTargetDetail or the ErrorGetVirtualTargetDetail on the network
     * bus; nothing is returned.
     */
    public void requestGetVirtualTargetDetail(String pToken, Integer pRelationId, RequestGetVirtualTargetDetail.OperationEnum pOperation, Integer pTargetCode) {
        final String payload = JacksonUtils.toJson(new RequestGetVirtualTargetDetail(pRelationId, pOperation, pTargetCode));
        LogUtils.logInfo(TAG, "requestGetVirtualTargetDetail: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetVirtualTargetDetail(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetVirtualTargetDetail, ErrorGetVirtualTargetDetail>(ResponseGetVirtualTargetDetail.class, ErrorGetVirtualTargetDetail.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetVirtualTargetDetail pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetVirtualTargetDetail pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetVirtualTargetDetail(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetVirtualTargetDetailInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetVirtualTargetDetail(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
