package com.velvonia.model.networking.services.getAccountBalance;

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
 * Reads the balance of an account before login, with the prelogin session token and posts the
 * ResponseGetAccountBalance, stamped with the account id, or the ErrorGetAccountBalance on the
 * network bus.
 */
public class ServiceGetAccountBalancePrelogin {

    private final GetAccountBalancePreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetAccountBalancePrelogin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetAccountBalancePreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGetAccountBalance(String token, final String rapportoId) {
        RequestGetAccountBalance request = new RequestGetAccountBalance();
        request.setPayload(rapportoId);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/common/getAccountBalance";
        try {
            Call<String> call = mInterfaceImpl.callGetAccountBalance(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetAccountBalance, ErrorGetAccountBalance>(ResponseGetAccountBalance.class, ErrorGetAccountBalance.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetAccountBalance result) {
                    result.setRapportoId(rapportoId);
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetAccountBalance error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetAccountBalance(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetAccountBalancePreloginInterface {

        @POST("/ib/content/api/app/prelogin/common/getAccountBalance")
        @Headers("CALLER: INIT")
        Call<String> callGetAccountBalance(@Header("X-ISP-Signature") String signature,
                                           @Header("Authorization") String bearer,
                                           @Body String body);
    }
}
