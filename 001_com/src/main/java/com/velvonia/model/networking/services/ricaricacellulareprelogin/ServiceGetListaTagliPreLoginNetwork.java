/*
 * Fetches the list of top-up amounts before login, using the same signed, encrypted POST scheme as
 * the operators list and decrypting and parsing the reply by hand. Unlike that service, both a
 * reply that cannot be decrypted or parsed and a non-2xx reply go through the single helper
 * handleErrorResponse. That helper extracts a server message from the error body or falls back to
 * a fixed one, then logs the error event and posts an ErrorNetwork. Results are delivered only via
 * the EventBus.
 */
package com.velvonia.model.networking.services.ricaricacellulareprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;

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

public class ServiceGetListaTagliPreLoginNetwork {

    private final GetListaTagliPreLoginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListaTagliPreLoginNetwork(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(GetListaTagliPreLoginInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetListaTagliPreLogin(String token, RequestGetListaTagliNetwork request) {
        String json = JacksonUtils.toJson(request);
        try {
            Call<String> call = mInterfaceImpl.callGetListaTagliPreLogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/prelogin/ricaricaCellulare/listaTagli"),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(response.isSuccessful()) {
                        try {
                            ResponseGetListaTagliNetwork resp = JacksonUtils.fromJson(CryptNetworkUtils.decryptAes("YOUR_ENCRYPTION_KEY", response.body()), ResponseGetListaTagliNetwork.class);
                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(resp);
                        } catch (Exception e) {
                            // This response is a 2xx, and Retrofit leaves errorBody() null for
                            // those. The helper therefore parses an empty text and ends in the
                            // fallback error, never in a server message.
                            handleErrorResponse(response, call);
                        }
                    } else {
                        handleErrorResponse(response, call);
                    }
                }

                private void handleErrorResponse(Response<String> response, Call<String> call) {
                    ErrorNetwork err;
                    try {
                        // A null error body becomes an empty string, which JSONObject rejects with
                        // a JSONException. That sends control to the catch rather than raising a
                        // NullPointerException.
                        final JSONObject jObjError = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "");
                        String errorMessage;
                        // Two server shapes are read: a top-level "message", or else
                        // returnMessages.ERROR[0].message. For example, {"message":"KO"} gives
                        // ErrorNetwork(0, "KO").
                        if(jObjError.has("message")) errorMessage = jObjError.getString("message");
                        else errorMessage = jObjError.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                        err = new ErrorNetwork(0, errorMessage);
                    } catch (JSONException | IOException e) {
                        LogUtils.logThrowable(e);
                        // Covers non-JSON bodies, missing keys and an empty ERROR array. The
                        // fallback text is the request method's name.
                        err = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "requestGetListaTagliPreLogin");
                    }
                    ServiceEventLogger.logErrorEvent(call, err);
                    mBusNetwork.post(err);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork err;
                    // UnknownHostException is treated as no connectivity. Other failures carry the
                    // throwable's message, possibly null, and are not passed to
                    // ServiceEventLogger.
                    if(t instanceof UnknownHostException) err = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else err = new ErrorNetwork(t.getMessage());
                    mBusNetwork.post(err);
                }
            });
        } catch (Exception e) {
            // Only logged; no event is posted when building or enqueueing the call throws.
            LogUtils.logThrowable(e);
        }
    }

    public interface GetListaTagliPreLoginInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/ricaricaCellulare/listaTagli")
        Call<String> callGetListaTagliPreLogin(@Header("X-ISP-Signature") String hash, @Header("Authorization") String authorization, @Body String request);

    }
    
}
