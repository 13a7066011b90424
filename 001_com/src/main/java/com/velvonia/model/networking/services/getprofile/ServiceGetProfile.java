package com.velvonia.model.networking.services.getprofile;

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
 * Reads the customer's SMS alert profile for the given current accounts and savings books and
 * posts the ResponseGetProfile or the ErrorGetProfile on the network bus.
 */
public class ServiceGetProfile {

    private final GetProfileInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetProfile(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetProfileInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * conti are the ids of the current accounts (CC), libretti those of the savings books (DA).
     */
    public void getProfile(String token, List<String> libretti, List<String> conti) {
        RequestGetProfilePayload payload = new RequestGetProfilePayload();
        payload.setListIdRapportoCC(conti);
        payload.setListIdRapportoDA(libretti);
        RequestGetProfile request = new RequestGetProfile();
        request.setPayload(payload);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/avvisiSms/getProfile";
        try {
            Call<String> call = mInterfaceImpl.callGetProfile(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetProfile, ErrorGetProfile>(ResponseGetProfile.class, ErrorGetProfile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetProfile result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetProfile error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetProfile(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetProfileInterface {

        @POST("/ib/content/api/app/avvisiSms/getProfile")
        @Headers("CALLER: INIT")
        Call<String> callGetProfile(@Header("X-ISP-Signature") String signature,
                                    @Header("Authorization") String bearer,
                                    @Body String body);
    }
}
