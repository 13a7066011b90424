/*
 * Runs the ATM autocomplete search: the request is serialized, signed with an HMAC over body plus
 * method and path, AES-encrypted and posted with a bearer token through a Retrofit proxy. The
 * callback decrypts and parses successful bodies, logs the event and posts the parsed response to
 * the EventBus. HTTP errors and parse failures post an ErrorNetwork built by the shared error
 * handler, and transport failures post an ErrorNetwork of their own. Callers get nothing back
 * directly and must subscribe to the bus.
 */
package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceRicercaAtmAutocomplete {
    private final RicercaAtmAutocompleteInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRicercaAtmAutocomplete(EventBus network, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RicercaAtmAutocompleteInterface.class);
        mBusNetwork = network;
    }

    public void requestRicercaAtmAutocomplete(String token, RequestRicercaAtmAutocompleteNetwork request) {
        String msgString = JacksonUtils.toJson(request);
        try {
            // Must match the POST path of the interface below, since it is part of the signed
            // text.
            final String service = "POST/ib/content/api/app/public/atm/ricercaAtmAutocomplete";
            final String tokenPost = "Bearer " + token;

            Call<String> call = mInterfaceImpl.callRicercaAtmAutocomplete(CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", msgString + service), tokenPost,
                    CryptNetworkUtils.encryptAes("YOUR_AES_KEY", msgString));

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Decrypto
                            String json = CryptNetworkUtils.decryptAes("YOUR_AES_KEY", response.body());
                            // If decryption or parsing throws, the response is handled like an
                            // HTTP error.
                            ResponseRicercaAtmAutocompleteNetwork network = JacksonUtils.fromJson(json, ResponseRicercaAtmAutocompleteNetwork.class);

                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(network);

                        } catch (Exception ex) {
                            // Error
                            handleErrorResponse(response, call);
                        }
                    } else {
                        // Error
                        handleErrorResponse(response, call);
                    }
                }

                // Takes the server message either from a top-level message field or from the first
                // entry of returnMessages.ERROR; for example a body of
                // {"returnMessages":{"ERROR":[{"message":"X"}]}} gives an ErrorNetwork with code 0
                // and message X.
                private void handleErrorResponse(Response<String> response, Call<String> call) {
                    ErrorNetwork error;
                    try {
                        // On a successful HTTP response the error body is null, so a decrypt or
                        // parse failure on a 2xx reply ends in the catch below with NO_NETWORK.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());

                        String message;
                        if (errorJson.has("message")) {
                            message = errorJson.getString("message");
                        } else {
                            JSONObject returnMessages = errorJson.getJSONObject("returnMessages");
                            JSONArray errors = returnMessages.getJSONArray("ERROR");
                            JSONObject errorObject = errors.getJSONObject(0);
                            message = errorObject.getString("message");
                        }

                        error = new ErrorNetwork(0, message);
                    } catch (Exception ex) {
                        LogUtils.logThrowable(ex);
                        // Any parse failure, missing key or empty ERROR array lands here and
                        // produces NO_NETWORK with the method name as its text.
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "requestRicercaAtmAutocomplete");
                    }
                    ServiceEventLogger.logErrorEvent(call, error);
                    mBusNetwork.post(error);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error;
                    // Only an unresolvable host is reported as no network; other failures carry
                    // the throwable's message and, unlike the error path, are not passed to the
                    // event logger.
                    if (t instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        error = new ErrorNetwork(t.getMessage());
                    }
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    public interface RicercaAtmAutocompleteInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/public/atm/ricercaAtmAutocomplete")
        Call<String> callRicercaAtmAutocomplete(@Header("X-ISP-Signature") String prefixHMAC, @Header("Authorization") String tokenPost, @Body String body);
    }
}
