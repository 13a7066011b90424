/*
 * Sends a new address-book contact to the server and publishes the outcome on an event bus. The
 * request is serialized to JSON, signed over the JSON plus method and path, encrypted as the body,
 * and enqueued through the nested Retrofit interface. The callback decrypts a successful reply
 * into ResponseAggiungiContattoExeNetwork and posts it. Decoding failures, HTTP errors and
 * transport failures are posted as plain ErrorNetwork objects instead.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceAggiungiContattoNetwork {

    private static final String TAG = ServiceAggiungiContattoNetwork.class.getSimpleName();
    private final AggiungiExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAggiungiContattoNetwork(EventBus busNetwork, final OkHttpClient ok) {
        mInterfaceImpl =  Injection
                .getRetrofit(ok)
                .create(AggiungiExecutionInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestAggiungiExecution(String accessToken, final RequestAggiungiContattoNetwork req) {
        LogUtils.logInfo(TAG, "requestAggiungiExecution");

        final String json = JacksonUtils.toJsonString(req);
        LogUtils.logInfo(TAG, json);
        try {
            String Auth = "Bearer "+accessToken;
            // Signature and body both derive from the same json string, and the path appended for
            // signing repeats the one in the interface annotation.
            mInterfaceImpl.callAggiungiExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/addressbook/aggiungiContatto"),
                    Auth,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only 2xx responses are decoded; any other status goes straight to
                            // the error handler.
                            if (response.isSuccessful()) {
                                try {
                                    //serializing
                                    String decripted = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());
                                    // The decrypted text must be a JSON object; parsing it first
                                    // gives the event logger a JSONObject, then its text form is
                                    // fed to Jackson.
                                    JSONObject j = new JSONObject(decripted);
                                    ResponseAggiungiContattoExeNetwork content;
                                    content = JacksonUtils.fromJsonBytes(String.valueOf(j).getBytes(), ResponseAggiungiContattoExeNetwork.class);
                                    //logging
                                    ServiceEventLogger.logResponseEvent(response, j, decripted, call);
                                    //posting
                                    ServiceAggiungiContattoNetwork.this.mBusNetwork.post(content);
                                } catch (Exception e) {
                                    // Any decrypt, parse or mapping failure lands here. Retrofit's
                                    // errorBody() is null for a successful response, so the
                                    // handler's catch branch builds the error.
                                    handleErrorResponse(call, response);
                                }
                            } else {
                                handleErrorResponse(call, response);
                            }
                        }

                        // Builds the error text from the error body: a top-level message wins,
                        // else the first entry of returnMessages.ERROR, so returnMessages ERROR [
                        // {message: X} ] gives X with code 0. Any failure to read or navigate the
                        // body yields a NO_NETWORK error instead.
                        private void handleErrorResponse(Call<String> call, Response<String> response) {
                            ErrorNetwork error;
                            try {
                                JSONObject e = new JSONObject(response.errorBody().string());
                                String message = e.has("message") ?
                                        e.getString("message") :
                                        e.getJSONObject("returnMessages")
                                                .getJSONArray("ERROR")
                                                .getJSONObject(0).getString("message");
                                error = new ErrorNetwork(0, message);
                            } catch (Exception ex) {
                                error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                            }
                            // Errors from this handler are logged as events before posting,
                            // whereas onFailure posts without this logging.
                            ServiceEventLogger.logErrorEvent(call, error);
                            ServiceAggiungiContattoNetwork.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ErrorNetwork error;
                            // A host lookup failure is reported as no network with a user-facing
                            // text; other throwables pass their own message through.
                            if (t instanceof UnknownHostException) {
                                error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                            } else {
                                error = new ErrorNetwork(t.getMessage());
                            }
                            ServiceAggiungiContattoNetwork.this.mBusNetwork.post(error);
                        }
                    });
        } catch (Exception e) {
            // Exceptions while signing, encrypting or enqueuing are only logged, so subscribers
            // get no event for them.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Every call carries the fixed CALLER header, and the body parameter is the encrypted text,
     * not the JSON itself.
     */
    public interface AggiungiExecutionInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/aggiungiContatto")
        Call<String> callAggiungiExecution(@Header("X-ISP-Signature") String XISPSignature, @Header("Authorization") String Auth, @Body String req);
    }
}
