package com.velvonia.model.networking.services.currencyExchange;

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
 * Asks the quotation of an amount in another currency, logged in or before login, and posts the
 * ResponseCurrencyExchange or the ErrorCurrencyExchange on the network bus.
 */
public class ServiceCurrencyExchange {

    private final CurrencyExchangeInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCurrencyExchange(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CurrencyExchangeInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callCurrencyExchange(String token, RequestCurrencyExchange request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/common/currencyExchange";
        try {
            Call<String> call = mInterfaceImpl.callCurrencyExchange(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCurrencyExchange, ErrorCurrencyExchange>(ResponseCurrencyExchange.class, ErrorCurrencyExchange.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCurrencyExchange result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCurrencyExchange error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCurrencyExchange(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public void callCurrencyExchangePrelogin(String token, RequestCurrencyExchange request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/common/currencyExchange";
        try {
            Call<String> call = mInterfaceImpl.callCurrencyExchangePrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCurrencyExchange, ErrorCurrencyExchange>(ResponseCurrencyExchange.class, ErrorCurrencyExchange.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCurrencyExchange result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCurrencyExchange error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCurrencyExchange(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CurrencyExchangeInterface {

        @POST("/ib/content/api/app/common/currencyExchange")
        @Headers("CALLER: INIT")
        Call<String> callCurrencyExchange(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String bearer,
                                          @Body String body);

        @POST("/ib/content/api/app/prelogin/common/currencyExchange")
        @Headers("CALLER: INIT")
        Call<String> callCurrencyExchangePrelogin(@Header("X-ISP-Signature") String signature,
                                                  @Header("Authorization") String bearer,
                                                  @Body String body);
    }
}
