package com.velvonia.model.networking.services.ricaricaPrepagata;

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
 * Executes a simulated top-up of a prepaid card, in prelogin.
 */
public class ServiceEseguiCartaPrepagataPrelogin {

    private static final String TAG = "ServiceEseguiCartaPrepagataPrelogin";
    private static final String PATH = "/ib/content/api/app/prelogin/prepaidCards/transactionExecution";

    private final ServiceEseguiCartaPrepagataPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEseguiCartaPrepagataPrelogin(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceEseguiCartaPrepagataPreloginInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseEseguiCartaPrepagataNetwork or the ErrorEseguiCartaPrepagata on the
     * network bus; nothing is returned.
     */
    public void requestEseguiCartaPrepagata(String pToken, RequestEseguiCartaPrepagataNetwork pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestEseguiCartaPrepagata: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callEseguiCartaPrepagata(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseEseguiCartaPrepagataNetwork, ErrorEseguiCartaPrepagata>(ResponseEseguiCartaPrepagataNetwork.class, ErrorEseguiCartaPrepagata.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEseguiCartaPrepagataNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorEseguiCartaPrepagata pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEseguiCartaPrepagata(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceEseguiCartaPrepagataPreloginInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callEseguiCartaPrepagata(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
