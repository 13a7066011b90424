package com.velvonia.model.networking.services.categorizer;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import java.util.List;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Searches the customer's movements through the categorizer and posts the found movements (the
 * ResponseCategorizerPayload) or an ErrorCategorizer on the network bus. The call is returned so
 * that the search screen can cancel it when the text changes.
 */
public class ServiceCategorizer {

    private static final String PATH = "/ib/content/api/app/risultatiricerca/categorizer";

    private final CategorizerInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCategorizer(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CategorizerInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns null when the request could not be signed or encrypted; nothing is posted then.
     */
    public Call<String> requestCategorizer(String token, String text, int pageNumber, int pageSize, List<String> categoryIds) {
        RequestCategorizerPayload payload = new RequestCategorizerPayload();
        payload.setText(text);
        payload.setPageNumber(pageNumber);
        payload.setPageSize(pageSize);
        payload.setCategoryIds(categoryIds);
        RequestCategorizer request = new RequestCategorizer();
        request.setPayload(payload);
        String json = JacksonUtils.toJson(request);
        try {
            Call<String> call = mInterfaceImpl.callCategorizer(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + PATH),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCategorizer, ErrorCategorizer>(ResponseCategorizer.class, ErrorCategorizer.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCategorizer result) {
                    // An answer without payload found nothing: it is posted as an empty payload.
                    mBusNetwork.post(result.getPayload() != null ? result.getPayload() : new ResponseCategorizerPayload());
                }

                @Override
                public void onErrorNetwork(ErrorCategorizer error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCategorizer(code, message));
                }
            });
            return call;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public interface CategorizerInterface {

        @POST(PATH)
        @Headers("CALLER: INIT")
        Call<String> callCategorizer(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearer,
                                     @Body String body);
    }
}
