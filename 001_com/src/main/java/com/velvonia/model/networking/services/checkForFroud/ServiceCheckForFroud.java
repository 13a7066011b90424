/*
 * Fetches a static JSON document with a signed GET request and reports the outcome of the call as
 * an event on the bus. It posts a ResponseCheckForFroud when the document's exitCode is "OK", and
 * otherwise an ErrorNetwork. The constructor builds the Retrofit proxy once. checkForFroud
 * enqueues the call and returns at once, and the callback runs later. Error messages come from the
 * server's JSON where possible, and fixed texts with ErrorNetwork.NO_NETWORK are used when the
 * reply cannot be read.
 */
package com.velvonia.model.networking.services.checkForFroud;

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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

public class ServiceCheckForFroud {

    public interface CheckForFroudInterface {

        /**
         * The path is static and there is no request body, so only the signature and the bearer
         * token vary.
         */
        @GET("/ib/content/static/json/services/app/common/checkForFroud.json")
        Call<String> callCheckForFroud(@Header("X-ISP-Signature") String xISPSignature,
                                       @Header("Authorization") String accessToken);
    }

    private final CheckForFroudInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckForFroud(final EventBus busNetwork,
                                final OkHttpClient httpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(httpClient)
                .create(CheckForFroudInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * If building or enqueuing the call throws, the exception is only logged and no event is
     * posted.
     */
    public void checkForFroud(String accessToken) {

        try {

            // The signed text is a fixed string that does not depend on this request, so the
            // signature is the same on every call.
            Call<String> call = this.mInterfaceImpl.callCheckForFroud(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                            "POST/ib/content/api/app/transfer/transactionIntSimulation"),
                    "Bearer " + accessToken);


            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(final Call<String> call,
                                       final Response<String> response) {

                    // A 2xx status alone is not success, because the body's exitCode decides
                    // between a response and an error.
                    if (response.isSuccessful()) {

                        try {

                            final String body = response.body();
                            final JSONObject json = new JSONObject(body);
                            ServiceEventLogger.logResponseEvent(response, json, body, call);

                            // getString throws JSONException when "exitCode" is absent. That
                            // exception is reported to mBusNetwork as an ErrorNetwork.
                            if("OK".equals(json.getString("exitCode"))) {
                                // The JSONObject is turned back into a string and read again with
                                // Jackson to fill the typed envelope.
                                final ResponseCheckForFroud responseCheckForFroud =
                                        JacksonUtils.fromJson(String.valueOf(json).getBytes(),
                                                ResponseCheckForFroud.class);
                                ServiceEventLogger.logResponseEvent(body, json, call);
                                mBusNetwork.post(responseCheckForFroud);
                            } else {
                                // Uses the first entry of returnMessages.ERROR. A missing object
                                // or an empty array throws JSONException and ends in the same
                                // error path.
                                final String message =
                                        json.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                                // Code 0 marks an error carried inside a 2xx reply, as distinct
                                // from the HTTP status codes used in the branch below.
                                final ErrorNetwork errorNetwork = new ErrorNetwork(0, message);
                                ServiceEventLogger.logErrorEvent(call, errorNetwork);
                                mBusNetwork.post(errorNetwork);
                            }
                        } catch (JSONException ex) {

                            LogUtils.logThrowable(ex);
                            // Any unreadable 2xx body, such as one that is not JSON or has no
                            // usable error entry, gives this same fixed NO_NETWORK error, so
                            // listeners cannot tell these cases apart.
                            final ErrorNetwork errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "transactionIntSimulationInternalError");
                            ServiceEventLogger.logErrorEvent(call, errorNetwork);
                            mBusNetwork.post(errorNetwork);
                        }

                    } else {

                        ErrorNetwork errorNetwork;
                        try {
                            // Example: a 403 whose error body is {"message":"X"} gives
                            // ErrorNetwork(403, "X"). A body holding only
                            // returnMessages.ERROR[0].message = "Y" gives (403, "Y"). A body that
                            // is not JSON falls to the catch and gives the fixed NO_NETWORK error.
                            JSONObject json = new JSONObject(response.errorBody().string());
                            String message;
                            // A top-level message takes priority over the returnMessages array.
                            if(json.has("message"))
                                message = json.getString("message");
                            else {
                                message = json.getJSONObject("returnMessages")
                                        .getJSONArray("ERROR")
                                        .getJSONObject(0)
                                        .getString("message");
                            }
                            errorNetwork = new ErrorNetwork(response.code(), message);
                        } catch (JSONException | IOException ex) {
                            LogUtils.logThrowable(ex);
                            errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "transactionIntSimulationInternalError");
                        }

                        ServiceEventLogger.logErrorEvent(call, errorNetwork);
                        mBusNetwork.post(errorNetwork);
                    }

                }

                @Override
                public void onFailure(final Call<String> call,
                                      final Throwable throwable) {

                    final ErrorNetwork errorNetwork;
                    // An unknown host is reported as no network, with a fixed text asking the user
                    // to connect. Any other failure carries the throwable's own message.
                    if (throwable instanceof UnknownHostException) {
                        errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK,
                                "Collegare il dispositivo alla rete!");
                    } else {
                        errorNetwork = new ErrorNetwork(throwable.getMessage());
                    }

                    mBusNetwork.post(errorNetwork);
                }

            });

        } catch (Exception ex) {

            LogUtils.logThrowable(ex);
        }

    }

}
