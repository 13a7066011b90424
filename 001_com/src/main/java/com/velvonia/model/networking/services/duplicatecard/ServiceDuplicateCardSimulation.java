/*
 * Runs the duplicate card simulation call and reports its result on an EventBus instead of
 * returning a value. The request object is turned into JSON, AES-encrypted for the body and
 * HMAC-signed for the X-ISP-Signature header, and then Retrofit sends the POST asynchronously.
 * Success posts a ResponseDuplicateCardSimulation and failures post an
 * ErrorDuplicateCardSimulation, both on the bus given to the constructor.
 */
package com.velvonia.model.networking.services.duplicatecard;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDuplicateCardSimulation {

    /**
     * Unlike ServiceDuplicateCard's interface, this one sends no TipoCredenziale header, only the
     * signature, the bearer token and the encrypted string body.
     */
    public interface RequestDuplicateCardSimulationInterface {
        @Headers("CALLER: INIT")
        @POST(ServiceDuplicateCardSimulation.URL)
        Call<String> callDuplicateCardSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String bearer, @Body String body);
    }

    private static final String URL = "/ib/content/api/app/duplicateRequest/duplicateCardSimulation";
    private static final String KEY_AES = "AES_KEY_PLACEHOLDER";
    private static final String KEY_HMAC = "HMAC_KEY_PLACEHOLDER";
    private final RequestDuplicateCardSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDuplicateCardSimulation(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestDuplicateCardSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestDuplicateCardSimulation(String accessToken, RequestDuplicateCardSimulation requestDuplicateCardSimulation) {
        // toJson runs outside the try, so a failure there propagates to the caller instead of
        // being logged.
        final String gson = JacksonUtils.toJson(requestDuplicateCardSimulation);
        try {
            // A null accessToken would give the header "Bearer null", since string concatenation
            // prints null.
            final String bearerToken = "Bearer " + accessToken;
            final String aesEncrypted = CryptNetworkUtils.encryptAes(KEY_AES, gson);
            // signature covers the plain body followed by method and path
            final String hmacEncrypted = CryptNetworkUtils.signHmac(KEY_HMAC, gson + "POST" + URL);

            final Call<String> abstractServiceCallable = mInterfaceImpl.callDuplicateCardSimulation(hmacEncrypted, bearerToken, aesEncrypted);
            abstractServiceCallable.enqueue(new AbstractCallback<ResponseDuplicateCardSimulation, ErrorDuplicateCardSimulation>(ResponseDuplicateCardSimulation.class, ErrorDuplicateCardSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseDuplicateCardSimulation result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDuplicateCardSimulation errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    final String message;
                    // Any positive code maps to the fixed text, e.g. 404 gives "Errore HTTP". A
                    // code of 0 or below gets the internal message for this callback's class.
                    if (code > 0)
                        message = "Errore HTTP";
                    else
                        message = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorDuplicateCardSimulation(code, message));
                }
            });
        } catch (Exception e) {
            // The exception is only logged and no error event reaches the bus, so a listener
            // waiting for one gets nothing.
            LogUtils.logThrowable(e);
        }
    }

}
