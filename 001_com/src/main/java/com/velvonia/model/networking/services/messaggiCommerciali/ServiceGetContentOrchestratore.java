/*
 * Posts a content request to an orchestrator URL given by the caller and reports the outcome only
 * as events on the EventBus passed to the constructor. The request is serialized once, signed with
 * HMAC, encrypted with AES and enqueued through Retrofit, so the method returns before any reply
 * arrives. The anonymous callback then posts a ResponseContentOrchestratoreWrapper on success or
 * an ErrorGetContentOrchestratore on failure.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceGetContentOrchestratore {

    private final EventBus mBusNetwork;
    private GetContentOrchestratoreNetworkInterface mInterfaceImpl;

    public ServiceGetContentOrchestratore(EventBus busNetwork, OkHttpClient service) {
        this.mInterfaceImpl = Injection.getRetrofit(service).create(GetContentOrchestratoreNetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void callGetContentOrchestratore(String token, final RequestGetRTDMContent getRTDMContent, final String url, final String wrapperId) throws JSONException {

        // This one string feeds the log, the HMAC and the AES body, so the signature covers the
        // very plaintext that gets encrypted; for payload {"p":1} and url /c the signed text is
        // {"p":1}POST/c.
        String requestJSonPayload = JacksonUtils.toJson(getRTDMContent);
        LogUtils.logInfo("REQUEST: ", requestJSonPayload);

        // If header building, signing, encryption or enqueueing throws, the exception is only
        // logged and no event is posted.
        try {
            String bearerTokenParam = "Bearer " + token;

            // Firma HMAC di body + metodo + url, body cifrato
            Call<String> orchestratoreHttpsCall =
                    mInterfaceImpl.callGetContentOrchestratore(
                            CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestJSonPayload + "POST" + url),
                            bearerTokenParam,
                            url,
                            CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJSonPayload));

            orchestratoreHttpsCall.enqueue(new AbstractCallback<ResponseContentOrchestratore, ErrorGetContentOrchestratore>(ResponseContentOrchestratore.class, ErrorGetContentOrchestratore.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseContentOrchestratore object) {
                    // wrapperId travels unchanged with the response so subscribers can match it to
                    // the call that supplied it.
                    mBusNetwork.post(new ResponseContentOrchestratoreWrapper(wrapperId, object));
                }

                @Override
                public void onError(int responseCode) {
                    String message;
                    // Codes of zero or less get the internal text built from getClass(), which
                    // here is the anonymous callback class; a positive code such as 500 gets
                    // "Errore HTTP".
                    if (responseCode <= 0) {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    } else {
                        message = "Errore HTTP";
                    }
                    mBusNetwork.post(new ErrorGetContentOrchestratore(responseCode, message));
                }

                @Override
                public void onErrorNetwork(ErrorGetContentOrchestratore error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /***
     * Interface per retrofit per la chiamata di richiesta contenuti all'orchestratore
     */
    public interface GetContentOrchestratoreNetworkInterface {

        @Headers({"CALLER: INIT"})
        @POST
        Call<String> callGetContentOrchestratore(@Header("X-ISP-Signature") String signature,
                                                 @Header("Authorization") String token, @Url String endPoint, @Body String body);
    }
}
