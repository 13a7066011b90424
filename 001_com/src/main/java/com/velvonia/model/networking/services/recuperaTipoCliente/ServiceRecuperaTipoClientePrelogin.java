/*
 * Sends an empty, signed and encrypted POST to the prelogin variant of the recuperaTipoCliente
 * path and publishes the outcome on an EventBus. Its flow is the same as
 * ServiceRecuperaTipoCliente: the constructor creates the Retrofit proxy, recuperaTipoCliente
 * serializes, signs, encrypts and enqueues, and the callback posts either a
 * ResponseRecuperaTipoCliente or an ErrorRecuperaTipoCliente. Both services post the same event
 * types, so a subscriber cannot tell from the type alone which of the two answered.
 */
package com.velvonia.model.networking.services.recuperaTipoCliente;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.PayloadEmpty;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceRecuperaTipoClientePrelogin {

    /**
     * Proxy for this class's own nested interface, which shares its name with the one in
     * ServiceRecuperaTipoCliente but declares the prelogin path.
     */
    private final RecuperaTipoClienteInterface mInterfaceImpl;
    /**
     * Destination of every success and error event from this service; AbstractCallback receives it
     * as well.
     */
    private final EventBus mBusNetwork;

    public ServiceRecuperaTipoClientePrelogin(final EventBus busNetwork, final OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(RecuperaTipoClienteInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Asynchronous: the outcome comes later as a bus event. The token is still prefixed with
     * "Bearer ", and a null token becomes "Bearer null".
     */
    public void recuperaTipoCliente(String jwtToken) {
        final PayloadEmpty payload = new PayloadEmpty(null);
        // Serialization happens outside the try, so a failure here propagates to the caller.
        String payloadJson = JacksonUtils.serialize(payload);
        try {
            String authentication = "Bearer " + jwtToken;
            // Signature covers the body followed by method and path; the body itself is encrypted
            mInterfaceImpl.callRecuperaTipoClienteInterface(
                    CryptNetworkUtils.signHmac(
                            "HMAC_KEY_PLACEHOLDER", payloadJson + "POST/ib/content/api/app/prelogin/prodottiprimopiano/recuperaTipoCliente"),
                    authentication,
                    CryptNetworkUtils.encryptAes(
                            "AES_KEY_PLACEHOLDER", payloadJson))
                    .enqueue(new AbstractCallback<ResponseRecuperaTipoCliente, ErrorRecuperaTipoCliente>(
                            ResponseRecuperaTipoCliente.class, ErrorRecuperaTipoCliente.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseRecuperaTipoCliente response) {
                            ServiceRecuperaTipoClientePrelogin.this.mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorRecuperaTipoCliente error) {
                            ServiceRecuperaTipoClientePrelogin.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int httpErrorCode) {
                            // For example, code 404 posts "Errore HTTP" with code 404, while code
                            // 0 posts the internal message for the anonymous callback class with
                            // code 0.
                            String error = (httpErrorCode > 0)
                                    ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ServiceRecuperaTipoClientePrelogin.this.mBusNetwork.post(new ErrorRecuperaTipoCliente(httpErrorCode, error));
                        }
                    });
        } catch (Exception e) {
            // The exception is only logged and no error event is posted, so anything waiting on
            // the bus for this call gets nothing.
            LogUtils.logThrowable(e);
        }
    }

    public interface RecuperaTipoClienteInterface {

        /**
         * The same fixed CALLER: INIT header as the non-prelogin service; only the path differs.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/prodottiprimopiano/recuperaTipoCliente")
        Call<String> callRecuperaTipoClienteInterface(@Header("X-ISP-Signature") String headerSign,
                                                      @Header("Authorization") String authentication,
                                                      @Body String payload);
    }
}
