package com.velvonia.model.networking.services.rinnovocarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaService;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Executes a simulated card renewal.
 */
public class ServiceRinnovoCarta {

    private static final String TAG = "ServiceRinnovoCarta";
    private static final String PATH = "/ib/content/api/app/renewalRequest/rinnovoCarta";

    private final ServiceRinnovoCartaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRinnovoCarta(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRinnovoCartaInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRinnovoCartaService or the ErrorRinnovoCartaService on the network bus;
     * nothing is returned.
     */
    public void requestRinnovoCarta(String pToken, RequestRinnovoCartaService pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestRinnovoCarta: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRinnovoCarta(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRinnovoCartaService, ErrorRinnovoCartaService>(ResponseRinnovoCartaService.class, ErrorRinnovoCartaService.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRinnovoCartaService pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRinnovoCartaService pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRinnovoCartaService(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceRinnovoCartaInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRinnovoCarta(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
