/*
 * Sends four cardless ATM info requests over Retrofit: simulation and execution, each in a
 * logged-in and a prelogin variant. Results arrive asynchronously on an EventBus. Each public
 * method serializes a request model to JSON with Jackson, AES-encrypts it as the body, and
 * HMAC-signs the plaintext JSON plus method and path. It then passes the signature, a bearer
 * header and the body to the matching method of the nested Retrofit interface. The enqueued
 * callback posts the parsed response or an error object onto the constructor's bus, so callers see
 * outcomes only by subscribing to those event types.
 */
package com.velvonia.model.networking.services.getInfoATM;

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

public class ServiceGetInfoATM {

    private final  String TAG = "ATMSMART";

    /**
     * Holds the simple name of the runtime class and is used as a prefix in log lines, including
     * from the anonymous callbacks.
     */
    private final String CLASSNAME = getClass().getSimpleName();
    /**
     * Retrofit proxy built once in the constructor from the supplied OkHttpClient and shared by
     * all four request methods.
     */
    private final RequestGetInfoATMInterface mInterfaceImpl;
    /**
     * The bus every callback posts to, and also the bus handed to each AbstractCallback; results
     * reach the caller only through it.
     */
    private final EventBus mBusNetwork;

    /**
     * Constructor
     * @param bus EventBus
     */
    public ServiceGetInfoATM(EventBus bus, OkHttpClient okHttpClient) {

        // Create interface
        mInterfaceImpl = Injection.getRetrofit(okHttpClient)
                .create(RequestGetInfoATMInterface.class);

        // EventBus
        mBusNetwork = bus;
    }

