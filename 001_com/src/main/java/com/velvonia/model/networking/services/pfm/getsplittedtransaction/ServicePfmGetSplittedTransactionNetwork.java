package com.velvonia.model.networking.services.pfm.getsplittedtransaction;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.request.PfmGetSplittedTransactionRequest;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the parts a movement was split into, for the income and expense analysis.
 */
public class ServicePfmGetSplittedTransactionNetwork {

    private static final String TAG = "ServicePfmGetSplittedTransactionNetwork";
    private static final String PATH = "/ib/content/api/app/entrateuscite/getSplittedTransaction";

    private final ServicePfmGetSplittedTransactionNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServicePfmGetSplittedTransactionNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServicePfmGetSplittedTransactionNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the PfmGetSplittedTransactionResponse or the PfmGetSplittedTransactionErrorNetwork on
     * the network bus; nothing is returned.
     */
    public void callGetSplittedTransaction(String pToken, PfmGetSplittedTransactionRequest pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callGetSplittedTransaction: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetSplittedTransaction(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<PfmGetSplittedTransactionResponse, PfmGetSplittedTransactionErrorNetwork>(PfmGetSplittedTransactionResponse.class, PfmGetSplittedTransactionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(PfmGetSplittedTransactionResponse pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(PfmGetSplittedTransactionErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new PfmGetSplittedTransactionErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePfmGetSplittedTransactionNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetSplittedTransaction(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
