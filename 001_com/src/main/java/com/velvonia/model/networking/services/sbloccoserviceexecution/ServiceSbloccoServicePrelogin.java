package com.velvonia.model.networking.services.sbloccoserviceexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.response.ResponseSbloccoService;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Executes the simulated unblock of the card services in prelogin.
 */
public class ServiceSbloccoServicePrelogin {

    private static final String TAG = "ServiceSbloccoServicePrelogin";
    private static final String PATH = "/ib/content/api/app/prelogin/cardblock/SbloccoService";

    private final ServiceSbloccoServicePreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSbloccoServicePrelogin(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSbloccoServicePreloginInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSbloccoService or the ErrorSbloccoService on the network bus; nothing is
     * returned.
     */
    public void requestSbloccoService(String pToken, RequestSbloccoService pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSbloccoService: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSbloccoServicePrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSbloccoService, ErrorSbloccoService>(ResponseSbloccoService.class, ErrorSbloccoService.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSbloccoService pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSbloccoService pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSbloccoService(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSbloccoServicePreloginInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSbloccoServicePrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
