/*
 * Sends a contact-change request to a fixed backend endpoint and reports the outcome only through
 * an EventBus, never by return value. The constructor builds a Retrofit implementation of the
 * nested interface from the given OkHttpClient. requestModificaExecution turns the request into
 * JSON, signs that plain text together with the method and path, encrypts it, and queues the POST.
 * The callback then posts either a parsed ResponseModificaContattoExeNetwork or an ErrorNetwork on
 * the same bus, so callers must subscribe there before calling.
 */
package com.velvonia.model.networking.services.modificaContatto;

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
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceModificaContattoExecution {

    /**
     * Logging tag for the request trace and the JSON body written before sending.
     */
    private static final String TAG = ServiceModificaContattoExecution.class.getSimpleName();
    private final ModificaExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceModificaContattoExecution(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ModificaExecutionInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Retrofit generates the implementation; "CALLER: INIT" is a fixed header, while the signature
     * and the bearer token are passed in on every call.
     */
    public interface ModificaExecutionInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/modificaContatto")
        Call<String> callModificaExecution(@Header("X-ISP-Signature") String header, @Header("Authorization") String token, @Body String body);
    }

    public void requestModificaExecution(String token, RequestModificaContattoExeNetwork request) {
        LogUtils.logInfo(TAG, "requestModificaExecution");
        String bodyString = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, bodyString);
        try {
            // The Authorization header carries the token after the "Bearer " prefix; a null token
            // becomes the text "Bearer null".
            token = "Bearer " + token;
            // The signed text is the plain JSON directly followed by "POST" and the path, with no
            // separator: a body {"a":1} is signed as
            // {"a":1}POST/ib/content/api/app/addressbook/modificaContatto. This literal repeats
            // the @POST path and does not change with it.
            String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", bodyString + "POST/ib/content/api/app/addressbook/modificaContatto");
            // Encryption works on the same plain JSON that was signed, so the signature covers the
            // unencrypted text, not the encrypted body sent.
            String body = CryptNetworkUtils.encryptAes("CRYPT_KEY_PLACEHOLDER", bodyString);
            mInterfaceImpl.callModificaExecution(signature, token, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A decryption or parse failure in this block is posted as an
                            // ErrorNetwork carrying the exception's message.
                            ResponseModificaContattoExeNetwork network = JacksonUtils.fromJson(CryptNetworkUtils.decryptAes("CRYPT_KEY_PLACEHOLDER", response.body()), ResponseModificaContattoExeNetwork.class);
                            // The response event is logged only after decryption and parsing
                            // succeed; a failure skips it and goes to the catch.
                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(network);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            ErrorNetwork error = new ErrorNetwork(e.getMessage());
                            ServiceEventLogger.logErrorEvent(call, error);
                            mBusNetwork.post(error);
                        }
                    } else {
                        // Any non-2xx status ends here, with the error body parsed by handleError.
                        handleError(response, call);
                    }
                }

                // Uses the top-level "message" if present, otherwise
                // returnMessages.ERROR[0].message. For example,
                // {"returnMessages":{"ERROR":[{"message":"X"}]}} gives ErrorNetwork(0, "X"). A
                // null error body, non-JSON text or any missing key throws, and the error then
                // becomes NO_NETWORK with the method name as its message.
                private void handleError(Response<String> response, Call<String> call) {
                    ErrorNetwork error;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : jsonObject.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                        error = new ErrorNetwork(0, message);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "requestModificaExecution");
                    }
                    ServiceEventLogger.logErrorEvent(call, error);
                    mBusNetwork.post(error);
                }

                // Transport failure with no HTTP response. Unlike the other paths, it posts the
                // error without logging an event.
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    ErrorNetwork error;
                    if (t instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        error = new ErrorNetwork(t.getMessage());
                    }
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // A failure while signing, encrypting or building the call is only logged; nothing is
            // posted to the bus, so subscribers get no result.
            LogUtils.logThrowable(e);
        }
    }
}
