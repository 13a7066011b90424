package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount;

import java.math.BigDecimal;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount.RequestDepositOrWithdrawalPutAmountTarget;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Moves an amount between the free balance and a target of a logged-in customer. The request is
 * the same as in prelogin.
 */
public class ServiceDepositOrWithdrawalPutAmountTarget {

    private static final String TAG = "ServiceDepositOrWithdrawalPutAmountTarget";
    private static final String PATH = "/ib/content/api/app/salvadanaioplus/versaSuPrelevaDaObiettivo";

    private final ServiceDepositOrWithdrawalPutAmountTargetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDepositOrWithdrawalPutAmountTarget(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceDepositOrWithdrawalPutAmountTargetInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseDepositOrWithdrawalPutAmountTarget or the
     * ErrorDepositOrWithdrawalPutAmountTarget on the network bus; nothing is returned.
     */
    public void requestDepositOrWithdrawalPutAmountTargetPrelogin(String pToken, ResponseListTargetsPayload.Target pDepositTarget, ResponseListTargetsPayload.Target pWithdrawalTarget, BigDecimal pAmount, String pReportCode, int pReportType, String pReportId) {
        final String payload = JacksonUtils.toJson(new RequestDepositOrWithdrawalPutAmountTarget(pDepositTarget, pWithdrawalTarget, pAmount, pReportCode, pReportType, pReportId));
        LogUtils.logInfo(TAG, "requestDepositOrWithdrawalPutAmountTargetPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callDepositOrWithdrawalPutAmountTarget(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseDepositOrWithdrawalPutAmountTarget, ErrorDepositOrWithdrawalPutAmountTarget>(ResponseDepositOrWithdrawalPutAmountTarget.class, ErrorDepositOrWithdrawalPutAmountTarget.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDepositOrWithdrawalPutAmountTarget pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorDepositOrWithdrawalPutAmountTarget pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDepositOrWithdrawalPutAmountTarget(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceDepositOrWithdrawalPutAmountTargetInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callDepositOrWithdrawalPutAmountTarget(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
