package com.velvonia.model.networking.services.recuperaultimedispositive;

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
 * Reads the last operations authorized by the customer. A failure is posted as ErrorNetwork, since
 * no more specific error class exists for this call.
 */
public class ServiceRecuperaUltimeDispositive {

    private static final String TAG = "ServiceRecuperaUltimeDispositive";
    private static final String PATH = "/ib/content/api/app/interactionDB/recuperaUltimeDispositive";

    private final ServiceRecuperaUltimeDispositiveInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRecuperaUltimeDispositive(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRecuperaUltimeDispositiveInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRecuperaUltimeDispositive or the ErrorNetwork on the network bus; nothing
     * is returned.
     */
    public void recuperaUltimeDispo(String pToken, RequestRecuperaUltimeDispo pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "recuperaUltimeDispo: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRecuperaUltimeDispositive(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRecuperaUltimeDispositive, ErrorNetwork>(ResponseRecuperaUltimeDispositive.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRecuperaUltimeDispositive pResult) {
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

    public interface ServiceRecuperaUltimeDispositiveInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRecuperaUltimeDispositive(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
