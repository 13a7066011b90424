/*
 * Adds a contact in two network steps: a simulation POST goes first, and only if it answers with a
 * success status is the execution POST for the real contact sent. callPerformAggiungiSimulExec
 * builds both requests, and the simulation callback carries the second one into
 * requestAggiungiExecution. Each step serializes its request, signs the JSON plus method and path
 * with HMAC, AES-encrypts the body and sends it through a Retrofit interface made in the
 * constructor. Callers see the outcome only as events on the EventBus: a
 * ResponseAggiungiTuttiContattiExeNetwork or an ErrorImportMassivo.
 */
package com.velvonia.model.networking.services.importMassivo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.ErrorImportMassivo;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiTuttiContattiExeNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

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

public class ServiceAggiungiSimulExec {
    /**
     * Bus supplied by the caller; results and errors of both steps are posted here, never
     * returned.
     */
    private final EventBus mBusNetwork;

    private AggiungiSimulationInterface mInterfaceAggiuntaSimulation;
    private AggiungiExecutionInterface mInterfaceAggiunta;


    /**
     * Both Retrofit interfaces are created from one Retrofit instance built by Injection around
     * the given client.
     */
    public ServiceAggiungiSimulExec(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceAggiuntaSimulation = retrofit.create(AggiungiSimulationInterface.class);
        mInterfaceAggiunta = retrofit.create(AggiungiExecutionInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Element 0 is read before anything is sent, so an empty contatti list throws
     * IndexOutOfBoundsException here. The simulation request itself goes out with a null payload.
     */
    public void callPerformAggiungiSimulExec(final String token, List<ContattoForNetwork> contatti) {
        RequestAggiungiContattoSimulNetwork request1 = new RequestAggiungiContattoSimulNetwork();
        request1.setPayload(null);

        // only the first contact is sent
        ContattoForNetwork c = contatti.get(0);

        RequestAggiungiContattoNetwork request2 = new RequestAggiungiContattoNetwork();
        RequestAggiungiContattoPayload payload = new RequestAggiungiContattoPayload();
        // Clears both ids on the caller's own ContattoForNetwork object, so the list element stays
        // changed after this call and the contact is sent without those ids.
        c.setIdContatto(null);
        c.setIdContattoTitolare(null);
        payload.setContatto(c);
        request2.setPayload(payload);

        // Only the simulation starts here; request2 waits in the callback until the simulation
        // succeeds.
        requestAggiungiSimulation(token, request1, request2);
    }


    /**
     * request2 is captured by the callback and used only on a successful simulation response; on
     * any other outcome it is never sent.
     */
    public void requestAggiungiSimulation(final String token, final RequestAggiungiContattoSimulNetwork request1, final RequestAggiungiContattoNetwork request2) {
        String requestSerialized = JacksonUtils.serialize(request1);
        try {
            // The signature covers the plaintext JSON followed by method and path: JSON S is
            // signed as S + "POST/ib/content/api/app/addressbook/addContactSimulation", the same
            // path as the @POST of AggiungiSimulationInterface.
            String hmacParams = requestSerialized + "POST/ib/content/api/app/addressbook/addContactSimulation";
            String hmacSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hmacParams);
            String bearerToken = "Bearer " + token;
            // Only the ciphertext goes in the body; the signature travels in a header and the
            // token as a Bearer Authorization header.
            String ciphertext = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestSerialized);
            retrofit2.Call<String> call = mInterfaceAggiuntaSimulation.callAggiungiSimulation(hmacSign, bearerToken, ciphertext);

            // enqueue returns at once and runs the call asynchronously; the callbacks below fire
            // later.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            ServiceEventLogger.logResponseEvent(response, call);
                            // The execution step starts only here, after a successful simulation;
                            // if logging or starting it throws, the exception is only logged and
                            // no event is posted for this step.
                            requestAggiungiExecution(token, request2);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    } else {
                        ErrorImportMassivo ern = null;

                        try {
                            // string() consumes the error body, so it is read once and parsed as
                            // JSON.
                            JSONObject jsonError = new JSONObject(response.errorBody().string());

                            String msgErr = null;
                            if (jsonError.has("message")) {
                                msgErr = jsonError.getString("message");
                            } else {

                                // Fallback shape when there is no top-level message:
                                // {"returnMessages":{"ERROR":[{"message":"X"}]}} gives msgErr "X";
                                // a missing key or empty array throws JSONException and lands in
                                // the catch below.
                                msgErr = jsonError.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");

                            }

                            // Messages taken from the server body are posted with code 0.
                            ern = new ErrorImportMassivo(0, msgErr);

                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);
                            // An unreadable or unexpected error body is reported with the
                            // NO_NETWORK code and a fixed text instead of a server message.
                            ern = new ErrorImportMassivo(ErrorNetwork.NO_NETWORK, "aggiungiSimulExec");
                        }

                        ServiceEventLogger.logErrorEvent(call, ern);
                        mBusNetwork.post(ern);

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable ex) {
                    ErrorImportMassivo ern = null;
                    // An unresolvable host maps to NO_NETWORK with a message asking to connect the
                    // device; any other failure carries the exception's own message.
                    if (ex instanceof UnknownHostException) {
                        ern = new ErrorImportMassivo(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        ern = new ErrorImportMassivo(ex.getMessage());
                    }

                    mBusNetwork.post(ern);
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or building the call are only logged, so no event
            // reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Second step: sends the contact request to the aggiungiContatto endpoint and posts the
     * outcome on the bus. It is public, so it can also be called without the simulation.
     */
    public void requestAggiungiExecution(final String token, RequestAggiungiContattoNetwork request2) {
        String requestSerialized = JacksonUtils.serialize(request2);
        try {
            // Signed the same way as the simulation, but over this request's JSON and the
            // aggiungiContatto path.
            String hmacParams = requestSerialized + "POST/ib/content/api/app/addressbook/aggiungiContatto";
            String hmacSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hmacParams);
            String bearerToken = "Bearer " + token;
            String ciphertext = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestSerialized);
            retrofit2.Call<String> call = mInterfaceAggiunta.callAggiungiExecution(hmacSign, bearerToken, ciphertext);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            ServiceEventLogger.logResponseEvent(response, call);
                            // The success event carries nothing from the response body; listeners
                            // learn only that the execution succeeded.
                            ResponseAggiungiTuttiContattiExeNetwork rrean = new ResponseAggiungiTuttiContattiExeNetwork();

                            mBusNetwork.post(rrean);
                        } catch (Exception e) {
                            // An exception after a successful response is reported with the
                            // fallback error, since there is no error body to read.
                            LogUtils.logThrowable(e);
                            mBusNetwork.post(new ErrorImportMassivo(ErrorNetwork.NO_NETWORK, "aggiungiSimulExec"));
                        }
                    } else {
                        handleError(response, call);
                    }
                }

                // Same parsing rules as the simulation's error branch: top-level message first,
                // then returnMessages.ERROR[0].message, with code 0; read or parse failures fall
                // back to NO_NETWORK.
                private void handleError(Response<String> response, Call<String> call) {
                    ErrorImportMassivo ern = null;

                    try {
                        JSONObject jsonError = new JSONObject(response.errorBody().string());

                        String msgErr = null;
                        if (jsonError.has("message")) {
                            msgErr = jsonError.getString("message");
                        } else {

                            msgErr = jsonError.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");

                        }

                        ern = new ErrorImportMassivo(0, msgErr);

                    } catch (JSONException | IOException e) {
                        LogUtils.logThrowable(e);
                        ern = new ErrorImportMassivo(ErrorNetwork.NO_NETWORK, "aggiungiSimulExec");
                    }

                    // The error is logged as an event before it is posted; the onFailure branch
                    // below posts without this logging.
                    ServiceEventLogger.logErrorEvent(call, ern);
                    mBusNetwork.post(ern);

                }

                @Override
                public void onFailure(Call<String> call, Throwable ex) {
                    ErrorImportMassivo ern = null;
                    if (ex instanceof UnknownHostException) {
                        ern = new ErrorImportMassivo(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        ern = new ErrorImportMassivo(ex.getMessage());
                    }

                    mBusNetwork.post(ern);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Simulation endpoint: the body is the encrypted string, and CALLER: INIT is added as a fixed
     * header next to the signature and Authorization headers.
     */
    public interface AggiungiSimulationInterface {


        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/addContactSimulation")
        retrofit2.Call<String> callAggiungiSimulation(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String token,
                @Body String data);

    }

    /**
     * Execution endpoint, with the same fixed header, signature, Authorization and encrypted
     * string body as the simulation.
     */
    public interface AggiungiExecutionInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/aggiungiContatto")
        retrofit2.Call<String> callAggiungiExecution(@Header("X-ISP-Signature") String signature,
                                                     @Header(value = "Authorization") String token,
                                                     @Body String data);
    }


}
