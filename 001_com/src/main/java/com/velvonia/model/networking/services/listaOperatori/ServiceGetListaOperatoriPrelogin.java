/*
 * Requests the operator list before login and handles the raw HTTP outcome itself instead of using
 * AbstractCallback. The request is signed and encrypted as in the post-login service, but against
 * the prelogin path. A 2xx body is AES-decrypted, parsed into ResponseGetListaOperatoriNetwork and
 * posted. Error bodies and transport failures become ErrorNetwork objects posted on the same bus,
 * so subscribers must listen for the base ErrorNetwork type rather than ErrorGetListaOperatori.
 * Exceptions thrown before enqueueing are only logged, and nothing is posted for them.
 */
package com.velvonia.model.networking.services.listaOperatori;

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
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaOperatoriPrelogin {

    private final EventBus mBusNetwork;

    private GetOperatoriNetworkInterface mInterfaceImpl;

    public ServiceGetListaOperatoriPrelogin(EventBus busNetwork, OkHttpClient client) {
        Retrofit mRetrofit = Injection.getRetrofit(client);
        mInterfaceImpl = mRetrofit.create(GetOperatoriNetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Richiede la lista degli operatori prima del login; l'esito (risposta o errore) viene
     * pubblicato sul bus.
     */
    public void callGetOperatori(String token, RequestGetListaOperatoriNetwork request) {

        // Serialized outside the try. The signature is computed over this plaintext JSON, and the
        // same text is what gets encrypted.
        String jsonToEncrypt = JacksonUtils.toJson(request);

        try {

            //Sign header
            String signValue = CryptNetworkUtils.signHmac("YOUR_HMAC_SECRET_KEY", jsonToEncrypt +
                    "POST/ib/content/api/app/prelogin/ricaricaCellulare/listaOperatori");
            String tokenValue = "Bearer " + token;
            final String jsonEncrypted = CryptNetworkUtils.encryptAes("YOUR_AES_SECRET_KEY", jsonToEncrypt);

            Call<String> call = mInterfaceImpl.callGetOperatori(signValue,tokenValue, jsonEncrypted);
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Assigned in each branch before it is posted.
                    ErrorNetwork error;
                    // True for HTTP 2xx codes. Other codes go to the error-body parsing below.
                    if (response.isSuccessful()) {
                        try {

                            // The reply body is AES-encrypted with the same key that encrypts the
                            // request.
                            String responseDecrypted = CryptNetworkUtils.decryptAes("YOUR_AES_SECRET_KEY", response.body());

                            ResponseGetListaOperatoriNetwork result = JacksonUtils.fromJson(responseDecrypted, ResponseGetListaOperatoriNetwork.class);
                            // Runs only after decryption and parsing succeed. If either fails, the
                            // exception is logged and an error is posted to the bus.
                            ServiceEventLogger.logResponseEvent(response, call);

                            // Posted only when decryption, parsing and event logging have all
                            // completed without throwing.
                            mBusNetwork.post(result);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            // Any failure in decryption or parsing becomes an error carrying the
                            // exception's message.
                            error = new ErrorNetwork(e.getMessage());
                            mBusNetwork.post(error);
                        }
                    } else {
                        try {
                            // Reads the error body stream, which can be consumed only once.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // {"message":"m"} gives "m". Without that key,
                            // {"returnMessages":{"ERROR":[{"message":"m2"}]}} gives "m2". If
                            // neither shape is present, a JSONException is thrown and handled
                            // below.
                            String message = jsonObject.has("message") ? jsonObject.getString("message") : jsonObject.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                            // Errors built from a server-provided message use code 0.
                            error = new ErrorNetwork(0, message);
                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);
                            // When the error body can't be read or parsed, the code falls back to
                            // NO_NETWORK with a fixed message string.
                            error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                        }
                        // The error is logged through ServiceEventLogger before it is posted.
                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    ErrorNetwork error;
                    // An unresolvable host maps to NO_NETWORK with a user-facing message asking to
                    // connect the device.
                    if (t instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        // Other failures, such as timeouts, use the throwable's message, which
                        // Java allows to be null.
                        error = new ErrorNetwork(t.getMessage());
                    }
                    // Unlike onResponse, this path posts the error without calling
                    // ServiceEventLogger.
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while signing, encrypting or enqueuing are only logged, and no
            // event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Same shape as the post-login interface, but it targets the prelogin path.
     */
    public interface GetOperatoriNetworkInterface {

        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/listaOperatori")
        @Headers("CALLER: INIT")
        Call<String> callGetOperatori(@Header("X-ISP-Signature") String signValue, @Header("Authorization") String authValue, @Body String body);
    }
}
