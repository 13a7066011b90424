package com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount;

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
 * Reads the balance of the moneybox and of its parent account after a given amount. A failure is
 * posted as ErrorNetwork, since no more specific error class exists for this call.
 */
public class ServiceGetMoneyboxAmount {

    private static final String TAG = "ServiceGetMoneyboxAmount";
    private static final String PATH = "/ib/content/api/app/salvadanaioService/getSaldoSalvadanaio";

    private final ServiceGetMoneyboxAmountInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetMoneyboxAmount(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetMoneyboxAmountInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetMoneyboxAmount or the ErrorNetwork on the network bus; nothing is
     * returned.
     */
    public void requestGetMoneyboxAmount(String pToken, String pRapportoAssoc, String pImporto) {
        final String payload = body("codiceRapporto", pRapportoAssoc, "importo", pImporto);
        LogUtils.logInfo(TAG, "requestGetMoneyboxAmount: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetSaldoSalvadanaio(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetMoneyboxAmount, ErrorNetwork>(ResponseGetMoneyboxAmount.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetMoneyboxAmount pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorNetwork(pStatusCode, description));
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

    public interface ServiceGetMoneyboxAmountInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetSaldoSalvadanaio(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
