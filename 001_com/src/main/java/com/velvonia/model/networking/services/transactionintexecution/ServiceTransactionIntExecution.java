package com.velvonia.model.networking.services.transactionintexecution;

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
 * Executes a simulated international transfer, for a logged-in customer or in prelogin, like the
 * international simulation. The outcome is posted on the network bus as a
 * ResponseTransactionIntExecution or an ErrorTransactionIntExecution.
 */
public class ServiceTransactionIntExecution {

    private static final String TAG = "ServiceTransactionIntExecution";
    private static final String PATH_TRANSACTION_INT_EXECUTION = "/ib/content/api/app/transfer/transactionIntExecution";
    private static final String PATH_TRANSACTION_INT_EXECUTION_PRELOGIN = "/ib/content/api/app/prelogin/transfer/transactionIntExecution";

    private final ServiceTransactionIntExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTransactionIntExecution(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceTransactionIntExecutionInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pTipoCredenziale goes unchanged into the TipoCredenziale header; null leaves it out. The
     * outcome is posted on the network bus.
     */
    public void requestTransactionIntExecution(String pToken, RequestTransactionIntExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestTransactionIntExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTransactionIntExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_TRANSACTION_INT_EXECUTION),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseTransactionIntExecution, ErrorTransactionIntExecution>(ResponseTransactionIntExecution.class, ErrorTransactionIntExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionIntExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionIntExecution pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionIntExecution(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Prelogin variant, sent with the session token to the prelogin path of the call.
     */
    public void requestTransactionIntExecutionPrelogin(String pToken, RequestTransactionIntExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestTransactionIntExecutionPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTransactionIntExecutionPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_TRANSACTION_INT_EXECUTION_PRELOGIN),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseTransactionIntExecution, ErrorTransactionIntExecution>(ResponseTransactionIntExecution.class, ErrorTransactionIntExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionIntExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionIntExecution pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionIntExecution(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceTransactionIntExecutionInterface {

        @POST(PATH_TRANSACTION_INT_EXECUTION)
        @Headers({"CALLER: INIT"})
        Call<String> callTransactionIntExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);

        @POST(PATH_TRANSACTION_INT_EXECUTION_PRELOGIN)
        @Headers({"CALLER: INIT"})
        Call<String> callTransactionIntExecutionPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
