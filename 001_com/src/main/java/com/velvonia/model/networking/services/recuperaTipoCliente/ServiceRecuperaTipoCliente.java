/*
 * Sends an empty, signed and encrypted POST to the recuperaTipoCliente content path and reports
 * the outcome asynchronously on an EventBus. The constructor builds a Retrofit proxy for the
 * nested interface from the given OkHttpClient; recuperaTipoCliente serializes the payload, builds
 * the headers and enqueues the call. The anonymous AbstractCallback turns each of its three paths
 * into one bus event, a ResponseRecuperaTipoCliente on success or an ErrorRecuperaTipoCliente
 * otherwise, so callers subscribe on the bus instead of reading a return value.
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

public class ServiceRecuperaTipoCliente {

    /**
     * Retrofit proxy for the nested interface; each call on it only builds a Call, and the request
     * goes out when that Call is enqueued.
     */
    private final RecuperaTipoClienteInterface mInterfaceImpl;
    /**
     * Bus shared with the callback and also handed to AbstractCallback; every response and error
     * of this service is posted here.
     */
    private final EventBus mBusNetwork;

    public ServiceRecuperaTipoCliente(final EventBus busNetwork, final OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(RecuperaTipoClienteInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns at once, and the result arrives later on mBusNetwork. A null jwtToken still yields a
     * header, "Bearer null", through Java string concatenation.
     */
    public void recuperaTipoCliente(String jwtToken) {
        final PayloadEmpty payload = new PayloadEmpty(null);
        // Serialization runs before the try block, so an exception thrown here reaches the caller
        // instead of being logged.
        String payloadJson = JacksonUtils.serialize(payload);
        try {
            String authentication = "Bearer " + jwtToken;
            // Signature covers the body followed by method and path; the body itself is encrypted
            mInterfaceImpl.callRecuperaTipoClienteInterface(
                    CryptNetworkUtils.signHmac(
                            "HMAC_KEY_PLACEHOLDER", payloadJson + "POST/ib/content/api/app/prodottiprimopiano/recuperaTipoCliente"),
                    authentication,
                    CryptNetworkUtils.encryptAes(
                            "AES_KEY_PLACEHOLDER", payloadJson))
                    .enqueue(new AbstractCallback<ResponseRecuperaTipoCliente, ErrorRecuperaTipoCliente>(
                            ResponseRecuperaTipoCliente.class, ErrorRecuperaTipoCliente.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseRecuperaTipoCliente response) {
                            ServiceRecuperaTipoCliente.this.mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorRecuperaTipoCliente error) {
                            ServiceRecuperaTipoCliente.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int httpErrorCode) {
                            // A positive code such as 500 gives the fixed text "Errore HTTP"; zero
                            // or a negative code gives the internal message built from getClass(),
                            // which here is the anonymous callback class rather than the service.
                            String error = (httpErrorCode > 0)
                                    ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ServiceRecuperaTipoCliente.this.mBusNetwork.post(new ErrorRecuperaTipoCliente(httpErrorCode, error));
                        }
                    });
        } catch (Exception e) {
            // Only logs: if signing, encryption or enqueue throws, nothing is posted, so bus
            // subscribers get no event for this call.
            LogUtils.logThrowable(e);
        }
    }

    public interface RecuperaTipoClienteInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prodottiprimopiano/recuperaTipoCliente")
        Call<String> callRecuperaTipoClienteInterface(@Header("X-ISP-Signature") String headerSign,
                                                      @Header("Authorization") String authentication,
                                                      @Body String payload);
    }
}
