/*
 * Deletes several contacts by sending one eliminaContatto POST for each non-null id, then reports
 * on the EventBus. callGetContactListDetails first counts the non-null ids into
 * risposteOKRimanenti. For each id it builds the request, signs the JSON with the method and path
 * appended, encrypts the body and enqueues the call. Each successful reply decrements the counter
 * through rimuoviContattoDaAggiornare and then calls checkIfFinished, which posts one empty
 * ResponseEliminaListaContattoNetwork when the counter reaches zero. HTTP errors, transport
 * failures and local exceptions each post their own ErrorNetwork and leave the counter unchanged,
 * so after any failure the completion event does not arrive for that batch.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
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
 * Implementazione del servizio eliminaContatto per una lista di contatti.
 */

public class ServiceEliminaListaContattoNetwork {
    /**
     * Istanza dell'oggetto di interfaccia dell'implementazione del servizio.
     */
    private EliminaContattoNetworkInterface mInterfaceImpl;


    /**
     * Istanza dell'oggetto Bus.
     */
    private final EventBus mBusNetwork;

    private List<String> contattiDaRimuovere;
    /**
     * Number of enqueued deletions still waiting for a successful reply. It is recounted at the
     * start of each batch, decremented once per success and tested in checkIfFinished, and both of
     * those methods are synchronized on this instance so concurrent callbacks update and read it
     * one at a time.
     */
    private int risposteOKRimanenti;

    /**
     * Costruttore della classe proprio valorizzata con una istanza dell'oggetto Bus.
     *
     * @param bus l'istanza del bus su cui vengono notificati i risultati dell'esecuzione del servizio.
     */
    public ServiceEliminaListaContattoNetwork(EventBus bus, OkHttpClient okHttpClient) {
        // Istanza Retrofit.
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        // Interfaccia implementazione del servizio.
        mInterfaceImpl = retrofit.create(EliminaContattoNetworkInterface.class);

        // Bus su cui notificare i risultati.
        mBusNetwork = bus;
    }

    /**
     * Metodo di interfaccia della classe per l'implementazione di Retrofit.
     */
    public interface EliminaContattoNetworkInterface {

