/*
 * Fetches the list of top-up operators before login. The request JSON is signed and encrypted and
 * sent by POST, and the encrypted reply is decrypted and parsed by hand instead of through
 * AbstractCallback. Results go to the EventBus: a ResponseGetListaOperatoriNetwork on success,
 * otherwise an ErrorNetwork. Successful and server-error replies are also recorded with
 * ServiceEventLogger, but transport failures are not. callGetOperatoriPreLogin returns at once, so
 * callers must subscribe to the bus.
 */
package com.velvonia.model.networking.services.ricaricacellulareprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaOperatoriPreLoginNetwork {

    private final EventBus mBusNetwork;
    private GetOperatoriPreLoginNetworkInterface mInterfaceImpl;

    public interface GetOperatoriPreLoginNetworkInterface {
        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/listaOperatori")
        Call<String> callGetOperatoriPreLogin(@Header("X-ISP-Signature") String hash, @Header("Authorization") String authorization, @Body String request);
    }

    public ServiceGetListaOperatoriPreLoginNetwork(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(GetOperatoriPreLoginNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The token is placed after "Bearer " unchanged. toJson runs outside the try, so its
     * exceptions propagate to the caller.
     */
    public void callGetOperatoriPreLogin(String token, RequestGetListaOperatoriNetwork request) {
        String json = JacksonUtils.toJson(request);
        try {

            // The signed text is the JSON followed by "POST" and the listaOperatori path, matching
            // the @POST annotation. The body is the encrypted JSON.
            Call<String> call = mInterfaceImpl.callGetOperatoriPreLogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/prelogin/ricaricaCellulare/listaOperatori"),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(response.isSuccessful()) {
                        try {
                            // A 2xx body is AES ciphertext under the same key used for the
                            // request. If decrypting or parsing throws, the failure is logged
                            // and an error is posted.
                            ResponseGetListaOperatoriNetwork resp = JacksonUtils.fromJson(
                                    CryptNetworkUtils.decryptAes(
                                            "YOUR_ENCRYPTION_KEY",
                                            response.body()), ResponseGetListaOperatoriNetwork.class);
                            // The response event is logged only after parsing succeeds, so a reply
                            // that fails to decrypt is logged as an error event instead.
                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(resp);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            // A decrypt or parse failure shares code NO_NETWORK with the
                            // server-body fallback below, so subscribers can tell them apart only
                            // by message.
                            ErrorNetwork err = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                            ServiceEventLogger.logErrorEvent(call, err);
                            mBusNetwork.post(err);
                        }
                    } else {
                        ErrorNetwork err;
                        try {
                            // The error body is parsed as plain JSON without decryption, and it
                            // accepts two shapes: a top-level "message", or
                            // returnMessages.ERROR[0].message. For example,
                            // {"returnMessages":{"ERROR":[{"message":"KO"}]}} posts
                            // ErrorNetwork(0, "KO").
                            final JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMessage;
                            if(jObjError.has("message")) errorMessage = jObjError.getString("message");
                            else errorMessage = jObjError.getJSONObject("returnMessages")
                                        .getJSONArray("ERROR")
                                        .getJSONObject(0)
                                        .getString("message");
                            err = new ErrorNetwork(0, errorMessage);
                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);
                            err = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                        }
                        ServiceEventLogger.logErrorEvent(call, err);
                        mBusNetwork.post(err);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork err;
                    // A DNS lookup failure is read as no connectivity and gets a user-facing
                    // message. Any other failure passes the throwable's own message, which may be
                    // null. Unlike the other paths, nothing here goes to ServiceEventLogger.
                    if(t instanceof UnknownHostException) err = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else err = new ErrorNetwork(t.getMessage());
                    mBusNetwork.post(err);
                }
            });
        } catch (Exception e) {
            // Only logged: when signing, encryption or enqueueing throws, no event is posted.
            LogUtils.logThrowable(e);
        }
    }
    
}
