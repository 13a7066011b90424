package com.velvonia.model.networking.services.prospect.enrollprospect;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.response.ResponseEnrollProspect;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Enrolls the device of a prospect. The guest session token is optional: without it no
 * Authorization value is sent, as in the other prospect calls.
 */
public class ServiceEnrollProspect {

    private static final String TAG = "ServiceEnrollProspect";
    private static final String PATH = "/ib/content/api/sec/guestarea/enrollprospect";

    private final ServiceEnrollProspectInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEnrollProspect(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceEnrollProspectInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseEnrollProspect or the ErrorEnrollProspect on the network bus; nothing is
     * returned.
     */
    public void requestEnrollProspect(RequestEnrollProspect pRequest, String pToken) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestEnrollProspect: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callEnrollProspect(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    pToken != null ? "Bearer " + pToken : "",
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseEnrollProspect, ErrorEnrollProspect>(ResponseEnrollProspect.class, ErrorEnrollProspect.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEnrollProspect pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorEnrollProspect pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEnrollProspect(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceEnrollProspectInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callEnrollProspect(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
