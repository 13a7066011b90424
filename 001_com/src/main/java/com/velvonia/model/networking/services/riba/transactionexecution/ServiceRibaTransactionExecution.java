package com.velvonia.model.networking.services.riba.transactionexecution;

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
 * Executes a simulated RiBa payment; there is no prelogin variant. The reply is posted as
 * ResponseRibaTransactionExecution, a failure as ErrorRibaTransactionExecution.
 */
public class ServiceRibaTransactionExecution {

    private static final String TAG = "ServiceRibaTransactionExecution";
    private static final String PATH = "/ib/content/api/app/riba/transactionExecution";

    private final RibaTransactionExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRibaTransactionExecution(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(RibaTransactionExecutionInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * shouldUseLogin2 and amount come from the confirmation screen; the server already knows the
     * amount from the simulation, so neither is sent and the call is the same in both cases.
     * tipoCredenziale goes in the TipoCredenziale header and is left out when null.
     */
    public void requestRibaTransactionExecution(String pToken, RequestRibaTransactionExecution pRequest, boolean shouldUseLogin2,
                                                String amount, String tipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestRibaTransactionExecution: " + payload);
        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRibaTransactionExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    tipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRibaTransactionExecution, ErrorRibaTransactionExecution>(ResponseRibaTransactionExecution.class, ErrorRibaTransactionExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRibaTransactionExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRibaTransactionExecution pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRibaTransactionExecution(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: logged and posted as a local failure.
            LogUtils.logThrowable(e);
            mBusNetwork.post(new ErrorRibaTransactionExecution(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface RibaTransactionExecutionInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRibaTransactionExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization,
                @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
