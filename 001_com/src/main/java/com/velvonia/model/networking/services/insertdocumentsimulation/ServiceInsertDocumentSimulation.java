/*
 * Sends a document-simulation insert to the server and reports the outcome through an event bus.
 * Each public method serializes the request to JSON, signs the JSON plus the HTTP method and path
 * with an HMAC, encrypts the JSON with AES as the body, and enqueues an asynchronous Retrofit
 * call. The callback posts either the response or an error object to the bus given at
 * construction, so callers subscribe there instead of getting a return value. The two methods
 * differ only in endpoint: the signed-in profile path and the prelogin path.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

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

public class ServiceInsertDocumentSimulation {

    /**
     * The response body is declared as a raw String; the typed response and error classes are
     * handed to AbstractCallback instead.
     */
    public interface RequestInsertDocumentSimulationInterface {

        /**
         * Every request carries this fixed CALLER header in addition to the signature and bearer
         * token supplied per call.
         */
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/myprofile/insertDocumentSimulation")
        Call<String> callInsertDocumentSimulation(
                @Header(value = "X-ISP-Signature") String xispHeader,
                @Header(value = "Authorization") String authorization,
                @Body String body);

        @Headers({"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/prelogin/myprofile/insertDocumentSimulation")
        Call<String> callInsertDocumentSimulationPrelogin(
                @Header(value = "X-ISP-Signature") String xispHeader,
                @Header(value = "Authorization") String authorization,
                @Body String body);
    }

    private final EventBus mBusNetwork;
    /**
     * Retrofit proxy created once in the constructor from the given client and reused by every
     * request.
     */
    private final RequestInsertDocumentSimulationInterface mInterfaceImpl;

    public ServiceInsertDocumentSimulation(EventBus bus, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client)
                .create(RequestInsertDocumentSimulationInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Returns at once; the result arrives later on mBusNetwork as an
     * InsertDocumentSimulationResponse or an ErrorInsertDocumentSimulation.
     */
    public void requestInsertDocumentSimulation(String token,
                                                RequestInsertDocumentSimulation simulation) {
        // Serialized before the try, so an exception from toJson reaches the caller, while
        // failures in signing, encryption or enqueueing are only logged and nothing is posted to
        // the bus.
        final String json = JacksonUtils.toJson(simulation);
        final String jwt = "Bearer " + token;
        try {
            // The HMAC covers the plain JSON followed directly by "POST" and the path, which must
            // match the @POST value exactly; the body sent is the AES-encrypted JSON, not the
            // signed text.
            mInterfaceImpl
                    .callInsertDocumentSimulation(
                            CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER",
                                    json + "POST/ib/content/api/app/myprofile/insertDocumentSimulation"),
                            jwt,
                            CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json))
                    .enqueue(new AbstractCallback<InsertDocumentSimulationResponse, ErrorInsertDocumentSimulation>(
                            InsertDocumentSimulationResponse.class,
                            ErrorInsertDocumentSimulation.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(InsertDocumentSimulationResponse response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(
                                ErrorInsertDocumentSimulation errorInsertDocumentSimulation) {
                            mBusNetwork.post(errorInsertDocumentSimulation);
                        }

                        @Override
                        public void onError(int statusCode) {
                            // A positive status such as 404 yields the message "Errore HTTP"; zero
                            // or a negative code gets the internal-error text built from this
                            // anonymous callback's class.
                            String statusMessage = statusCode > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorInsertDocumentSimulation(statusCode,
                                    statusMessage));
                        }
                    });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Same flow as requestInsertDocumentSimulation against the prelogin endpoint; the signed text
     * uses the prelogin path, so the two signature strings cannot be swapped.
     */
    public void requestInsertDocumentSimulationPrelogin(String token,
                                                        RequestInsertDocumentSimulation simulation) {
        final String json = JacksonUtils.toJson(simulation);
        final String jwt = "Bearer " + token;
        try {
            mInterfaceImpl
                    .callInsertDocumentSimulationPrelogin(
                            CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER",
                                    json + "POST/ib/content/api/app/prelogin/myprofile/insertDocumentSimulation"),
                            jwt, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json))
                    .enqueue(new AbstractCallback<InsertDocumentSimulationResponse, ErrorInsertDocumentSimulation>(
                            InsertDocumentSimulationResponse.class,
                            ErrorInsertDocumentSimulation.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(InsertDocumentSimulationResponse response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(
                                ErrorInsertDocumentSimulation errorGenericInsertDocumentSimulation) {
                            mBusNetwork.post(errorGenericInsertDocumentSimulation);
                        }

                        @Override
                        public void onError(int statusCode) {
                            String statusMessage = statusCode > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(
                                    new ErrorInsertDocumentSimulation(statusCode, statusMessage));
                        }
                    });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
