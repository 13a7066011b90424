package com.velvonia.model.networking.services.managebookmarkmobile;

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
 * Confirms the prelogin bookmark changes. The reply is posted as ResponseManageBookmarkMobile; a
 * failure as ErrorNetwork, which is what the presenters listen for.
 */
public class ServiceManageBookmarkMobile {

    private static final String TAG = "ServiceManageBookmarkMobile";
    private static final String PATH = "/ib/content/api/app/menu/manageBookMarkMobile";

    private final ServiceManageBookmarkMobileInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceManageBookmarkMobile(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceManageBookmarkMobileInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseManageBookmarkMobile or an ErrorNetwork on the network bus. A null
     * credential type leaves the TipoCredenziale header out.
     */
    public void callBookmarkMobile(String pToken, RequestManageBookmarkMobile pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callBookmarkMobile: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callBookmarkMobile(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseManageBookmarkMobile, ErrorNetwork>(ResponseManageBookmarkMobile.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseManageBookmarkMobile pResult) {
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

    public interface ServiceManageBookmarkMobileInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callBookmarkMobile(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
