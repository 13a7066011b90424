/*
 * Sends a feedback notification to an orchestrator endpoint whose full URL the caller supplies,
 * and hands outcomes back through the EventBus given at construction rather than as a return
 * value. callNotificaOrchestratore serializes and logs the request, signs payload + "POST" + url,
 * encrypts the same JSON as the body and enqueues the Retrofit call asynchronously. The callback
 * then posts either the parsed ResponseNotificaOrchestratore itself or an
 * ErrorNotificaOrchestratore.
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

public class ServiceNotificaOrchestratore {

    /**
     * Log tag for the request dump in callNotificaOrchestratore.
     */
    public static final String TAG = "ServiceNotificaOrchestratore";

    private final EventBus mBusNetwork;
    private NotificaOrchestratoreNetworkInterface mInterfaceImpl;

    public ServiceNotificaOrchestratore(EventBus busNetwork, OkHttpClient service) {
        this.mInterfaceImpl = Injection.getRetrofit(service).create(NotificaOrchestratoreNetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void callNotificaOrchestratore(String token, final RequestNotificaOrchestratore notificaOrchestratore, final String url) throws JSONException {

        String requestJSonPayload = JacksonUtils.toJson(notificaOrchestratore);
        LogUtils.logInfo(TAG, "REQUEST: " + requestJSonPayload);

        try {
            // A null token is not rejected; concatenation turns it into "Bearer null".
            String bearerTokenParam = "Bearer " + token;

            // Firma HMAC di body + metodo + url, body cifrato
            Call<String> orchestratoreHttpsCall =
                    mInterfaceImpl.callNotificaOrchestratore(
                            CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestJSonPayload + "POST" + url),
                            bearerTokenParam,
                            url,
                            CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJSonPayload));

            orchestratoreHttpsCall.enqueue(new AbstractCallback<ResponseNotificaOrchestratore, ErrorNotificaOrchestratore>(ResponseNotificaOrchestratore.class, ErrorNotificaOrchestratore.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseNotificaOrchestratore object) {
                    // Unlike the content service, the response is posted bare, with no wrapper id,
                    // so subscribers receive it by its type.
                    mBusNetwork.post(object);
                }

                @Override
                public void onError(int responseCode) {
                    String message;
                    // Zero or a negative code yields the internal message; any positive HTTP
                    // status, such as 404, yields "Errore HTTP".
                    if (responseCode <= 0) {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    } else {
                        message = "Errore HTTP";
                    }
                    mBusNetwork.post(new ErrorNotificaOrchestratore(responseCode, message));
                }

                @Override
                public void onErrorNetwork(ErrorNotificaOrchestratore error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Failures before the call is enqueued end here: they are logged and nothing is
            // posted, so bus subscribers receive no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    /***
     * Interface per retrofit per la chiamata di notifica all'orchestratore
     */
    public interface NotificaOrchestratoreNetworkInterface {

        /**
         * Signature and bearer token travel as headers next to the static CALLER: INIT; the body
         * parameter is the encrypted string, not JSON.
         */
        @Headers({"CALLER: INIT"})
        @POST
        Call<String> callNotificaOrchestratore(@Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String token, @Url String endPoint, @Body String body);
    }
}
