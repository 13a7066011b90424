/*
 * Sends one encrypted, signed POST request and turns its outcome into events on an EventBus. The
 * constructor builds a Retrofit proxy of the nested interface from the given OkHttpClient. Each
 * call to the request method serializes the request to JSON, signs and encrypts it, and enqueues
 * it asynchronously. Results never return to the caller: success, server errors and HTTP failures
 * are all posted to the same bus, so subscribers must listen for both the response type and the
 * error type.
 */
package com.velvonia.model.networking.services.ricaricacellulareprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ErrorSimulaRicaricaCellulare;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceSimulaRicaricaCellularePreLogin {
    private final ServiceSimulaRicaricaCellularePreLoginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSimulaRicaricaCellularePreLogin(EventBus network, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ServiceSimulaRicaricaCellularePreLoginInterface.class);
        mBusNetwork = network;
    }

    public void requestSimulaRicaricaCellularePreLogin(String token, RequestSimulaRicaricaCellulareNetwork request) {
        // Serialization runs before the try block, so an exception thrown here reaches the caller
        // instead of being logged.
        String msgString = JacksonUtils.toJson(request);
        try {
            // The signature covers the JSON text followed by this method-and-path string, so the
            // path must stay identical to the one in the interface's POST annotation.
            final String service = "POST/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellulare";
            final String tokenPost = "Bearer " + token;

            Call<String> call = mInterfaceImpl.callSimulaRicaricaCellularePreLogin(CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", msgString + service), tokenPost,
                    CryptNetworkUtils.encryptAes("YOUR_AES_KEY", msgString));
            call.enqueue(new AbstractCallback<ResponseSimulaRicaricaCellulareNetwork, ErrorSimulaRicaricaCellulare>(ResponseSimulaRicaricaCellulareNetwork.class, ErrorSimulaRicaricaCellulare.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseSimulaRicaricaCellulareNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorSimulaRicaricaCellulare error) {
                    LogUtils.logError("RICARICA CELLULARE PRE LOGIN", "SERVICE SIMULA RICARICA CELLULARE");
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code such as 500 yields the generic text "Errore HTTP"; zero or a
                    // negative code falls back to the internal message built for this callback
                    // class.
                    String errorMessage = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorSimulaRicaricaCellulare(httpCode, errorMessage));
                }
            });
        } catch (Exception ex) {
            // Failures while signing, encrypting or enqueuing are only logged, and no event
            // reaches the bus, so subscribers waiting for an outcome get nothing.
            LogUtils.logThrowable(ex);
            LogUtils.logError("RICARICA CELLULARE PRE LOGIN", "SERVICE SIMULA RICARICA CELLULARE EXCPETION");
        }
    }

    public interface ServiceSimulaRicaricaCellularePreLoginInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellulare")
        Call<String> callSimulaRicaricaCellularePreLogin(@Header("X-ISP-Signature") String prefixHMAC, @Header("Authorization") String tokenPost, @Body String body);
    }
}
