package com.velvonia.model.networking.services.transactionupdatephoneexecution;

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
 * Executes the change of the mobile number of a logged-in customer. The outcome is posted on the
 * network bus as a TransactionUpdatePhoneExecutionResponse or an
 * ErrorTransactionUpdatePhoneExecution.
 */
public class GetTransactionUpdatePhoneExecutionService {

    private static final String TAG = "GetTransactionUpdatePhoneExecutionService";
    private static final String PATH = "/ib/content/api/app/myprofile/transactionUpdatePhoneExecution";

    private final GetTransactionUpdatePhoneExecutionServiceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public GetTransactionUpdatePhoneExecutionService(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(GetTransactionUpdatePhoneExecutionServiceInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pTipoCredenziale goes unchanged into the TipoCredenziale header; null leaves it out. The
     * outcome is posted on the network bus.
     */
    public void getTransactionUpdatePhoneExecution(String pToken, TransactionUpdatePhoneExecutionRequest pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "getTransactionUpdatePhoneExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTransactionUpdatePhoneExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<TransactionUpdatePhoneExecutionResponse, ErrorTransactionUpdatePhoneExecution>(TransactionUpdatePhoneExecutionResponse.class, ErrorTransactionUpdatePhoneExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(TransactionUpdatePhoneExecutionResponse pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionUpdatePhoneExecution pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionUpdatePhoneExecution(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface GetTransactionUpdatePhoneExecutionServiceInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callTransactionUpdatePhoneExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
