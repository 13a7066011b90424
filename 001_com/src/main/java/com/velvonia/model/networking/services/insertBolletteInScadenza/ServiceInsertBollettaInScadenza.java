/*
 * Sends one insert-bill request and reports the outcome only through the EventBus given to the
 * constructor. requestInsertBollettaInScadenza turns the request into JSON, encrypts it as the
 * body, signs the plain JSON followed by the method and path, and enqueues the Retrofit call. On
 * an HTTP success the body is decrypted, and an exitCode of "OK" posts a
 * ResponseInsertBollettaInScadenza. HTTP errors, transport failures and unreadable replies post an
 * ErrorNetwork instead. The method returns nothing, so subscribers must be registered on the bus
 * before the reply arrives.
 */
package com.velvonia.model.networking.services.insertBolletteInScadenza;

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
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Implementazione del servizio per l'inserimento di una bolletta in scadenza.
 */

public class ServiceInsertBollettaInScadenza {

    /**
     * Bus on which both success responses and ErrorNetwork values are posted; results never come
     * back as a return value.
     */
    private final EventBus mBusNetwork;
    /**
     * Retrofit proxy created once in the constructor and reused for every request.
     */
    private final RequestInsertBollettaInScadenzaInterface mInterfaceImpl;

    public ServiceInsertBollettaInScadenza(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        // The base URL and converters come from the Retrofit instance that Injection.getRetrofit
        // builds for this client.
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        this.mInterfaceImpl = retrofit.create(RequestInsertBollettaInScadenzaInterface.class);

        this.mBusNetwork = busNetwork;
    }

    /**
     * Retrofit contract. The body is the already encrypted string, and both headers are computed
     * per call by the caller.
     */
    public interface RequestInsertBollettaInScadenzaInterface {
        /**
         * Every call carries the fixed header CALLER: INIT. The POST path must stay identical to
         * the path appended to the signed text in requestInsertBollettaInScadenza.
         */
        @Headers(value = "CALLER: INIT")
        @POST("/ib/content/api/app/cbill/insertBollettaInScadenza")
        Call<String> callInsertBollettaInScadenza(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);
    }

    /**
     * Returns as soon as the call is enqueued; the result arrives later as an event on
     * mBusNetwork.
     */
    public void requestInsertBollettaInScadenza(final String tokenImpostazioni, final RequestInsertBollettaInScadenza requestInsertBollettaInScadenza) {

        // This step sits outside the try below, so anything it throws propagates to the caller
        // instead of being logged.
        final String payload = JacksonUtils.toJson(requestInsertBollettaInScadenza);
        try {
            // For token abc the header is "Bearer abc". A null token becomes "Bearer null" through
            // string concatenation.
            final String authorization = "Bearer " + tokenImpostazioni;
            // The body sent over the wire is the AES-encrypted JSON, not the plain JSON.
            final String bodyCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            // The HMAC covers the plain JSON with the method and path appended and no separator,
            // e.g. {"payload":{...}}POST/ib/content/api/app/cbill/insertBollettaInScadenza. Any
            // change to the @POST path must be repeated here.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/cbill/insertBollettaInScadenza");
            // onResponse handles every HTTP reply, including error statuses; onFailure handles
            // calls that got no reply at all.
            mInterfaceImpl.callInsertBollettaInScadenza(signature, authorization, bodyCrypted).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // When isSuccessful() holds, the body is decrypted and exitCode chooses between the
                    // success and error events. Otherwise the error body is parsed in the else
                    // branch.
                    if(response.isSuccessful()) {

                        String payloadDecrypted;
                        try {
                            // Uses the same AES key as the request encryption.
                            payloadDecrypted = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());
                            JSONObject jsonObject = new JSONObject(payloadDecrypted);
                            // A missing exitCode throws JSONException here. That exception is
                            // logged below, and an error event is posted.
                            String exitCode = jsonObject.getString("exitCode");
                            // The comparison is case-sensitive and null-safe. Any other value,
                            // e.g. "KO", takes the error branch.
                            if("OK".equals(exitCode)){

                                // Jackson parses the decrypted text a second time into the typed
                                // response. The JSONObject above is used only to read exitCode and
                                // for logging.
                                ResponseInsertBollettaInScadenza responseInsertBollettaInScadenza = JacksonUtils.fromJson(payloadDecrypted, ResponseInsertBollettaInScadenza.class);
                                ServiceEventLogger.logResponseEvent(payloadDecrypted, jsonObject, call);
                                mBusNetwork.post(responseInsertBollettaInScadenza);
                            }
                            else{
                                // Only the first ERROR entry is reported, always with code 0. A
                                // missing returnMessages or an empty ERROR array throws
                                // JSONException, which is handled below.
                                JSONObject returnMessages = jsonObject.getJSONObject("returnMessages");
                                JSONArray error = returnMessages.getJSONArray("ERROR");
                                JSONObject jsonObjectError = error.getJSONObject(0);
                                String implErrorMsg = jsonObjectError.getString("message");
                                ErrorNetwork errorNetwork = new ErrorNetwork(0, implErrorMsg);
                                // Each branch of onResponse logs the error before posting it.
                                ServiceEventLogger.logErrorEvent(call, errorNetwork);
                                mBusNetwork.post(errorNetwork);
                            }
                        } catch (JSONException e) {
                            LogUtils.logThrowable(e);
                            // Malformed or incomplete reply JSON is reported as NO_NETWORK, with
                            // the service name as its message, rather than as a server-side error.
                            ErrorNetwork errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "insertBollettaInScadenza");
                            ServiceEventLogger.logErrorEvent(call, errorNetwork);
                            mBusNetwork.post(errorNetwork);
                        }
                    }
                    else {
                        // Assigned on exactly one of the try or catch paths, so it is always set
                        // before the shared logging and post below.
                        ErrorNetwork errorNetwork;
                        try {
                            //noinspection ConstantConditions
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String errorMessage;
                            // A top-level message key wins; otherwise the first entry of
                            // returnMessages.ERROR is used. Example: {"message":"Unauthorized"}
                            // with HTTP 401 posts ErrorNetwork(401, "Unauthorized").
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.getString("message");
                            } else {
                                JSONObject returnMessages = jsonObject.getJSONObject("returnMessages");
                                JSONArray error = returnMessages.getJSONArray("ERROR");
                                JSONObject jsonObjectError = error.getJSONObject(0);
                                errorMessage = jsonObjectError.getString("message");
                            }
                            // Unlike the code 0 used in the success branch, this error carries the
                            // real HTTP status code.
                            errorNetwork = new ErrorNetwork(response.code(), errorMessage);
                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);
                            // An unreadable or non-JSON error body falls back to the same
                            // NO_NETWORK error that the success branch uses.
                            errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "insertBollettaInScadenza");
                        }
                        ServiceEventLogger.logErrorEvent(call, errorNetwork);
                        mBusNetwork.post(errorNetwork);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport failures are posted to the bus but are not passed to
                    // ServiceEventLogger.
                    ErrorNetwork errorNetwork;
                    // Only an unresolved host maps to NO_NETWORK with a fixed message. Timeouts
                    // and other failures use the throwable's message, which can be null.
                    if (t instanceof UnknownHostException)
                        errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        errorNetwork = new ErrorNetwork(t.getMessage());
                    mBusNetwork.post(errorNetwork);
                }
            });
        }
        catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
