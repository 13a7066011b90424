/*
 * Sends the pre-login top-up request to the non-personal endpoint as a signed, encrypted POST,
 * with a caller-supplied TipoCredenziale header, and reports the outcome only through the EventBus
 * given to the constructor. The request method serializes, signs, encrypts and enqueues the call.
 * The callback posts a ResponseEseguiRicaricaCellulareNetwork or an ErrorEseguiRicaricaCellulare.
 * These are the same event types ServiceEseguiRicaricaCellularePersonalePreLogin posts, so
 * subscribers cannot tell the two services apart by event type.
 */
package com.velvonia.model.networking.services.ricaricacellulareprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ErrorEseguiRicaricaCellulare;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceEseguiRicaricaCellularePreLogin {

    private final ServiceEseguiRicaricaCellularePreLoginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface ServiceEseguiRicaricaCellularePreLoginInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellulare")
        Call<String> callServiceEseguiRicaricaCellularePreLogin(@Header("X-ISP-Signature") String hash, @Header("Authorization") String authorization, @Header("TipoCredenziale") String credenziale, @Body String request);
    }

    public ServiceEseguiRicaricaCellularePreLogin(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceEseguiRicaricaCellularePreLoginInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * credenziale goes only into the TipoCredenziale header. As with the token, serialization
     * errors from toJson escape to the caller because they happen before the try.
     */
    public void requestEseguiRicaricaCellularePreLogin(String token, RequestEseguiRicaricaCellulareNetwork request, String credenziale) {
        String json = JacksonUtils.toJson(request);
        try {
            // The signature input is the JSON followed by "POST" and this endpoint's path, which
            // lacks the Personale suffix of the sibling class. That path must match the
            // interface's @POST value exactly.
            Call<String> call = mInterfaceImpl.callServiceEseguiRicaricaCellularePreLogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellulare"),
                    "Bearer " + token,
                    credenziale,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json));
            call.enqueue(new AbstractCallback<ResponseEseguiRicaricaCellulareNetwork, ErrorEseguiRicaricaCellulare>(
                    ResponseEseguiRicaricaCellulareNetwork.class, 
                    ErrorEseguiRicaricaCellulare.class, 
                    mBusNetwork) {
                @Override
                public void onSuccess(ResponseEseguiRicaricaCellulareNetwork response) {
                    mBusNetwork.post(response);
                }
                
                @Override
                public void onErrorNetwork(ErrorEseguiRicaricaCellulare error) {
                    mBusNetwork.post(error);
                }
                
                @Override
                public void onError(int errorCode) {
                    String errorMessage;
                    // Positive codes count as HTTP statuses, so 500 gives "Errore HTTP". Zero or
                    // negative codes get the internal message keyed on the anonymous callback
                    // class.
                    if(errorCode > 0) errorMessage = "Errore HTTP";
                    else errorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorEseguiRicaricaCellulare(errorCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // Failures before or during enqueue are only logged; no error event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }
}
