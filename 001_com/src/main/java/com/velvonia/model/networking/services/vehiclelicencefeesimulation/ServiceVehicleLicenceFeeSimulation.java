/*
 * Sends one asynchronous POST to a fixed taxes endpoint and reports the outcome only as events on
 * the network EventBus. requestVehicleLicenceFeeSimulation turns the request into JSON, encrypts
 * it as the body, puts an HMAC signature and a bearer token in headers, and enqueues the call
 * through the Retrofit proxy built in the constructor. Subscribers receive a
 * ResponseVehicleLicenceFeeSimulation on success or an error object otherwise.
 */
package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.transactionsimulationisp.ErrorTransactionSimulationISP;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceVehicleLicenceFeeSimulation {
    private final RequestVehicleLicenceFeeSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface RequestVehicleLicenceFeeSimulationInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/taxes/vehicleLicenceFeeSimulation")
        Call<String> callVehicleLicenceFeeSimulation(@Header("X-ISP-Signature") String sekret, @Header("Authorization") String auth, @Body String requestBody);
    }

    public ServiceVehicleLicenceFeeSimulation(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestVehicleLicenceFeeSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestVehicleLicenceFeeSimulation(final String token, RequestVehicleLicenceFeeSimulation request) {
        String requestBody = JacksonUtils.toJson(request);
        String tokenAuth = "Bearer " + token;
        try {
            // the body is sent encrypted; the signature covers body, method and path
            String secret = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestBody);
            // The HMAC input is the plaintext JSON, not the encrypted body, joined to method and
            // path without separators; for a body {"a":1} it is
            // {"a":1}POST/ib/content/api/app/taxes/vehicleLicenceFeeSimulation.
            String message = requestBody + "POST" + "/ib/content/api/app/taxes/vehicleLicenceFeeSimulation";
            String sekret = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", message);

            mInterfaceImpl.callVehicleLicenceFeeSimulation(sekret, tokenAuth, secret).enqueue(new AbstractCallback<ResponseVehicleLicenceFeeSimulation, ErrorVehicleLicenseFeeSimulation>(ResponseVehicleLicenceFeeSimulation.class, ErrorVehicleLicenseFeeSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseVehicleLicenceFeeSimulation payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(ErrorVehicleLicenseFeeSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatusCode) {
                    // A positive code means an HTTP reply arrived; zero or less takes
                    // ErrorNetwork's internal message for this anonymous callback's class, since
                    // getClass() is evaluated here.
                    String errorMsg = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationISP(httpStatusCode, errorMsg));
                }
            });
        } catch (Exception e) {
            // Encryption, signing or enqueue failures are only logged; no event is posted, so
            // subscribers hear nothing for this request.
            LogUtils.logThrowable(e);
        }
    }
}
