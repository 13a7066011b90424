package com.velvonia.model.networking.services.cbill.transactionaddcbill;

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
 * Adds a bill typed in by the customer to the CBILL bills and posts the
 * ResponseTransactionAddCBill or the ErrorTransactionAddCBill on the network bus.
 */
public class ServiceTransactionAddCBill {

    private final TransactionAddCBillInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTransactionAddCBill(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(TransactionAddCBillInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestTransactionAddCBill(String token, RequestTransactionAddCBill request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cbill/transactionAddCBill";
        try {
            Call<String> call = mInterfaceImpl.callTransactionAddCBill(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseTransactionAddCBill, ErrorTransactionAddCBill>(ResponseTransactionAddCBill.class, ErrorTransactionAddCBill.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionAddCBill result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionAddCBill error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionAddCBill(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface TransactionAddCBillInterface {

        @POST("/ib/content/api/app/cbill/transactionAddCBill")
        @Headers("CALLER: INIT")
        Call<String> callTransactionAddCBill(@Header("X-ISP-Signature") String signature,
                                             @Header("Authorization") String bearer,
                                             @Body String body);
    }
}
