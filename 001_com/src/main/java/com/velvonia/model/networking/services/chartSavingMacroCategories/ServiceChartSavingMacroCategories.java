package com.velvonia.model.networking.services.chartSavingMacroCategories;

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
 * Loads the expenses chart by macro category and posts the ResponseChartSavingMacroCategories or
 * the ErrorChartSavingMacroCategories on the network bus, both stamped with the caller's call
 * token. The call is returned so that the presenter can cancel it when a newer one replaces it.
 */
public class ServiceChartSavingMacroCategories {

    private static final String PATH = "/ib/content/api/app/entrateuscite/chartSavingByMacroCategories";

    private final ChartSavingMacroCategoriesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceChartSavingMacroCategories(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ChartSavingMacroCategoriesInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns null when the request could not be signed or encrypted; nothing is posted then.
     */
    public Call<String> callGetChartSavingMacroCategories(String token, RequestChartSavingMacroCategories request, final long callToken) {
        String json = JacksonUtils.toJson(request);
        try {
            Call<String> call = mInterfaceImpl.callChartSavingMacroCategories(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + PATH),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseChartSavingMacroCategories, ErrorChartSavingMacroCategories>(
                    ResponseChartSavingMacroCategories.class, ErrorChartSavingMacroCategories.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseChartSavingMacroCategories result) {
                    if (result.getPayload() != null) {
                        result.getPayload().setCallToken(callToken);
                    }
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorChartSavingMacroCategories error) {
                    error.setCallToken(callToken);
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorChartSavingMacroCategories error = new ErrorChartSavingMacroCategories(code, message);
                    error.setCallToken(callToken);
                    mBusNetwork.post(error);
                }
            });
            return call;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public interface ChartSavingMacroCategoriesInterface {

        @POST(PATH)
        @Headers("CALLER: INIT")
        Call<String> callChartSavingMacroCategories(@Header("X-ISP-Signature") String signature,
                                                    @Header("Authorization") String bearer,
                                                    @Body String body);
    }
}