        /**
         * Json input
         * {
         *  "payload": {
         *      "idContatto": 199170
         *   }
         * }
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/eliminaContatto")
        Call<String> callGetContactDetails(@Header("X-ISP-Signature") String digestSignature, @Header("Authorization") String authorization, @Body String request);
    }

    /**
     * Lowers the shared counter by one for a successful reply; the synchronized modifier keeps
     * concurrent decrements from being lost.
     */
    public synchronized void rimuoviContattoDaAggiornare(String item) {

        try {
            risposteOKRimanenti--;


        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Posts the completion event only when the counter is exactly zero. Example: with ids ["12",
     * null, "34"] the counter starts at 2; the first success leaves 1 and posts nothing, and the
     * second leaves 0, logs that last call's response event and posts the result.
     */
    public synchronized void checkIfFinished(Call<String> call,
                                             Response<String> response) {
        try {
            if (risposteOKRimanenti == 0){
                ServiceEventLogger.logResponseEvent(response, call);
                LogUtils.logWarning("RUBRICA", "invio risposta tutti i contatti");
                // Built empty, so subscribers learn only that the batch finished and get no
                // per-contact result.
                ResponseEliminaListaContattoNetwork res = new ResponseEliminaListaContattoNetwork();

                mBusNetwork.post(res);
            }

        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Implementazione dinamica del servizio eliminaContatto per ogni contatto della lista.
     *
     **/
    public void callGetContactListDetails(String sessionId, List<String> contattiDaRimuovere) {

        // The list is stored and fully counted before any request is enqueued, so no reply can
        // reach checkIfFinished while the count is still being built.
        this.contattiDaRimuovere = contattiDaRimuovere;
        this.risposteOKRimanenti = 0;

        // The first pass only counts. Null entries are skipped here and in the sending loop, so
        // the target equals the number of requests that will be attempted.
        for (String contatto : contattiDaRimuovere) {
            if (contatto != null) {
                risposteOKRimanenti++;
            }
        }

        for (final String contatto2 : contattiDaRimuovere) {

            if (contatto2 != null) {

                try {
                    RequestEliminaContattoNetwork request = new RequestEliminaContattoNetwork();

                    RequestEliminaContattoPayload payload = new RequestEliminaContattoPayload();

                    // A non-numeric id throws NumberFormatException, caught below; that contact
                    // gets no request and its error is posted, like a failed one.
                    payload.setIdContatto(Long.parseLong(contatto2));

                    request.setPayload(payload);

                    LogUtils.logWarning("RUBRICA", "callDeleteContact");

                    // The signature input is this plaintext JSON with "POST" and the path appended
                    // directly, with no separator; only the encrypted form is sent as the body.
                    String json = JacksonUtils.serialize(request);

                    // Authorization Bearer Token
                    final String authorization = "Bearer " + sessionId;

                    // Firma digest su body e metodo/percorso della chiamata
                    final String digest = CryptNetworkUtils.computeSignature("YOUR_SIGNATURE_KEY",
                            json + "POST/ib/content/api/app/addressbook/eliminaContatto");

                    // Cifratura metodo POST
                    String encryptedBody = CryptNetworkUtils.encryptAes(
                            "YOUR_NETWORK_ENCRYPTION_KEY", // Costante di cifratura network
                            json); // Json protocol chiamata

                    final Call<String> call2 = mInterfaceImpl.callGetContactDetails(digest, authorization, encryptedBody);

                    // enqueue returns immediately, so the loop sends every request without waiting
                    // for any reply, and replies may arrive in any order.
                    call2.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call,
                                               Response<String> response) {
                            // A successful reply body is neither decrypted nor parsed here; only
                            // the success status counts toward completion.
                            if (response.isSuccessful()) {
                                //logResponseEvent GIA' IN checkIfFinished
                                rimuoviContattoDaAggiornare(contatto2);
                                checkIfFinished(call, response);
                            } else {
                                ErrorNetwork error;
                                try {
                                    // The error body is read as plain JSON. A top-level message is
                                    // used if present; otherwise the first entry of
                                    // returnMessages.ERROR supplies it. A missing key, an empty
                                    // array or an unreadable body falls into the catch and
                                    // produces the generic internal error instead.
                                    JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                    String message;
                                    if (jsonObj.has("message")) {
                                        message = jsonObj.getString("message");
                                    } else {
                                        JSONObject returnMessages = jsonObj.getJSONObject("returnMessages");
                                        JSONArray jsonArray = returnMessages.getJSONArray("ERROR");
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        message = jsonObject.getString("message");
                                    }
                                    // Code 0 is used for a message taken from the server; parse
                                    // failures use NO_NETWORK instead.
                                    error = new ErrorNetwork(0, message);
                                } catch (Exception e) {
                                    LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                                    error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                                }
                                ServiceEventLogger.logErrorEvent(call, error);

                                // One error event is posted per failed contact, so a single batch
                                // can post several errors.
                                mBusNetwork.post(error); // Errore nella response
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ErrorNetwork error;
                            // An UnknownHostException maps to NO_NETWORK with a user-facing
                            // message; any other throwable passes only its message to the
                            // one-argument ErrorNetwork constructor.
                            if (t instanceof UnknownHostException)
                                error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                            else
                                error = new ErrorNetwork(t.getMessage());

                            mBusNetwork.post(error); // Errore di rete
                        }
                    });

                } catch (Exception ex) {
                    // Covers failures while building, serializing, signing, encrypting or
                    // enqueuing this one request, including a NumberFormatException from
                    // parseLong; the loop then continues with the next id.
                    LogUtils.logThrowable(ex);
                    mBusNetwork.post(new ErrorNetwork(ex.getMessage()));
                }
            }
        }
    }

}
