/*
 * Sends a RequestFilialiServiceRicercaFilialiGeoloc as a signed, encrypted POST through Retrofit
 * and reports the outcome only through the EventBus given to the constructor. The constructor
 * builds the Retrofit stub once from the supplied OkHttpClient. Each request call then serializes
 * the request, computes the signature header and the encrypted body, and enqueues the call
 * asynchronously. The callback posts either the parsed response or an
 * ErrorFilialiServiceRicercaFilialiGeoloc, so subscribers must listen for both types.
 */
package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceFilialiServiceRicercaFilialiGeoloc {

    private static final String URL = "/ib/content/api/app/filialiservice/ricercaFilialiGeoloc";
    private GetRicercaFilialiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceFilialiServiceRicercaFilialiGeoloc(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(GetRicercaFilialiInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestFilialiServiceRicercaFilialiGeoloc(String bearerToken, RequestFilialiServiceRicercaFilialiGeoloc request) {

        // This runs outside the try block, so any exception thrown while serializing reaches the
        // caller instead of being logged.
        String requestStringRaw = JacksonUtils.toJson(request);
        try {

            // The signed text is the plain JSON followed by "POST" and the path, so it must stay
            // in step with the verb and the URL in the interface below.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestStringRaw + "POST" + URL);
            String authToken = "Bearer " + bearerToken;
            // The body sent is this encrypted value, not requestStringRaw, while the signature
            // above covers the plain JSON.
            String encryptedData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestStringRaw);
            Call<String> call = mInterfaceImpl.callFilialiServiceRicercaFilialiGeoloc(signature, authToken, encryptedData);

            call.enqueue(new AbstractCallback<ResponseFilialiServiceRicercaFilialiGeoloc, ErrorFilialiServiceRicercaFilialiGeoloc>
                    (ResponseFilialiServiceRicercaFilialiGeoloc.class, ErrorFilialiServiceRicercaFilialiGeoloc.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseFilialiServiceRicercaFilialiGeoloc response) {
                    ServiceFilialiServiceRicercaFilialiGeoloc.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorFilialiServiceRicercaFilialiGeoloc error) {
                    ServiceFilialiServiceRicercaFilialiGeoloc.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatusCode) {
                    // A positive status such as 404 yields "Errore HTTP" with code 404. Zero or a
                    // negative value takes the internal message built from this anonymous
                    // callback's class.
                    String message = (httpStatusCode > 0)? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorFilialiServiceRicercaFilialiGeoloc error = new ErrorFilialiServiceRicercaFilialiGeoloc(httpStatusCode, message);
                    ServiceFilialiServiceRicercaFilialiGeoloc.this.mBusNetwork.post(error);
                }

            });

        } catch (Exception e) {
            // Failures while signing, encrypting or enqueuing are only logged, so no event reaches
            // the bus for this call.
            LogUtils.logThrowable(e);
        }

    }


    // INTERFACCIA IMPLEMENTATA DA RETROFIT
    public interface GetRicercaFilialiInterface {

        /**
         * Adds a fixed CALLER header next to the per-call signature and Authorization headers, and
         * the response body is received as a raw String.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = URL)
        public Call<String> callFilialiServiceRicercaFilialiGeoloc(@Header(value = "X-ISP-Signature") String signature,
                                                                   @Header(value = "Authorization") String token,
                                                                   @Body String body);

    }

}
