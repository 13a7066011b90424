/*
 * Sends the pre-login personal top-up request as a signed, encrypted POST and reports the outcome
 * only through the EventBus passed to the constructor. The constructor builds a Retrofit proxy of
 * the nested interface once. The request method serializes, signs, encrypts and enqueues the call.
 * When the call completes, the callback posts either a ResponseEseguiRicaricaCellulareNetwork or
 * an ErrorEseguiRicaricaCellulare.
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

public class ServiceEseguiRicaricaCellularePersonalePreLogin {

    private final ServiceEseguiRicaricaCellularePreLoginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface ServiceEseguiRicaricaCellularePreLoginInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellularePersonale")
        Call<String> callServiceEseguiRicaricaCellularePreLogin(@Header("X-ISP-Signature") String hash, @Header("Authorization") String authorization, @Body String request);
    }

    public ServiceEseguiRicaricaCellularePersonalePreLogin(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceEseguiRicaricaCellularePreLoginInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * JacksonUtils.toJson runs outside the try, so its exceptions reach the caller instead of
     * being logged here. A null token is sent as the header "Bearer null".
     */
    public void requestEseguiRicaricaCellularePreLogin(String token, RequestEseguiRicaricaCellulareNetwork request) {
        String json = JacksonUtils.toJson(request);
        try {
            // The signed text is the plain JSON followed by "POST" and the same path as the @POST
            // annotation, so the two must change together. The body actually sent is the encrypted
            // JSON, not the JSON itself.
            Call<String> call = mInterfaceImpl.callServiceEseguiRicaricaCellularePreLogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellularePersonale"),
                    "Bearer " + token,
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
                    // A positive code is treated as an HTTP status, so 404 gives "Errore HTTP".
                    // Zero or below takes the internal message, built from this.getClass(), which
                    // is the anonymous callback class rather than the service.
                    String errorMessage;
                    if(errorCode > 0) errorMessage = "Errore HTTP";
                    else errorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorEseguiRicaricaCellulare(errorCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // Nothing is posted here, so a bus subscriber gets no event when signing, encryption
            // or enqueueing throws.
            LogUtils.logThrowable(e);
        }
    }
}
