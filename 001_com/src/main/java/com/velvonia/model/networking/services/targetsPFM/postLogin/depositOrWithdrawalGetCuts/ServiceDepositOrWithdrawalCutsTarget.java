package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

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
 * Reads the suggested amounts for a deposit into or a withdrawal from the moneybox of a logged-in
 * customer.
 */
public class ServiceDepositOrWithdrawalCutsTarget {

    private static final String TAG = "ServiceDepositOrWithdrawalCutsTarget";
    private static final String PATH = "/ib/content/api/app/salvadanaioService/getTagli";

    private final ServiceDepositOrWithdrawalCutsTargetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDepositOrWithdrawalCutsTarget(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceDepositOrWithdrawalCutsTargetInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseDepositOrWithdrawalCutsTarget or the ErrorDepositOrWithdrawalCutsTarget on
     * the network bus; nothing is returned.
     */
    public void requestDepositOrWithdrawalCutsTargetPrelogin(String pToken, String pRapportoAssoc, String pTipo) {
        final String payload = body("codiceRapporto", pRapportoAssoc, "tipo", pTipo);
        LogUtils.logInfo(TAG, "requestDepositOrWithdrawalCutsTargetPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetTagli(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseDepositOrWithdrawalCutsTarget, ErrorDepositOrWithdrawalCutsTarget>(ResponseDepositOrWithdrawalCutsTarget.class, ErrorDepositOrWithdrawalCutsTarget.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDepositOrWithdrawalCutsTarget pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorDepositOrWithdrawalCutsTarget pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDepositOrWithdrawalCutsTarget(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * {"payload": {key: value, ...}} from the given key/value pairs; null values are left out.
     */
    private static String body(String... keysAndValues) {
        Map<String, String> payload = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                payload.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return JacksonUtils.toJson(Collections.singletonMap("payload", payload));
    }

    public interface ServiceDepositOrWithdrawalCutsTargetInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetTagli(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
