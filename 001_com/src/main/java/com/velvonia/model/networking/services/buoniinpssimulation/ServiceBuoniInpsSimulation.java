/*
 * Sends the Buoni INPS simulation request and reports the outcome only as an event on the network
 * EventBus. The request is turned into JSON, signed with HMAC, AES-encrypted and sent
 * asynchronously through Retrofit. The constructor builds one Retrofit proxy from the given
 * OkHttpClient, and every call on the instance shares that proxy and bus. Success is posted as a
 * ResponseBuoniInpsSimulation and failure as an ErrorBuoniInpsSimulation, never returned to the
 * caller.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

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

public class ServiceBuoniInpsSimulation {

    private final RequestBuoniInpsSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBuoniInpsSimulation(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestBuoniInpsSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestBuoniInpsSimulation(String token, RequestBuoniInpsSimulation request) {
        String body = JacksonUtils.toJson(request);
        try {
            String bearerToken = "Bearer " + token;
            String bodyEncrypted = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", body);
            // The signature covers the plaintext JSON, not the encrypted text, followed by method
            // and path. This path literal must be kept identical to the @POST value below, or the
            // signed path differs from the one called.
            String stringToSign = body + "POST/ib/content/api/app/buoniInps/buoniInpsSimulation";
            String hmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", stringToSign);
            Call<String> callService = mInterfaceImpl.callBuoniInpsSimulation(hmac, bearerToken, bodyEncrypted);
            callService.enqueue(new AbstractCallback<ResponseBuoniInpsSimulation, ErrorBuoniInpsSimulation>(ResponseBuoniInpsSimulation.class, ErrorBuoniInpsSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseBuoniInpsSimulation response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorBuoniInpsSimulation mess) {
                    mBusNetwork.post(mess);
                }

                @Override
                public void onError(int httpErrorCode) {
                    String err;
                    // A positive code is an HTTP status. Zero or below falls back to the internal
                    // message, built from the anonymous callback's class.
                    if (httpErrorCode > 0) err = "Errore HTTP";
                    else err = ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBuoniInpsSimulation(httpErrorCode, err));
                }
            });
        } catch (Exception e) {
            // If serializing, encrypting or signing throws, the error is only logged: no call is
            // made and no event is posted, so subscribers wait for nothing.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestBuoniInpsSimulationInterface {

        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/buoniInps/buoniInpsSimulation")
        Call<String> callBuoniInpsSimulation(
                @Header("X-ISP-Signature") String hmac0,
                @Header("Authorization") String token,
                @Body String body
        );

    }

}
