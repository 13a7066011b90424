/*
 * Sends the pre-login personal top-up simulation as a signed, encrypted POST and reports the
 * result only on the EventBus passed in. It follows the same sequence as the personal execution
 * service: the constructor builds a Retrofit proxy once, and each request serializes, signs,
 * encrypts and enqueues. An AbstractCallback subclass then posts a
 * ResponseSimulaRicaricaCellulareNetwork or an ErrorSimulaRicaricaCellulare. Only the server-error
 * path also writes a log line.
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

public class ServiceSimulaRicaricaCellularePersonalePreLogin {

    private final ServiceSimulaRicaricaCellularePreLoginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface ServiceSimulaRicaricaCellularePreLoginInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellularePersonale")
        Call<String> callSimulaRicaricaCellularePreLogin(@Header("X-ISP-Signature") String hash, @Header("Authorization") String authorization, @Body String request);
    }

    public ServiceSimulaRicaricaCellularePersonalePreLogin(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceSimulaRicaricaCellularePreLoginInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * toJson runs before the try, so its exceptions reach the caller. A null token is sent as
     * "Bearer null".
     */
    public void requestSimulaRicaricaCellularePreLogin(String token, RequestSimulaRicaricaCellulareNetwork request) {
        String json = JacksonUtils.toJson(request);
        try {
            // The signature covers the JSON followed by "POST" and the
            // simulaRicaricaCellularePersonale path, so that path and the @POST annotation must
            // stay equal.
            Call<String> call = mInterfaceImpl.callSimulaRicaricaCellularePreLogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellularePersonale"),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json));
            call.enqueue(new AbstractCallback<ResponseSimulaRicaricaCellulareNetwork, ErrorSimulaRicaricaCellulare>(
                    ResponseSimulaRicaricaCellulareNetwork.class, 
                    ErrorSimulaRicaricaCellulare.class, 
                    mBusNetwork) {
                @Override
                public void onSuccess(ResponseSimulaRicaricaCellulareNetwork response) {
                    mBusNetwork.post(response);
                }
                
                @Override
                public void onErrorNetwork(ErrorSimulaRicaricaCellulare error) {
                    // The log line uses fixed tags and carries none of the error's content.
                    LogUtils.logError("RICARICA CELLULARE PRE LOGIN", "SERVICE SIMULA RICARICA CELLULARE");
                    mBusNetwork.post(error);
                }
                
                @Override
                public void onError(int errorCode) {
                    String errorMessage;
                    // For example, code 401 gives "Errore HTTP", while code 0 or below gives the
                    // internal message named after the anonymous callback class.
                    if(errorCode > 0) errorMessage = "Errore HTTP";
                    else errorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorSimulaRicaricaCellulare(errorCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // Only logged, so no simulation event arrives on the bus when signing, encryption or
            // enqueueing throws.
            LogUtils.logThrowable(e);
        }
    }
}
