package com.velvonia.model.networking.services.variazioneDocumenti;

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
 * Confirms a simulated change of the identity document, for a logged-in customer or in prelogin.
 * The outcome is posted on the network bus as a ResponseVariazioneDocumenti or an
 * ErrorVariazioneDocumenti.
 */
public class ServiceVariazioneDocumenti {

    private static final String TAG = "ServiceVariazioneDocumenti";
    private static final String PATH_VARIAZIONE_DOCUMENTI = "/ib/content/api/app/myprofile/variazioneDocumenti";
    private static final String PATH_VARIAZIONE_DOCUMENTI_PRELOGIN = "/ib/content/api/app/prelogin/myprofile/variazioneDocumenti";

    private final ServiceVariazioneDocumentiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceVariazioneDocumenti(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceVariazioneDocumentiInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pTipoCredenziale goes unchanged into the TipoCredenziale header; null leaves it out. The
     * outcome is posted on the network bus.
     */
    public void requestVariazioneDocumenti(String pToken, RequestVariazioneDocumenti pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestVariazioneDocumenti: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callVariazioneDocumenti(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_VARIAZIONE_DOCUMENTI),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseVariazioneDocumenti, ErrorVariazioneDocumenti>(ResponseVariazioneDocumenti.class, ErrorVariazioneDocumenti.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseVariazioneDocumenti pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneDocumenti pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorVariazioneDocumenti(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Prelogin variant, sent with the session token to the prelogin path of the call.
     */
    public void requestVariazioneDocumentiPrelogin(String pToken, RequestVariazioneDocumenti pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestVariazioneDocumentiPrelogin: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callVariazioneDocumentiPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_VARIAZIONE_DOCUMENTI_PRELOGIN),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseVariazioneDocumenti, ErrorVariazioneDocumenti>(ResponseVariazioneDocumenti.class, ErrorVariazioneDocumenti.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseVariazioneDocumenti pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneDocumenti pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorVariazioneDocumenti(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceVariazioneDocumentiInterface {

        @POST(PATH_VARIAZIONE_DOCUMENTI)
        @Headers({"CALLER: INIT"})
        Call<String> callVariazioneDocumenti(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);

        @POST(PATH_VARIAZIONE_DOCUMENTI_PRELOGIN)
        @Headers({"CALLER: INIT"})
        Call<String> callVariazioneDocumentiPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
