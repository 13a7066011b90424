package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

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
 * Simulates the payment of the selected CBILL bills and posts the
 * ResponseTransactionSimulationCBill or the ErrorTransactionSimulationCBill on the network bus.
 */
public class ServiceTransactionSimulationCBill {

    private final TransactionSimulationCBillInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTransactionSimulationCBill(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(TransactionSimulationCBillInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestTransactionSimulationCBill(String token, RequestTransactionSimulationCBill request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cbill/transactionSimulation";
        try {
            Call<String> call = mInterfaceImpl.callTransactionSimulationCBill(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseTransactionSimulationCBill, ErrorTransactionSimulationCBill>(ResponseTransactionSimulationCBill.class, ErrorTransactionSimulationCBill.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionSimulationCBill result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionSimulationCBill error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationCBill(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface TransactionSimulationCBillInterface {

        @POST("/ib/content/api/app/cbill/transactionSimulation")
        @Headers("CALLER: INIT")
        Call<String> callTransactionSimulationCBill(@Header("X-ISP-Signature") String signature,
                                                    @Header("Authorization") String bearer,
                                                    @Body String body);
    }
}
