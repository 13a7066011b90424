/*
 * Sends a contact-change simulation request and delivers the result only as events on an EventBus.
 * The constructor builds a Retrofit implementation of the nested interface.
 * requestModificaSimulation turns the request into JSON, signs the plain text with the method and
 * path, encrypts it, and queues the POST. The callback posts either a
 * ResponseModificaContattoSimulNetwork or an ErrorNetwork to the bus. Unlike the execution
 * service, every failure while reading a response carries the same fixed apology text rather than
 * the exception's message.
 */
package com.velvonia.model.networking.services.modificaContattoSimulation;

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

public class ServiceModificaContattoSimulation {

    private final ModificaSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceModificaContattoSimulation(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ModificaSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Same headers as the execution call; only the path differs, and it must match the path string
     * used when signing.
     */
    public interface ModificaSimulationInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/modificaContattoSimulation")
        Call<String> callModificaSimulation(@Header("X-ISP-Signature") String header, @Header("Authorization") String token, @Body String body);
    }

    /**
     * The JSON is produced outside the try, so a serialization exception there reaches the caller
     * instead of being logged.
     */
    public void requestModificaSimulation(String token, RequestModificaContattoSimulNetwork request) {
        String bodyString = JacksonUtils.toJson(request);
        try {
            token = "Bearer " + token;
            // The signed text is the plain JSON followed directly by "POST" and this path, e.g.
            // {"a":1}POST/ib/content/api/app/addressbook/modificaContattoSimulation.
            String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", bodyString + "POST/ib/content/api/app/addressbook/modificaContattoSimulation");
            String body = CryptNetworkUtils.encryptAes("CRYPT_KEY_PLACEHOLDER", bodyString);
            mInterfaceImpl.callModificaSimulation(signature, token, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A decryption or parse failure here is logged and posted as an error.
                            ResponseModificaContattoSimulNetwork network = JacksonUtils.fromJson(CryptNetworkUtils.decryptAes("CRYPT_KEY_PLACEHOLDER", response.body()), ResponseModificaContattoSimulNetwork.class);
                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(network);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            // A decryption or parse failure on a 2xx reply is reported as
                            // NO_NETWORK with the fixed apology text, and the exception's own
                            // message is not passed on.
                            ErrorNetwork error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Ci scusiamo ma, per un problema tecnico, l'operazione non è andata a buon fine");
                            ServiceEventLogger.logErrorEvent(call, error);
                            mBusNetwork.post(error);
                        }
                    } else {
                        ErrorNetwork error;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // Tries the top-level "message" first, then
                            // returnMessages.ERROR[0].message; a body of {"message":"Y"} yields
                            // ErrorNetwork(0, "Y").
                            String message = jsonObject.has("message") ? jsonObject.getString("message") : jsonObject.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                            error = new ErrorNetwork(0, message);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            // A null or unreadable error body, or one lacking both paths, falls
                            // back to the same apology text under NO_NETWORK.
                            error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Ci scusiamo ma, per un problema tecnico, l'operazione non è andata a buon fine");
                        }
                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error;
                    // An unknown host is reported as NO_NETWORK with a request to connect the
                    // device; any other failure passes the throwable's message through.
                    if (t instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        error = new ErrorNetwork(t.getMessage());
                    }
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // A failure while signing, encrypting or queuing is only logged, and nothing is posted
            // to the bus.
            LogUtils.logThrowable(e);
        }
    }
}
