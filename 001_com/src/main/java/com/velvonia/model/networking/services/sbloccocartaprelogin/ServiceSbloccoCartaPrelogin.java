package com.velvonia.model.networking.services.sbloccocartaprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Unblocks a card, authorized by its PIN, in prelogin. The reply and the error are the same as for
 * a logged-in customer.
 */
public class ServiceSbloccoCartaPrelogin {

    private static final String TAG = "ServiceSbloccoCartaPrelogin";
    private static final String PATH = "/ib/content/api/app/prelogin/cardblock/sbloccoCartaNoOtpExecution";

    private final ServiceSbloccoCartaPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSbloccoCartaPrelogin(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSbloccoCartaPreloginInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSbloccoCarta or the ErrorSbloccoCarta on the network bus; nothing is
     * returned.
     */
    public void requestSbloccoCarta(String pToken, RequestSbloccoCarta pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSbloccoCarta: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSbloccoCartaPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSbloccoCarta, ErrorSbloccoCarta>(ResponseSbloccoCarta.class, ErrorSbloccoCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSbloccoCarta pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSbloccoCarta pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSbloccoCarta(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSbloccoCartaPreloginInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSbloccoCartaPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
