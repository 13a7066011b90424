/*
 * Calls the limits simulation endpoint and reports the result only on the shared EventBus. The
 * flow matches the limits-change service: serialize the request, HMAC-sign the JSON together with
 * the method and path, AES-encrypt the same JSON as the body, then map each callback outcome to
 * one bus event. It differs in two ways: it sends no TipoCredenziale header, and its request
 * object is a PrelievoLimitiResponse.
 */
package com.velvonia.model.networking.services.variazionelimitisimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prelievolimiti.PrelievoLimitiResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VariazioneLimitiSimulationService {

    private VariazioneLimitiSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public VariazioneLimitiSimulationService(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(VariazioneLimitiSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public interface VariazioneLimitiSimulationInterface {
        /**
         * Only signature and authorization vary per call; the CALLER header is fixed.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/variazioneLimitiSimulation")
        Call<String> callVariazioneLimitiSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Body String strRequest);
    }

    /**
     * The PrelievoLimitiResponse object is serialized exactly as given and sent as the request.
     */
    public void callVariazioneLimitiSimulation(final String Athorization, PrelievoLimitiResponse variazioneLimitiSimulationRequest) {

        final String strRequest = JacksonUtils.toJson(variazioneLimitiSimulationRequest);
        // A token abc is sent as "Bearer abc".
        final String authorization = "Bearer" + " " + Athorization;
        try {
            // For request JSON J, the signed text is J + "POST" +
            // "/ib/content/api/app/myprofile/variazioneLimitiSimulation", and the body is J
            // encrypted.
            mInterfaceImpl.callVariazioneLimitiSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", strRequest+ "POST"+ "/ib/content/api/app/myprofile/variazioneLimitiSimulation" )
                    , authorization, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", strRequest)).enqueue(new AbstractCallback<VariazioneLimitiSimulationResponse, ErrorVariazioneLimitiSimulation>(VariazioneLimitiSimulationResponse.class, ErrorVariazioneLimitiSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(VariazioneLimitiSimulationResponse variazioneLimitiSimulationResponse) {
                    mBusNetwork.post(variazioneLimitiSimulationResponse);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneLimitiSimulation errorVariazioneLimitiSimulation) {
                    mBusNetwork.post(errorVariazioneLimitiSimulation);
                }

                @Override
                public void onError(int i) {
                    // A positive code gets the fixed HTTP text; zero or less gets the internal
                    // message named after this callback class.
                    String message;
                    if (i > 0)
                        message = "Errore HTTP";
                    else
                        message = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorVariazioneLimitiSimulation(i, message));



                }
            });
        } catch (Exception e) {
            // A failure before the request is queued is only logged, and no event is posted for
            // this call.
            LogUtils.logThrowable(e);
        }
    }
}
