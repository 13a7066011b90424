/*
 * Sends an insert request for a new riba and reports the outcome on an EventBus. The request is
 * serialized to JSON, AES-encrypted and HMAC-signed, then posted asynchronously through Retrofit.
 * The callback decrypts a 2xx body and posts a ResponseInsertNewRiba, or an ErrorNetwork when
 * exitCode is not "OK". Non-2xx bodies are parsed as plain JSON into an ErrorNetwork carrying the
 * HTTP status, and network failures are converted too.
 */
package com.velvonia.model.networking.services.riba.insertnewriba;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceInsertNewRiba {

    private final RequestInsertNewRibaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceInsertNewRiba(EventBus busNetwork, OkHttpClient httpClient) {
        // The Retrofit proxy is created once per service instance from the supplied OkHttpClient
        // and reused for every request.
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestInsertNewRibaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Non-blocking: the caller gets no return value and must listen on the bus for the result or
     * an error.
     */
    public void requestInsertNewRiba(String token, RequestInsertNewRiba requestInsertNewRiba) {

        String requestString = JacksonUtils.toJson(requestInsertNewRiba);

        try {
            final String auth = "Bearer " + token;
            // Only the ciphertext travels as the body, while the signature is computed from the
            // plaintext requestString, so both must use this same serialized string.
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // the signature covers the plain body followed by method and path
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/riba/insertNewRiba");
            // enqueue sends the call in the background; the callback below posts exactly one event
            // when it completes normally.
            mInterfaceImpl.callInsertNewRiba(signature, auth, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Decryption applies only to successful bodies; the error branch reads
                            // errorBody without decrypting.
                            String bodyString = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());
                            final JSONObject json = new JSONObject(bodyString);
                            // A 2xx reply is accepted only with exitCode "OK"; the same text is
                            // then parsed again by Jackson into the typed result. This logger
                            // overload also receives the Response object.
                            if ("OK".equals(json.getString("exitCode"))) {
                                final ResponseInsertNewRiba result = JacksonUtils.fromJson(bodyString, ResponseInsertNewRiba.class);
                                ServiceEventLogger.logResponseEvent(response, json, bodyString, call);
                                mBusNetwork.post(result);
                            } else {
                                // A business failure is taken from the first element of
                                // returnMessages.ERROR. For example,
                                // {"exitCode":"KO","returnMessages":{"ERROR":[{"message":"M"}]}}
                                // posts ErrorNetwork(0, "M").
                                final String errorMessage = json.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                                final ErrorNetwork error = new ErrorNetwork(0, errorMessage);
                                ServiceEventLogger.logErrorEvent(call, error);
                                mBusNetwork.post(error);
                            }
                        } catch (JSONException e) {
                            // A missing exitCode or an unexpected error structure ends up here. It
                            // is logged and reported as NO_NETWORK, with the service name as the text.
                            LogUtils.logThrowable(e);
                            final ErrorNetwork error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "InsertNewRiba");
                            ServiceEventLogger.logErrorEvent(call, error);
                            mBusNetwork.post(error);
                        }
                    } else {
                        ErrorNetwork error;
                        try {
                            // A top-level "message" is preferred; otherwise
                            // returnMessages.ERROR[0].message is used, and the HTTP status becomes
                            // the code. For example, a 500 with {"message":"M"} gives
                            // ErrorNetwork(500, "M").
                            JSONObject root = new JSONObject(response.errorBody().string());
                            String message;
                            if (root.has("message")) {
                                message = root.getString("message");
                            } else {
                                JSONObject rootReturn = root.getJSONObject("returnMessages");
                                JSONArray errorArray = rootReturn.getJSONArray("ERROR");
                                JSONObject errorObj = errorArray.getJSONObject(0);
                                message = errorObj.getString("message");
                            }

                            error = new ErrorNetwork(response.code(), message);
                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);
                            // An error body that cannot be read or lacks both shapes falls back to
                            // NO_NETWORK with the service name as text.
                            error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "InsertNewRiba");
                        }

                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error;
                    // UnknownHostException gets the fixed no-network message; any other throwable
                    // passes its own message through. Events from this path skip
                    // ServiceEventLogger.
                    if (t instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        error = new ErrorNetwork(t.getMessage());
                    }
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Exceptions from encryption, signing or building the call are only logged, so nothing
            // is posted and subscribers wait in vain.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The raw String body carries the ciphertext, and the signature travels in X-ISP-Signature.
     * This path must match the one appended to requestString before signing.
     */
    public interface RequestInsertNewRibaInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/riba/insertNewRiba")
        Call<String> callInsertNewRiba(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization,
                                       @Body String body);
    }
}
