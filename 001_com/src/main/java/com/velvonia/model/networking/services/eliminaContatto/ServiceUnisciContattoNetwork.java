/*
 * Merges address-book contacts in one run. It sends delete calls for a list of contact ids, plus
 * an optional add and an optional modify, each made of a simulation step and then an execution
 * step. Every request body is AES-encrypted and signed with an HMAC. callPerformUnisciOperation
 * first counts the calls whose success it waits for, then starts them all asynchronously. Each
 * successful delete, add execution and modify execution lowers that counter through
 * checkIfFinished; when it reaches zero, a ResponseUnisciContatti carrying the id returned by the
 * add execution is posted on the EventBus. HTTP errors, unreadable error bodies and transport
 * failures are posted instead as ErrorUnisciContatto, and because a new run resets the shared
 * counter and id, runs on one instance should not overlap.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContattoSimulation.RequestModificaContattoSimulNetwork;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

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

/**
 * Holds one Retrofit proxy per endpoint and the state of the current merge run; every public
 * method returns void, so results leave only through the EventBus.
 */
public class ServiceUnisciContattoNetwork {

    /**
     * Receives the final ResponseUnisciContatti and every ErrorUnisciContatto; one run can post
     * several errors, one for each call that fails.
     */
    private final EventBus mBusNetwork;
    /**
     * Built once in the constructor from the same Retrofit instance; each of these proxies is used
     * by exactly one method below.
     */
    private EliminaContattoNetworkInterface mInterfaceEliminazione;
    private AggiungiSimulationInterface mInterfaceAggiuntaSimulation;
    private AggiungiExecutionInterface mInterfaceAggiunta;
    private ModificaExecutionInterface mInterfaceModifica;
    private ModificaSimulationInterface mInterfaceModificaSimulation;

    /**
     * Raised before any request is enqueued and lowered only by checkIfFinished, which runs on
     * success of a delete, the add execution or the modify execution; simulations and failed calls
     * leave it unchanged.
     */
    private int risposteOKRimanenti; // se 0 tutte le chiamate sono ritornate OK
    /**
     * Id of the contact created by the add execution, copied into the final response; it stays
     * null when the run has no add request.
     */
    private String nuovoIdContatto;

    /**
     * Delete endpoint; the caller only checks the response for HTTP success and never reads its
     * body.
     */
    public interface EliminaContattoNetworkInterface {
        /**
         * Every endpoint sends this fixed CALLER header, plus the signature and bearer token
         * passed on each call; the body is the AES-encrypted JSON string.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/eliminaContatto")
        Call<String> callGetContactDetails(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Body String body
        );
    }

    /**
     * Add execution; its successful body is decrypted and parsed into
     * ResponseAggiungiContattoExeNetwork to read the new contact id.
     */
    public interface AggiungiExecutionInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/aggiungiContatto")
        Call<String> callAggiungiExecution(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Body String body);
    }