    /**
     * Prelogin simulation request. It returns nothing, so the caller must already be subscribed to
     * ResponseGetInfoATMSimulation and ErrorGetInfoATMSimulation events. Unlike the logged-in
     * variant, its callback types network errors as ErrorGetInfoATMSimulation.
     */
    public void callGetInfoATMSimulationPrelogin(String token, RequestGetInfoATMSimulation simulationData)
    {

        LogUtils.logInfo("Cardless", this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulationPrelogin()");

        // This plaintext JSON feeds both the encrypted body and the signature below, so both are
        // derived from the same serialized bytes.
        String json = JacksonUtils.serialize(simulationData);

        LogUtils.logInfo("Cardless", json);

        // The token is sent as a standard bearer credential in the Authorization header; a null
        // token yields the literal text "Bearer null".
        String authorization = "Bearer " + token;
        try {
            // Encrypted body and signature over body + method + path
            String encryptBody = CryptNetworkUtils.encryptAES("ENCODE_KEY_PLACEHOLDER",  json);
            // The signed text is the plaintext JSON followed directly by "POST" and the prelogin
            // path, with no separators. The path must stay identical to the @POST path on
            // callGetInfoATMSimulationPrelogin, or the signature covers a different request than
            // the one sent.
            String encodeSignature = CryptNetworkUtils.signHMAC( "MAC_KEY_PLACEHOLDER" , json + "POST/ib/content/api/app/prelogin/cardless/getInfoATMSimulation");

            // The body travels as an opaque String, so the server receives the AES ciphertext
            // rather than JSON.
            Call<String> call = mInterfaceImpl.callGetInfoATMSimulationPrelogin(encodeSignature,authorization, encryptBody);
            // enqueue runs the call asynchronously; the overrides below run later on the callback
            // thread. The class arguments tell AbstractCallback which types to build for success
            // and for network error bodies.
            call.enqueue(new AbstractCallback<ResponseGetInfoATMSimulation, ErrorGetInfoATMSimulation>(ResponseGetInfoATMSimulation.class,
                    ErrorGetInfoATMSimulation.class, mBusNetwork) {

                /**
                 * Success response
                 *
                 * @param response Library model response
                 */
                @Override
                public void onSuccess(ResponseGetInfoATMSimulation response) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onSuccess(), post on bus");

                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - response: " + response.toString());

                    // Posts the parsed response object itself, so subscribers dispatch on its
                    // class, ResponseGetInfoATMSimulation.
                    mBusNetwork.post(response);
                }

                /**
                 * Failure response
                 *
                 * @param error Application model error
                 */
                @Override
                public void onErrorNetwork(ErrorGetInfoATMSimulation error) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onFailure(), post on bus");
                    mBusNetwork.post(error);
                }

                /**
                 * Error response
                 *
                 * @param httpStatusCode HTTP code
                 */
                @Override
                public void onError(int httpStatusCode) {
                    // Message error

                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onFailure(), post on bus: " + httpStatusCode);

                    // A positive status such as 500 gives the fixed text "Errore HTTP". A status
                    // of 0 or below takes the internal message, built from getClass(), which here
                    // is the anonymous callback's class rather than ServiceGetInfoATM.
                    String message = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorGetInfoATMSimulation error = new ErrorGetInfoATMSimulation(httpStatusCode, message);

                    // Failure
                    mBusNetwork.post(error);
                }
            });
        }
        catch (Exception ex) {
            // Any exception from encryption, signing or enqueue is only logged. No event is
            // posted, so subscribers receive nothing for that request.
            LogUtils.logThrowable(ex);

        }





    }

    /**
     * Prelogin execution request. Success posts ResponseGetInfoATMExecution. A network error body
     * posts an ErrorNetwork, while a status-only failure posts an ErrorGetInfoATMExecution, so
     * subscribers need handlers for both error types.
     */
    public void callGetInfoATMExecutionPrelogin(String token, RequestGetInfoATMExecution executionData, String TID) {

        LogUtils.logInfo("Cardless", this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecutionPrelogin()");

        String json = JacksonUtils.serialize(executionData);

        LogUtils.logInfo("Cardless", json);

        String authorization = "Bearer " + token;

        try {
            String encryptBody = CryptNetworkUtils.encryptAES("ENCODE_KEY_PLACEHOLDER",  json);
            // Signed text is JSON + "POST" + the prelogin execution path, which must match the
            // @POST path used by callGetInfoATMExecutionPrelogin.
            String encodeSignature = CryptNetworkUtils.signHMAC( "MAC_KEY_PLACEHOLDER" , json + "POST/ib/content/api/app/prelogin/cardless/getInfoATMExecution");

            // The same three values, signature header, Authorization header and encrypted body,
            // are passed in the same order as in every other request method.
            Call<String> call = mInterfaceImpl.callGetInfoATMExecutionPrelogin(encodeSignature,authorization, encryptBody);
            call.enqueue(new AbstractCallback<ResponseGetInfoATMExecution, ErrorNetwork>(ResponseGetInfoATMExecution.class,
                    ErrorNetwork.class, mBusNetwork) {

                /**
                 * Success response
                 *
                 * @param response Library model response
                 */
                @Override
                public void onSuccess(ResponseGetInfoATMExecution response) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onSuccess(), post on bus");

                    mBusNetwork.post(response);
                }

                /**
                 * Failure response
                 *
                 * @param error Application model error
                 */
                @Override
                public void onErrorNetwork(ErrorNetwork error) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onFailure(), post on bus");
                    mBusNetwork.post(error);
                }

                /**
                 * Error response
                 *
                 * @param httpStatusCode HTTP code
                 */
                @Override
                public void onError(int httpStatusCode) {
                    // Message error

                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onFailure(), post on bus: " + httpStatusCode);

                    String message = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // Status-only failures build an ErrorGetInfoATMExecution from the code and the
                    // message chosen on the line above, rather than the ErrorNetwork type declared
                    // for the callback.
                    ErrorGetInfoATMExecution error = new ErrorGetInfoATMExecution(httpStatusCode, message);

                    // Failure
                    mBusNetwork.post(error);
                }
            });
        }
        catch (Exception ex) {
            LogUtils.logThrowable(ex);

        }



    }

    /**
     * ATM simulation info request
     *
     * @param token Authorization token
     */
    public void callGetInfoATMSimulation(String token, RequestGetInfoATMSimulation simulationData) {

        // Logged-in counterpart of the prelogin simulation call. It differs in the endpoint path
        // and in typing network errors as ErrorNetwork instead of ErrorGetInfoATMSimulation.
        LogUtils.logInfo("Cardless", this.CLASSNAME + ", - callGetInfoATMSimulation()");


        String json = JacksonUtils.serialize(simulationData);
        LogUtils.logInfo("Cardless", this.CLASSNAME + ", callGetInfoATMSimulation() serialize: " + json);

        String authorization = "Bearer " + token;


        try {
            String encryptBody = CryptNetworkUtils.encryptAES("ENCODE_KEY_PLACEHOLDER",  json);
            // The path here lacks the "/prelogin" segment, matching the @POST on
            // callGetInfoATMSimulation; a prelogin path would produce a signature for a different
            // endpoint.
            String encodeSignature = CryptNetworkUtils.signHMAC( "MAC_KEY_PLACEHOLDER" , json + "POST/ib/content/api/app/cardless/getInfoATMSimulation");

            // Routed to the logged-in simulation endpoint of the nested interface.
            Call<String> call = mInterfaceImpl.callGetInfoATMSimulation(encodeSignature,authorization, encryptBody);
            call.enqueue(new AbstractCallback<ResponseGetInfoATMSimulation, ErrorNetwork>(ResponseGetInfoATMSimulation.class,
                    ErrorNetwork.class, mBusNetwork) {

                /**
                 * Success response
                 *
                 * @param response Library model response
                 */
                @Override
                public void onSuccess(ResponseGetInfoATMSimulation response) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onSuccess(), post on bus");

                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - response: " + response.toString());

                    mBusNetwork.post(response);
                }

                /**
                 * Failure response
                 *
                 * @param error Application model error
                 */
                @Override
                public void onErrorNetwork(ErrorNetwork error) {
                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onFailure(), post on bus");
                    mBusNetwork.post(error);
                }

                /**
                 * Error response
                 *
                 * @param httpStatusCode HTTP code
                 */
                @Override
                public void onError(int httpStatusCode) {
                    // Message error

                    LogUtils.logInfo("Cardless",  CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMSimulation - onFailure(), post on bus: " + httpStatusCode);

                    String message = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // Status-only failures still post ErrorGetInfoATMSimulation, so subscribers to
                    // this flow get ErrorNetwork for error bodies and ErrorGetInfoATMSimulation
                    // for bare status codes.
                    ErrorGetInfoATMSimulation error = new ErrorGetInfoATMSimulation(httpStatusCode, message);

                    // Failure
                    mBusNetwork.post(error);
                }
            });
        }
        catch (Exception ex) {
            LogUtils.logThrowable(ex);

        }



    }

    /**
     * ATM execution info request
     *
     * @param token Authorization token
     */
    public void callGetInfoATMExecution(String token, RequestGetInfoATMExecution executionData, String TID) {

        // Logged-in execution request. Besides sending, it logs the computed signature, the
        // ciphertext and the TID argument, which appears in the log under the label authType.
        LogUtils.logInfo("Cardless", this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution()");

        String json = JacksonUtils.serialize(executionData);

        LogUtils.logInfo("Cardless", this.CLASSNAME + ", serialize: " + json);



        String authorization = "Bearer " + token;

        try {
            String encryptBody = CryptNetworkUtils.encryptAES("ENCODE_KEY_PLACEHOLDER",  json);
            // Signed text is JSON + "POST" + the logged-in execution path, matching the @POST on
            // callGetInfoATMExecution.
            String encodeSignature = CryptNetworkUtils.signHMAC( "MAC_KEY_PLACEHOLDER" , json + "POST/ib/content/api/app/cardless/getInfoATMExecution");

            // The bearer token is not written to the log
            LogUtils.logInfo("Cardless", this.CLASSNAME + ", 2 ServiceGetInfoATM - callGetInfoATMExecution() - " +
                    "encodeSignature[" + encodeSignature + "], " +
                    "authorization[***], " +
                    "encryptBody[" + encryptBody + "], " +
                    "authType[" + TID + "]"
            );

            // TID is only logged above; it is passed neither as a header nor inside the body.
            Call<String> call = mInterfaceImpl.callGetInfoATMExecution(encodeSignature,authorization, encryptBody);
            call.enqueue(new AbstractCallback<ResponseGetInfoATMExecution, ErrorNetwork>(ResponseGetInfoATMExecution.class,
                    ErrorNetwork.class, mBusNetwork) {

                /**
                 * Success response
                 *
                 * @param response Library model response
                 */
                @Override
                public void onSuccess(ResponseGetInfoATMExecution response) {
                    // Qualifying with ServiceGetInfoATM.this reads the same outer field as the
                    // bare CLASSNAME used in the other callbacks; the anonymous class declares no
                    // field of that name.
                    LogUtils.logInfo("Cardless", ServiceGetInfoATM.this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onSuccess(), post on bus");

                    mBusNetwork.post(response);
                }

                /**
                 * Failure response
                 *
                 * @param error Application model error
                 */
                @Override
                public void onErrorNetwork(ErrorNetwork error) {
                    LogUtils.logInfo("Cardless", ServiceGetInfoATM.this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onFailure(), post on bus");

                    mBusNetwork.post(error);
                }

                /**
                 * Error response
                 *
                 * @param httpStatusCode HTTP code
                 */
                @Override
                public void onError(int httpStatusCode) {
                    // Message error

                    LogUtils.logInfo("Cardless", ServiceGetInfoATM.this.CLASSNAME + ", ServiceGetInfoATM - callGetInfoATMExecution - onFailure(), post on bus: " + httpStatusCode);

                    // Same rule as the other callbacks: status 404 gives "Errore HTTP", status 0
                    // gives the internal message for the callback class.
                    String message = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorGetInfoATMExecution error = new ErrorGetInfoATMExecution(httpStatusCode, message);

                    // Failure
                    mBusNetwork.post(error);
                }
            });
        }
        catch (Exception ex) {
            // Marks the failure in the log before the stack trace, but as in the other methods no
            // error event reaches the bus.
            LogUtils.logInfo("Cardless", this.CLASSNAME + ",  ERRORE ServiceGetInfoATM");

            LogUtils.logThrowable(ex);

        }



    }

    /**
     * Retrofit interface
     */
    public interface RequestGetInfoATMInterface {

        /**
         * Each endpoint carries the fixed header CALLER: INIT. The signature goes in
         * X-ISP-Signature and the body is a raw String, so the Retrofit instance must be able to
         * convert String bodies and responses.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/cardless/getInfoATMSimulation")
        Call<String> callGetInfoATMSimulation(@Header("X-ISP-Signature") String encodeSignature,
                                            @Header("Authorization") String authorization,
                                            @Body String encryptBody);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/cardless/getInfoATMExecution")
        Call<String> callGetInfoATMExecution(@Header("X-ISP-Signature") String encodeSignature,
                                          @Header("Authorization") String authorization,
                                          @Body String encryptBody);

        /**
         * The two prelogin endpoints take the same headers and body shape as the logged-in ones
         * and differ only by the "/prelogin" path segment, which the signing code must repeat
         * exactly.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/cardless/getInfoATMSimulation")
        Call<String> callGetInfoATMSimulationPrelogin(@Header("X-ISP-Signature") String encodeSignature,
                                              @Header("Authorization") String authorization,
                                              @Body String encryptBody);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/cardless/getInfoATMExecution")
        Call<String> callGetInfoATMExecutionPrelogin(@Header("X-ISP-Signature") String encodeSignature,
                                              @Header("Authorization") String authorization,
                                              @Body String encryptBody);
    }

}
