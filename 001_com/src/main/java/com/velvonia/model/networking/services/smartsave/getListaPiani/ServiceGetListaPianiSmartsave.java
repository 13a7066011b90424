/*
 * Sends the plan-list request for a Rapporto and reports the outcome on an EventBus instead of
 * returning it. The request is serialized to JSON, signed with an HMAC over the JSON followed by
 * the method and path, AES-encrypted, and posted through a Retrofit interface built from the given
 * OkHttpClient. The callback posts either the parsed response or an ErrorGetListaPianiSmartsave on
 * the same bus, so listeners subscribe to both types to learn how the call ended.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaPianiSmartsave {

    private final EventBus                                  mBusNetwork;
    private final RequestGetListaPianiSmartsaveInterface    mInterfaceImpl;

    public ServiceGetListaPianiSmartsave(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetListaPianiSmartsaveInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns the enqueued Call, or null if any step inside the try threw. In that case the
     * exception is only logged and this method posts nothing on the bus.
     */
    public Call requestGetListaPianiSmartsave(String token, Rapporto rapporto) {

        Call requeriment = null;

        String jsonRequest = JacksonUtils.toJson(new RequestGetListaPianiSmartsave(rapporto));
        LogUtils.logInfo(ServiceGetListaPianiSmartsave.class.getSimpleName(), jsonRequest);

        try {

            // The signed text is the plain JSON followed by POST and the same path used in @POST
            // below, so the two paths have to stay in step.
            String signature = CryptNetworkUtils.signHmac(
                    "SIGNATURE_KEY_PLACEHOLDER",
                    jsonRequest + "POST/ib/content/api/app/smartsave/getListaPiani");
            String authToken = "Bearer " + token;
            // The encrypted JSON, not the plain JSON, becomes the request body, while the
            // signature is computed over the plain JSON.
            String payload = CryptNetworkUtils.encryptAes("PAYLOAD_KEY_PLACEHOLDER", jsonRequest);

            // Richiesta.
            requeriment = mInterfaceImpl.callGetListaPiani(signature, authToken, payload);
            requeriment.enqueue(new AbstractCallback<ResponseGetListaPianiSmartsave, ErrorGetListaPianiSmartsave>(
                    ResponseGetListaPianiSmartsave.class, ErrorGetListaPianiSmartsave.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListaPianiSmartsave response) {
                    ServiceGetListaPianiSmartsave.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaPianiSmartsave error) {
                    ServiceGetListaPianiSmartsave.this.mBusNetwork.post(error);
                }

                // Positive codes are HTTP statuses and get the HTTP message. Zero or negative
                // codes get the internal-error message. In both cases the code itself is kept in
                // the posted error.
                @Override
                public void onError(int httpCode) {
                    // codice positivo: errore HTTP, altrimenti errore interno
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceGetListaPianiSmartsave.this.mBusNetwork.post(new ErrorGetListaPianiSmartsave(httpCode, message));
                }
            });
        }
        catch (Exception error) {
            LogUtils.logThrowable(error);
            requeriment = null;
        }

        return requeriment;
    }


    public interface RequestGetListaPianiSmartsaveInterface {

        /**
         * Headers and body are raw strings, and the reply is read as a String. The callback
         * receives the response and error classes so it can produce typed objects from that
         * string.
         */
        @POST("/ib/content/api/app/smartsave/getListaPiani")
        @Headers("CALLER: INIT")
        Call<String> callGetListaPiani(
                                   @Header("X-ISP-Signature")          String signature,
                                   @Header("Authorization")            String authToken,
                                   @Body                               String data
        );
    }
}
