/*
 * Sends the two steps of an NFC PIN change, a simulation request and an execution request, as
 * Retrofit POST calls. Each outcome is reported on an EventBus rather than by a return value. Each
 * method serializes its request to JSON and signs that JSON, followed by the method and path, with
 * HMAC for the X-ISP-Signature header. It encrypts the same JSON with AES as the body, then
 * enqueues the call asynchronously. A success, a parsed error body or a failure code each lead to
 * one object posted on the bus, so listeners subscribe to the response and error types.
 */
package com.velvonia.model.networking.services.nfc.modifypin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyPinNfcExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyPinNfcSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifypin.request.RequestModifyPinNfc2;
import com.velvonia.model.networking.services.nfc.modifypin.request.execution.RequestModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifypin.response.ResponseModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifypin.response.simulation.ResponseModifyPinNfcSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceModifyPinNfcNetwork {

    private static final String TAG = ServiceModifyPinNfcNetwork.class.getSimpleName();
    private final EventBus mBusNetwork;
    /**
     * Created once in the constructor from the Retrofit instance built around the given client,
     * and reused by both methods; despite its name, it also serves the execution endpoint.
     */
    private ModifyPinNfcNetworkInterface mInterfaceSimulImpl;

    /**
     * Every result and error ends up on the bus given here. The OkHttpClient is passed to
     * Injection.getRetrofit to build the service.
     */
    public ServiceModifyPinNfcNetwork(EventBus bus, OkHttpClient okHttpClientHmac) {
        mInterfaceSimulImpl = Injection.getRetrofit(okHttpClientHmac).create(ModifyPinNfcNetworkInterface
                .class);
        mBusNetwork = bus;
    }

    /**
     * Both endpoints take and return plain strings. The body is the AES-encrypted text, and the
     * reply string goes to AbstractCallback together with the response and error classes. The
     * execution method adds a TipoCredenziale header, and both send the fixed "CALLER: INIT"
     * header.
     */
    public interface ModifyPinNfcNetworkInterface {
        //INTERFACE IMPLEMENTATION - SIMULAZIONE CAMBIO PIN NFC

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/changeMPSimulation_V2")
        Call<String> callModifyPinNfcSimulation(
                @Header("X-ISP-Signature") String header_signature,
                @Header("Authorization") String Authorization,
                @Body String payload);

        //INTERFACE IMPLEMENTATION - ESECUZIONE CAMBIO PIN NFC

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/changeMPExecution_V2")
        Call<String> callModifyPinNfcExecution(
                @Header("X-ISP-Signature") String header_signature,
                @Header("Authorization") String Authorization,
                @Header("TipoCredenziale") String tipoCredenziale,
                @Body String payload);

    }

    public void callModifyPinNfcSimulation(String accessToken,
                                           RequestModifyPinNfc2 params) {

        // Serialization runs before the try block, so an exception thrown by toJson is not caught
        // here and propagates to the caller.
        String payloadJsonParams = JacksonUtils.toJson(params);

        LogUtils.logInfo(TAG, "callModifyPinNfcSimulation");

        try {

            String bearer = "Bearer " + accessToken;

            // The signed string is the plain JSON followed directly by "POST" and the path, with
            // no separator: for a body {"a":1} it is
            // {"a":1}POST/ib/content/api/app/nfc/changeMPSimulation_V2. This path must stay in
            // step with the @POST value above.
            Call<String> call = mInterfaceSimulImpl.callModifyPinNfcSimulation(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    payloadJsonParams + "POST/ib/content/api/app/nfc/changeMPSimulation_V2"),
                    bearer,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",
                            payloadJsonParams));

            // Binds the callback to the bus and to the simulation response and error classes;
            // AbstractCallback decides which of the three overrides runs.
            AbstractCallback<ResponseModifyPinNfcSimulation, ModifyPinNfcSimulationErrorNetwork> myCallback = new AbstractCallback<ResponseModifyPinNfcSimulation, ModifyPinNfcSimulationErrorNetwork>

                    (ResponseModifyPinNfcSimulation.class, ModifyPinNfcSimulationErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyPinNfcSimulation checkProfileResponse) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcSimulation onSuccess");
                    mBusNetwork.post(checkProfileResponse);
                }

                @Override
                public void onErrorNetwork(ModifyPinNfcSimulationErrorNetwork errorNetwork) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcSimulation onFailure");
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int responseCode) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcSimulation onFailure errorCode="+responseCode);
                    // A positive code gets the generic "Errore HTTP" text, while zero or a
                    // negative code gets the internal message built from this anonymous class. For
                    // example, 500 yields "Errore HTTP" and -1 yields the internal text.
                    String errorDescription = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    ModifyPinNfcSimulationErrorNetwork notificationsSimulationErrorNetwork = new ModifyPinNfcSimulationErrorNetwork(responseCode, errorDescription);
                    mBusNetwork.post(notificationsSimulationErrorNetwork);
                }
            };

            // enqueue returns at once, so the result reaches listeners only later, through the
            // bus.
            call.enqueue(myCallback);
        } catch (Exception ex) {
            // A failure while signing, encrypting or building the call is only logged. Nothing is
            // posted to the bus in that case, so listeners waiting for a result receive none.
            LogUtils.logWarningWithError(TAG, "Errore callModifyPinSimulation: " + ex.getMessage(), ex);
        }
    }

    public void callModifyPinNfcExecution(String accessToken,
                                          RequestModifyPinNfcExecution params,
                                          String typeCred) {

        // Follows the same flow as the simulation method, but targets the execution endpoint and
        // passes typeCred as the TipoCredenziale header.
        String payloadJsonParams = JacksonUtils.toJson(params);

        LogUtils.logInfo(TAG, "callModifyPinNfcExecution");

        try {

            String bearer = "Bearer " + accessToken;

            // The signed string ends with the execution path, so any change to that endpoint must
            // be made both here and in the @POST annotation.
            Call<String> call = mInterfaceSimulImpl.callModifyPinNfcExecution(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    payloadJsonParams + "POST/ib/content/api/app/nfc/changeMPExecution_V2"),
                    bearer,
                    typeCred,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",
                            payloadJsonParams));

            AbstractCallback<ResponseModifyPinNfcExecution, ModifyPinNfcExecutionErrorNetwork> myCallback = new AbstractCallback<ResponseModifyPinNfcExecution, ModifyPinNfcExecutionErrorNetwork>

                    (ResponseModifyPinNfcExecution.class, ModifyPinNfcExecutionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyPinNfcExecution checkProfileResponse) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcExecution onSuccess");
                    mBusNetwork.post(checkProfileResponse);
                }

                @Override
                public void onErrorNetwork(ModifyPinNfcExecutionErrorNetwork errorNetwork) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcExecution onFailure");
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int responseCode) {
                    LogUtils.logInfo(TAG, "callModifyPinNfcExecution onFailure errorCode="+responseCode);
                    // Uses the same split as the simulation callback: positive codes get "Errore
                    // HTTP", while zero or negative codes get the internal message.
                    String errorDescription = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    ModifyPinNfcExecutionErrorNetwork notificationsExecutionErrorNetwork = new ModifyPinNfcExecutionErrorNetwork(responseCode, errorDescription);
                    mBusNetwork.post(notificationsExecutionErrorNetwork);
                }
            };

            call.enqueue(myCallback);
        } catch (Exception ex) {
            // As in the simulation method, an exception here is only logged and produces no bus
            // event.
            LogUtils.logWarningWithError(TAG, "Errore callModifyPinExecution: " + ex.getMessage(), ex);
        }
    }

}
