package com.velvonia.model.networking.services.richiestalistatransazioni;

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
 * Reads the operations waiting for the authorization of this device. The device is identified by
 * its remember-me token in the request, so the session token is optional.
 */
public class ServiceRichiestaListaTransazioni {

    private static final String TAG = "ServiceRichiestaListaTransazioni";
    private static final String PATH = "/ib/content/api/app/sec/richiestalistatransazioni";

    private final ServiceRichiestaListaTransazioniInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRichiestaListaTransazioni(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceRichiestaListaTransazioniInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseRichiestaListaTransazioni or the ErrorRichiestaListaTransazioni on the
     * network bus; nothing is returned.
     */
    public void getListaTransazioni(RequestRichiestaListaTransazioni pRequest, String pToken) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "getListaTransazioni: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callRichiestaListaTransazioni(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    pToken != null ? "Bearer " + pToken : "",
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRichiestaListaTransazioni, ErrorRichiestaListaTransazioni>(ResponseRichiestaListaTransazioni.class, ErrorRichiestaListaTransazioni.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRichiestaListaTransazioni pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorRichiestaListaTransazioni pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRichiestaListaTransazioni(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceRichiestaListaTransazioniInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callRichiestaListaTransazioni(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
