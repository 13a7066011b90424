package com.velvonia.model.networking.services.managebookmarkmobilesimulation;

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
 * Simulates a change of the prelogin bookmarks. The reply is posted as
 * ResponseManageBookmarkMobileSimulation; a failure as ErrorNetwork, which is what the presenters
 * listen for.
 */
public class ServiceManageBookmarkMobileSimulation {

    private static final String TAG = "ServiceManageBookmarkMobileSimulation";
    private static final String PATH = "/ib/content/api/app/menu/manageBookMarkMobileSimulation";

    private final ServiceManageBookmarkMobileSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceManageBookmarkMobileSimulation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceManageBookmarkMobileSimulationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseManageBookmarkMobileSimulation or the ErrorNetwork on the network bus;
     * nothing is returned.
     */
    public void callBookmarkMobileSimulation(String pToken, RequestManageBookmarkMobileSimulation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callBookmarkMobileSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callBookmarkMobileSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseManageBookmarkMobileSimulation, ErrorNetwork>(ResponseManageBookmarkMobileSimulation.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseManageBookmarkMobileSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceManageBookmarkMobileSimulationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callBookmarkMobileSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
