/*
 * Sends the add-contact simulation request and reports the outcome through an EventBus instead of
 * a return value. The request becomes JSON, which is HMAC-signed together with the method and path
 * and then AES-encrypted as the body before the call is enqueued. A successful reply is decrypted
 * and mapped to ResponseAggiungiContattoSimulNetwork. Server errors and transport failures are
 * posted as ErrorNetwork, so subscribers must listen for both types.
 */
package com.velvonia.model.networking.services.addContactSimulation;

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

public class ServiceAggiungiContattoSimulNetwork {

    private final AggiungiSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAggiungiContattoSimulNetwork(final EventBus busNetwork,
                                               final OkHttpClient clientApache) {

        // The Retrofit instance built on the given OkHttp client generates the
        // AggiungiSimulationInterface implementation that every request uses.
        final Retrofit retrofit = Injection.getRetrofit(clientApache);
        this.mInterfaceImpl = retrofit.create(AggiungiSimulationInterface.class);
        this.mBusNetwork    = busNetwork;
    }

    public void requestAggiungiSimulation(final String token, final RequestAggiungiContattoSimulNetwork requestSimulNetwork) {

        // Serialized once and used for both the signature and the encrypted body, so the two cover
        // the same text.
        final String requestString = JacksonUtils.toJson(requestSimulNetwork);

        try {

            final String authHeader = "Bearer " + token;
            // The signed text is the plain JSON followed by "POST" and the endpoint path, with no
            // separators. This path must stay equal to the @POST path below, or the signature
            // describes a different request from the one sent.
            final String signature  = CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    requestString + "POST" +
                    "/ib/content/api/app/addressbook/addContactSimulation");

            final String encodeReq  = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);

            final Call<String> req = mInterfaceImpl.callAggiungiSimulation(signature, authHeader, encodeReq);

            req.enqueue(new Callback<String>() {
                @Override
                public void onResponse(final Call<String> call, final Response<String> response) {
                    if (response.isSuccessful()) {

                        try {
                            // Chiamata riuscita
                            final String decryptedData = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());
                            // If the decrypted text is not valid JSON, the JSONException is logged
                            // and an ErrorNetwork is posted for this call.
                            final JSONObject json   = new JSONObject(decryptedData);
                            // The JSONObject is written back to text, and its bytes in the
                            // platform default charset are mapped by Jackson. The same JSONObject
                            // then goes to the event logger.
                            final ResponseAggiungiContattoSimulNetwork responseObj = JacksonUtils.fromJson(
                                    String.valueOf(json).getBytes(), ResponseAggiungiContattoSimulNetwork.class);

                            ServiceEventLogger.logResponseEvent(response,json,decryptedData,call);

                            mBusNetwork.post(responseObj);

                        } catch (final JSONException e) {
                            LogUtils.logThrowable(e);
                            mBusNetwork.post(new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError"));
                        }

                    } else {
                        // Chiamata di servizio raggiunta, ma con status code
                        // di errore impostato dal server.
                        ErrorNetwork errorNetwork;
                        try {

                            final JSONObject json = new JSONObject(response.errorBody().string());
                            String msg = "";
                            // Two layouts are accepted: a top-level "message", or
                            // returnMessages.ERROR, whose first element holds the message. For
                            // example, {"returnMessages":{"ERROR":[{"message":"X"}]}} gives X.
                            if (json.has("message")) {
                                msg = json.getString("message");
                            } else {
                                final JSONObject jsonObject = json.getJSONObject("returnMessages");
                                final JSONArray jsonArray = jsonObject.getJSONArray("ERROR");
                                msg = jsonArray.getJSONObject(0).getString("message");
                            }
                            errorNetwork = new ErrorNetwork(0, msg);
                        } catch (final Exception e) {
                            LogUtils.logThrowable(e);
                            // Any failure while reading the error body, such as a missing key or
                            // an empty ERROR array, ends here with the NO_NETWORK code.
                            errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                        }

                        ServiceEventLogger.logErrorEvent(call,errorNetwork);
                        mBusNetwork.post(errorNetwork);
                    }
                }

                @Override
                public void onFailure(final Call<String> call, final Throwable t) {
                    // Chiamata di servizio fallita
                    ErrorNetwork errorNetwork;
                    // An unresolvable host gets the NO_NETWORK code and a fixed message. Any other
                    // throwable becomes an ErrorNetwork built from its message, which may be null.
                    if (t instanceof UnknownHostException)
                        errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        errorNetwork = new ErrorNetwork(t.getMessage());

                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (final Exception e) {

            // Failures while signing, encrypting or preparing the call are only logged. No event
            // reaches the bus, so subscribers get no reply for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface AggiungiSimulationInterface {

        /**
         * Every request carries the fixed CALLER: INIT header; the signature, bearer token and
         * encrypted body vary per call, and the reply arrives as a raw string.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/addContactSimulation")
        Call<String > callAggiungiSimulation(@Header("X-ISP-Signature") String signature,
                                                              @Header("Authorization") String token,
                                                              @Body String body);
    }
}