    /**
     * Add simulation, sent first; only its HTTP success is checked, and that success is what
     * triggers the execution call.
     */
    public interface AggiungiSimulationInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/addContactSimulation")
        Call<String> callAggiungiSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Body String body);
    }

    /**
     * Modify execution; a success counts toward finishing the run, and its body is not read.
     */
    public interface ModificaExecutionInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/modificaContatto")
        Call<String> callModificaExecution(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Body String body);
    }

    /**
     * Modify simulation, which gates the modify execution the same way the add simulation gates
     * the add execution.
     */
    public interface ModificaSimulationInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/modificaContattoSimulation")
        Call<String> callModificaSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Body String body);
    }

    /**
     * All five proxies share the Retrofit instance that Injection builds from the given
     * OkHttpClient.
     */
    public ServiceUnisciContattoNetwork(EventBus bus, OkHttpClient httpClient) {

        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceEliminazione = retrofit.create(EliminaContattoNetworkInterface.class);
        mInterfaceAggiuntaSimulation = retrofit.create(AggiungiSimulationInterface.class);
        mInterfaceAggiunta = retrofit.create(AggiungiExecutionInterface.class);
        mInterfaceModifica = retrofit.create(ModificaExecutionInterface.class);
        mInterfaceModificaSimulation = retrofit.create(ModificaSimulationInterface.class);
        mBusNetwork = bus;
    }

    /**
     * These helpers and setNuovoIdContatto lock this instance, the same lock checkIfFinished
     * holds, so updates from the calling thread and from the callbacks do not interleave.
     */
    private synchronized void aggiungiRispostaRimanente() {
        risposteOKRimanenti++;
    }

    private synchronized void resetRisposteRimanenti() {
        risposteOKRimanenti = 0;
    }

    private synchronized void setNuovoIdContatto(String id) {
        nuovoIdContatto = id;
    }

    /**
     * Called once for each successful counted response. Every call decrements the counter, but
     * only the one that brings it to exactly zero logs its response and posts
     * ResponseUnisciContatti. Example: with two ids to delete plus an add and a modify, the
     * counter starts at 4, and the fourth success posts the result. A further call would push the
     * counter below zero and post nothing.
     */
    public synchronized void checkIfFinished(Response<String> r, Call<String> call) {
        try {
            risposteOKRimanenti--;
            if (risposteOKRimanenti == 0) {
                LogUtils.logWarning("RUBRICA", "invio risposta tutti i contatti" );
                ResponseUnisciContatti responseUnisciContatti = new ResponseUnisciContatti();
                responseUnisciContatti.setPayload(nuovoIdContatto);
                // Only the response that completes the run is passed to the event logger here; the
                // earlier counted successes are not.
                ServiceEventLogger.logResponseEvent(r, call);
                mBusNetwork.post(responseUnisciContatti);
            }
        } catch (Exception e) {
            // Logging or posting failures are swallowed so that no callback throws; the counter
            // has already been decremented by this point.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Starts one merge run. Entries in listaValoriToDelete are parsed as long contact ids, and
     * null entries are skipped. Either request may be null to skip that part. Calls are enqueued
     * in the order add simulation, modify simulation, then deletes, but they finish in any order.
     * With an empty list and both requests null, nothing is sent and no response is posted. A null
     * list throws NullPointerException in the first loop.
     */
    public void callPerformUnisciOperation(final String token, List<String> listaValoriToDelete, RequestAggiungiContattoNetwork requestAggiungiContatto, RequestModificaContattoExeNetwork requestModificaContatto) {

        // Clearing the id and the counter first keeps values left from an earlier run out of this
        // one.
        setNuovoIdContatto(null);
        resetRisposteRimanenti();

        // Every increment happens before the first enqueue inside requestAggiungiSimulation, so an
        // early success cannot bring the counter to zero while other calls are still uncounted.
        for (String val : listaValoriToDelete) {
            if (val != null) aggiungiRispostaRimanente();
        }

        // The add and the modify each count once, for their execution step only; their simulation
        // step never touches the counter.
        if (requestModificaContatto != null) aggiungiRispostaRimanente();
        if (requestAggiungiContatto != null) {
            aggiungiRispostaRimanente();
            // The simulation is sent with a null payload. The real data in requestAggiungiContatto
            // is held back until the simulation succeeds, and is then sent by
            // requestAggiungiExecution.
            RequestAggiungiContattoSimulNetwork r = new RequestAggiungiContattoSimulNetwork();
            r.setPayload(null);

            requestAggiungiSimulation(token, r, requestAggiungiContatto);
        }
        // The modify follows the same pattern: a simulation with a null payload, then the real
        // requestModificaContatto once the simulation succeeds.
        if (requestModificaContatto != null) {
            RequestModificaContattoSimulNetwork r= new RequestModificaContattoSimulNetwork();
            r.setPayload(null);
            requestModificaSimulation(token, r, requestModificaContatto);
        }

        // The null check must match the counting loop above, or the counter will not line up with
        // the calls actually sent. A value that fails inside eliminaElemento is logged and posted
        // as an error, and the loop moves on to the next value.
        for (String val: listaValoriToDelete) {
            try {
                if (val != null) eliminaElemento(val, token);
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                mBusNetwork.post(new ErrorUnisciContatto(e.getMessage()));
            }
        }
    }

    /**
     * Builds the delete body around one id, signs and encrypts it, and enqueues it. Long.parseLong
     * throws NumberFormatException for a non-numeric value. That exception, like any other thrown
     * before the enqueue, reaches the caller's catch, and the id stays counted although no request
     * was sent for it.
     */
    private void eliminaElemento (String val, final String token) throws Exception {


            RequestEliminaContattoNetwork requestDeleteContact = new RequestEliminaContattoNetwork();
            RequestEliminaContattoPayload requestEliminaContattoPayload = new RequestEliminaContattoPayload();

            requestEliminaContattoPayload.setIdContatto(Long.parseLong(val));
            requestDeleteContact.setPayload(requestEliminaContattoPayload);
            LogUtils.logWarning("RUBRICA", "callDeleteContact" );
            String requestDeleteContactStr = JacksonUtils.toJson(requestDeleteContact);
            // Each method adds the Bearer prefix itself, so callers pass the raw token.
            String tokenString = "Bearer " + token;

           EliminaContattoNetworkInterface service = mInterfaceEliminazione;
           // The signature covers the plain JSON rather than the encrypted body, followed by the
           // method and path with no separator, e.g.
           // {json}POST/ib/content/api/app/addressbook/eliminaContatto; the appended path repeats
           // the one in the interface annotation.
           final Call<String> call = service.callGetContactDetails(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                        requestDeleteContactStr+"POST/ib/content/api/app/addressbook/eliminaContatto"),
                    tokenString,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestDeleteContactStr));


           call.enqueue(new Callback<String>() {
               @Override
               public void onResponse(Call<String> call, Response<String> response) {

                   ErrorUnisciContatto err = null;
                   // A success only lowers the counter; the response body is not read.
                   if (response.isSuccessful()) {
                       checkIfFinished(response, call);
                   } else {
                       try {
                           // Error bodies are read in two shapes: a top-level message field, or
                           // returnMessages.ERROR[0].message. Error code 0 marks a message that
                           // came from the server.
                           JSONObject jObjError = new JSONObject(response.errorBody().string());
                           String msgError;
                           if (jObjError.has("message")) {
                               msgError = jObjError.getString("message");
                           } else {
                               JSONObject obj = jObjError.getJSONObject("returnMessages");
                               msgError = obj.getJSONArray("ERROR").getJSONObject(0).getString("message");
                           }
                           err = new ErrorUnisciContatto(0, msgError);
                       } catch (Exception e) {
                           LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                           // Any failure while reading the error body, such as a body that is not
                           // JSON, missing keys or an empty ERROR array, ends in this fallback
                           // error, tagged with the method name.
                           err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK, "eliminaElemento");
                       }
                       ServiceEventLogger.logErrorEvent(call, err);
                       mBusNetwork.post(err);
                   }
               }

               @Override
               public void onFailure(Call<String> call, Throwable t) {
                   // Transport failures: an unresolvable host maps to NO_NETWORK with a message
                   // asking the user to connect to the network, and anything else maps to the
                   // throwable's message. Unlike HTTP errors, these are not passed to
                   // ServiceEventLogger, and the counter is not lowered.
                   if (t instanceof UnknownHostException) {
                       ErrorUnisciContatto err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK,
                               "Collegare il dispositivo alla rete!");
                       mBusNetwork.post(err);
                   } else {
                       ErrorUnisciContatto err = new ErrorUnisciContatto(t.getMessage());
                       mBusNetwork.post(err);
                   }
               }
           });


    }

    /**
     * Sends the real add request once its simulation has succeeded. The outer catch covers only
     * failures while building or enqueuing the call; those are logged and no error is posted.
     */
    public void requestAggiungiExecution(final String token, RequestAggiungiContattoNetwork requestAggiungi) {

        String payload = JacksonUtils.toJson(requestAggiungi);
        try {

            String tokenString = "Bearer " + token;
            AggiungiExecutionInterface service = mInterfaceAggiunta;
            Call<String> call = service.callAggiungiExecution(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    payload+"POST/ib/content/api/app/addressbook/aggiungiContatto"),
                    tokenString,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The response body is encrypted with the same AES key as the request,
                            // so it is decrypted before JSON parsing.
                            String dec = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER",response.body());
                            ResponseAggiungiContattoExeNetwork ex = JacksonUtils.fromJson(dec,ResponseAggiungiContattoExeNetwork.class);
                            // The id is stored before checkIfFinished, so if this is the last
                            // counted response, the posted result already carries it.
                            setNuovoIdContatto(ex.getPayload().getIdContatto());
                            checkIfFinished(response, call);

                        } catch (Exception e) {
                            // A decrypt or parse failure on a 2xx response goes to handleError.
                            // Retrofit gives no error body for a successful response, so the catch
                            // there turns this into the fallback error tagged
                            // requestAggiungiExecution, and the counter is not lowered.
                            handleError(response, call);
                        }

                    } else {

                      handleError(response, call);
                    }
                }


                // Uses the same two-shape parsing as the other callbacks and logs the error event
                // before posting it.
                private void handleError(Response<String> response, Call<String> call) {
                    ErrorUnisciContatto err = null;

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String msgError;
                        if (jObjError.has("message")) {
                            msgError = jObjError.getString("message");
                        } else {
                            JSONObject obj = jObjError.getJSONObject("returnMessages");
                            msgError = obj.getJSONArray("ERROR").getJSONObject(0).getString("message");
                        }
                        err = new ErrorUnisciContatto(0, msgError);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                        err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK, "requestAggiungiExecution");
                    }
                    ServiceEventLogger.logErrorEvent(call, err);
                    mBusNetwork.post(err);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (t instanceof UnknownHostException) {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK,
                                "Collegare il dispositivo alla rete!");
                        mBusNetwork.post(err);
                    } else {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(t.getMessage());
                        mBusNetwork.post(err);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);

        }
    }

    /**
     * First step of the add. Only on HTTP success does it log the response and call
     * requestAggiungiExecution with reqAggiungi and the same token. After an HTTP error or a
     * transport failure, the execution is never sent, its count stays pending, and only an error
     * is posted.
     */
    public void requestAggiungiSimulation(final String token, RequestAggiungiContattoSimulNetwork requestAggiungiSim, final RequestAggiungiContattoNetwork reqAggiungi) {

        String payload = JacksonUtils.toJson(requestAggiungiSim);
        try {
            String tokenString = "Bearer " + token;
            AggiungiSimulationInterface service = mInterfaceAggiuntaSimulation;
            Call<String> call = service.callAggiungiSimulation(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    payload+"POST/ib/content/api/app/addressbook/addContactSimulation"),
                    tokenString,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    ErrorUnisciContatto err = null;
                    if (response.isSuccessful()) {

                        ServiceEventLogger.logResponseEvent(response, call);
                        requestAggiungiExecution(token,reqAggiungi);
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String msgError;
                            if (jObjError.has("message")) {
                                msgError = jObjError.getString("message");
                            } else {
                                JSONObject obj = jObjError.getJSONObject("returnMessages");
                                msgError = obj.getJSONArray("ERROR").getJSONObject(0).getString("message");
                            }
                            err = new ErrorUnisciContatto(0, msgError);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK, "requestAggiungiSimulation");
                        }
                        ServiceEventLogger.logErrorEvent(call, err);
                        mBusNetwork.post(err);
                    }
                }


                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (t instanceof UnknownHostException) {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK,
                                "Collegare il dispositivo alla rete!");
                        mBusNetwork.post(err);
                    } else {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(t.getMessage());
                        mBusNetwork.post(err);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Mirrors requestAggiungiSimulation for the modify: a success chains into
     * requestModificaExecution, and any failure posts an error and leaves the modify's count
     * pending.
     */
    public void requestModificaSimulation(final String token, RequestModificaContattoSimulNetwork requestModificaSim, final RequestModificaContattoExeNetwork reqModificaExe) {

        String payload = JacksonUtils.toJson(requestModificaSim);
        try {
            String tokenString = "Bearer " + token;
            ModificaSimulationInterface service = mInterfaceModificaSimulation;
            Call<String> call = service.callModificaSimulation(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    payload+"POST/ib/content/api/app/addressbook/modificaContattoSimulation"),
                    tokenString,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    ErrorUnisciContatto err = null;
                    if (response.isSuccessful()) {

                        ServiceEventLogger.logResponseEvent(response, call);
                        // The same token is reused for the execution; the simulation's response
                        // body is not read.
                        requestModificaExecution(token,reqModificaExe);

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String msgError;
                            if (jObjError.has("message")) {
                                msgError = jObjError.getString("message");
                            } else {
                                JSONObject obj = jObjError.getJSONObject("returnMessages");
                                msgError = obj.getJSONArray("ERROR").getJSONObject(0).getString("message");
                            }
                            err = new ErrorUnisciContatto(0, msgError);
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK, "requestModificaSimulation");
                        }
                        ServiceEventLogger.logErrorEvent(call, err);
                        mBusNetwork.post(err);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (t instanceof UnknownHostException) {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK,
                                "Collegare il dispositivo alla rete!");
                        mBusNetwork.post(err);
                    } else {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(t.getMessage());
                        mBusNetwork.post(err);
                    }

                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);

        }
    }

    /**
     * Last step of the modify. A 2xx response is counted through checkIfFinished without reading
     * its body, since the modify adds no data to the final response.
     */
    public void requestModificaExecution(final String token, RequestModificaContattoExeNetwork requestModificaExe) {

        String payload = JacksonUtils.toJson(requestModificaExe);
        try {
            String tokenString = "Bearer " + token;
            ModificaExecutionInterface service = mInterfaceModifica;
            Call<String> call = service.callModificaExecution(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    payload+"POST/ib/content/api/app/addressbook/modificaContatto"),
                    tokenString,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {

                        try {
                            checkIfFinished(response, call);

                        } catch (Exception e) {
                            handleError(response, call);
                        }

                    } else {

                        handleError(response, call);
                    }
                }

                // Same parsing and fallback as the add execution's handleError, tagged
                // requestModificaExecution instead.
                private void handleError(Response<String> response, Call<String> call) {
                    ErrorUnisciContatto err = null;

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String msgError;
                        if (jObjError.has("message")) {
                            msgError = jObjError.getString("message");
                        } else {
                            JSONObject obj = jObjError.getJSONObject("returnMessages");
                            msgError = obj.getJSONArray("ERROR").getJSONObject(0).getString("message");
                        }
                        err = new ErrorUnisciContatto(0, msgError);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                        err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK, "requestModificaExecution");

                    }
                    ServiceEventLogger.logErrorEvent(call, err);
                    mBusNetwork.post(err);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (t instanceof UnknownHostException) {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(ErrorNetwork.NO_NETWORK,
                                "Collegare il dispositivo alla rete!");
                        mBusNetwork.post(err);
                    } else {
                        ErrorUnisciContatto err = new ErrorUnisciContatto(t.getMessage());
                        mBusNetwork.post(err);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }
}
