/*
 * Sends the confirm-ATM-simulation request to one of two server paths, an authenticated one and a
 * prelogin one, and reports the outcome on an EventBus instead of returning it. Each call method
 * turns the request into JSON, signs that plain JSON together with the HTTP method and path,
 * encrypts the JSON as the body and queues the Retrofit call asynchronously. The callback then
 * posts one of three things to the bus: the parsed response, the parsed error body, or an error
 * built from the HTTP code. Callers must subscribe to these types to see any result.
 */
package com.velvonia.model.networking.services.confermaOperazioneATM;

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

public class ServiceConfermaOperazioneATMSimulation {
    /**
     * Shared with every callback; success and failure alike reach callers only through this bus.
     */
    private final EventBus mBusNetwork;

    /**
     * Retrofit proxy built once in the constructor from the given OkHttpClient and used by both
     * call methods.
     */
    private final RequestConfermaOperazioneATMSimulationInterface mInterfaceImpl;

    public ServiceConfermaOperazioneATMSimulation(EventBus busNetwork, OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestConfermaOperazioneATMSimulationInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Both endpoints take the signature, the bearer token and the encrypted body as plain strings,
     * and return the raw string reply that the callback parses.
     */
    public interface RequestConfermaOperazioneATMSimulationInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/cardless/confermaOperazioneATMSimulation")
        public Call<String> callConfermaOperazioneATMSimulation(@Header(value = "X-ISP-Signature") String header,
                                                          @Header(value = "Authorization") String accessToken,
                                                          @Body String request);


        /**
         * Same contract as the authenticated call, on the prelogin path; the signing step in the
         * matching method must use this exact path.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/cardless/confermaOperazioneATMSimulation")
        public Call<String> callConfermaOperazioneATMSimulationPrelogin(@Header(value = "X-ISP-Signature") String header,
                                                                @Header(value = "Authorization") String accessToken,
                                                                @Body String request);
    }

    /**
     * Returns as soon as the call is queued; the result arrives later on the bus.
     */
    public void callConfermaOperazioneATMSimulation(final String accessToken, RequestConfermaOperazioneATMSimulation request) {
        LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation()");
        String encodedRequestJSON = JacksonUtils.toJson(request);
        String bearer = "Bearer " + accessToken;
        try {
            String cryptedPayload = CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", encodedRequestJSON);
            // The HMAC covers the plaintext JSON, not the encrypted body, followed by "POST" and
            // the path with no separator. For JSON {"x":1} the signed text is
            // {"x":1}POST/ib/content/api/app/cardless/confermaOperazioneATMSimulation. If the
            // endpoint path changes but this string does not, the signature describes a different
            // request.
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", encodedRequestJSON+"POST/ib/content/api/app/cardless/confermaOperazioneATMSimulation");
            Call<String> call = mInterfaceImpl.callConfermaOperazioneATMSimulation(signature, bearer, cryptedPayload);
            // The response and error classes passed here tell the callback which types to parse
            // the reply into; the callback decides which of the three methods below runs.
            call.enqueue(new AbstractCallback<ResponseConfermaOperazioneATMSimulation, ErrorConfermaOperazioneATMSimulation>(ResponseConfermaOperazioneATMSimulation.class, ErrorConfermaOperazioneATMSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseConfermaOperazioneATMSimulation resp) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onSuccess(), post on bus");
                    mBusNetwork.post(resp);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaOperazioneATMSimulation err) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onFailure(), post on bus");
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int httpErrorCode) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onFailure(), post on bus: " + httpErrorCode);
                    // Positive codes are HTTP statuses, so 500 gives "Errore HTTP". Zero or
                    // negative codes get the internal message, built from the anonymous callback's
                    // class because this refers to it here.
                    String message = httpErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorConfermaOperazioneATMSimulation(httpErrorCode, message));
                }
            });
        } catch (Exception e) {
            // If signing, encryption or queueing throws, the exception is only logged and nothing
            // is posted, so subscribers get no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Same steps as the authenticated call, but signed for and sent to the prelogin path.
     */
    public void callConfermaOperazioneATMSimulationPrelogin(final String accessToken, RequestConfermaOperazioneATMSimulation request) {
        LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulationPrelogin()");
        String encodedRequestJSON = JacksonUtils.toJson(request);
        String bearer = "Bearer " + accessToken;
        try {
            String cryptedPayload = CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", encodedRequestJSON);
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", encodedRequestJSON+"POST/ib/content/api/app/prelogin/cardless/confermaOperazioneATMSimulation");
            Call<String> call = mInterfaceImpl.callConfermaOperazioneATMSimulationPrelogin(signature, bearer, cryptedPayload);
            // Here error bodies are parsed as the base ErrorNetwork type, while onError below
            // still posts ErrorConfermaOperazioneATMSimulation, so subscribers may receive either
            // type.
            call.enqueue(new AbstractCallback<ResponseConfermaOperazioneATMSimulation, ErrorNetwork>(ResponseConfermaOperazioneATMSimulation.class, ErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseConfermaOperazioneATMSimulation resp) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onSuccess(), post on bus");
                    mBusNetwork.post(resp);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork err) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onFailure(), post on bus");
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int httpErrorCode) {
                    LogUtils.logInfo("Cardless", "ServiceConfermaOperazioneATMSimulation - callConfermaOperazioneATMSimulation - onFailure(), post on bus: " + httpErrorCode);
                    String message = httpErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorConfermaOperazioneATMSimulation(httpErrorCode, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
