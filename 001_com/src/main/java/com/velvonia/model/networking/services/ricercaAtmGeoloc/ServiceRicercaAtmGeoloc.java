/*
 * Sends the ATM geolocation search and reports its outcome on an EventBus. requestRicercaAtmGeoloc
 * serializes the request to JSON, signs that text with HMAC together with the method and path,
 * encrypts it with AES, and enqueues the Retrofit call asynchronously. Successes, parsed server
 * errors and HTTP or internal failures are all posted to the same bus, so subscribers tell them
 * apart by event type.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceRicercaAtmGeoloc {

    public static final String TAG = "ServiceRicercaAtmGeoloc";

    /**
     * Retrofit endpoint: the header carries the signature, and the body is the already encrypted
     * request string.
     */
    public interface RicercaAtmGeolocInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/public/atm/ricercaAtmGeoloc")
        Call<String> callRicercaAtmGeoloc(@Header("X-ISP-Signature") String sign ,@Body String request);
    }

    private final EventBus mBusNetwork;
    private final RicercaAtmGeolocInterface mInterfaceImpl;

    public ServiceRicercaAtmGeoloc(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RicercaAtmGeolocInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestRicercaAtmGeoloc(String idRequest, RequestRicercaAtmGeolocNetwork requestNetwork) {
        String requestJson = JacksonUtils.toJson(requestNetwork);
        LogUtils.logInfo(TAG, "Request ricerca atm geoloc: " + requestJson);

        System.currentTimeMillis();
        try {

            // The signed text is the plain JSON followed by "POST" and the path; this path must
            // stay identical to the @POST path above, or the signed path will differ from the one
            // called.
            String signature = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", requestJson + "POST" + "/ib/content/api/app/public/atm/ricercaAtmGeoloc");
            String encryptedRequest = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestJson);

            Call<String> prepareCall = mInterfaceImpl.callRicercaAtmGeoloc(signature,encryptedRequest);
            prepareCall.enqueue(new AbstractCallback<ResponseRicercaAtmGeolocNetwork, ErrorRicercaAtmGeoloc>(ResponseRicercaAtmGeolocNetwork.class, ErrorRicercaAtmGeoloc.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseRicercaAtmGeolocNetwork success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onErrorNetwork(ErrorRicercaAtmGeoloc s) {
                    mBusNetwork.post(s);
                }

                // A codice above 0 becomes an "Errore HTTP" error with that code, so 500 gives
                // (500, "Errore HTTP"); a codice of 0 or below gets the internal message, built
                // from the anonymous callback's class.
                @Override
                public void onError(int codice) {
                    String message = "";
                    if (codice > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ErrorRicercaAtmGeoloc error = new ErrorRicercaAtmGeoloc(codice, message);
                    mBusNetwork.post(error);
                }

            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
