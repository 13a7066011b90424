package com.velvonia.model.networking.services.transactionsepaexecution;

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
import retrofit2.http.Url;

/**
 * Executes a simulated SEPA transfer on the path chosen by the caller (logged-in or prelogin),
 * like the SEPA simulation. The outcome is posted on the network bus as a
 * ResponseTransactionSepaExecution or an ErrorTransactionSepaExecution.
 */
public class ServiceTransactionSepaExecution {

    private static final String TAG = "ServiceTransactionSepaExecution";

    private final ServiceTransactionSepaExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTransactionSepaExecution(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceTransactionSepaExecutionInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pPath is both the target of the call and part of the signature; pTipoCredenziale goes
     * unchanged into the TipoCredenziale header, null leaves it out.
     */
    public void requestTransactionSepaExecution(String pToken, String pPath, RequestTransactionSepaExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestTransactionSepaExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTransactionSepaExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    "Bearer " + pToken,
                    pPath,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseTransactionSepaExecution, ErrorTransactionSepaExecution>(ResponseTransactionSepaExecution.class, ErrorTransactionSepaExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionSepaExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionSepaExecution pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSepaExecution(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceTransactionSepaExecutionInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callTransactionSepaExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
