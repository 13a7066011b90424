package com.velvonia.model.networking.services.getinstitutions;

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
 * Reads the institutions of the vehicle tax and posts the ResponseGetInstitutions or the
 * ErrorGetInstitutions on the network bus, as the prelogin variant does.
 */
public class ServiceGetInstitutions {

    private final GetInstitutionsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetInstitutions(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetInstitutionsInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetInstitutions(String token, RequestGetInstitutions request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/taxes/getInstitutions";
        try {
            Call<String> call = mInterfaceImpl.callGetInstitutions(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetInstitutions, ErrorGetInstitutions>(ResponseGetInstitutions.class, ErrorGetInstitutions.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetInstitutions result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetInstitutions error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetInstitutions(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetInstitutionsInterface {

        @POST("/ib/content/api/app/taxes/getInstitutions")
        @Headers("CALLER: INIT")
        Call<String> callGetInstitutions(@Header("X-ISP-Signature") String signature,
                                         @Header("Authorization") String bearer,
                                         @Body String body);
    }
}
