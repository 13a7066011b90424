package com.velvonia.model.networking.services.logout;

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
 * Revokes the access token on the server. The token travels in the payload, so no Authorization
 * header is sent.
 */
public class ServiceLogout {

    private static final String TAG = "ServiceLogout";
    private static final String PATH = "/ib/content/api/sec/logout/logout";

    private final ServiceLogoutInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceLogout(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceLogoutInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseLogout or the ErrorLogout on the network bus; nothing is returned.
     */
    public void callLogout(RequestLogout pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callLogout: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callLogout(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseLogout, ErrorLogout>(ResponseLogout.class, ErrorLogout.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseLogout pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorLogout pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorLogout(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceLogoutInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callLogout(@Header("X-ISP-Signature") String signature, @Body String body);
    }
}
