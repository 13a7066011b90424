/*
 * Fetches details for each external contact in a list, one signed and encrypted request per
 * contact, and posts a single aggregated ResponseGetListaDettagliContattoNetwork once all of them
 * have answered successfully. callGetContactListDetails stores the list and a pending counter
 * before enqueueing. Each successful reply lowers the counter, merges its details into the
 * matching Contatto, then checks for zero. The synchronized methods guard this shared state
 * against callbacks arriving on other threads. Error replies and failures post an ErrorNetwork
 * straight away without lowering the counter, so in that case the aggregate is not posted. A list
 * with no external contacts sends nothing and posts nothing.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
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
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaDettagliContattoNetwork {

    // =============================================================================================
    //
    // --- N E S T E D   I N T E R F A C E S
    //
    // =============================================================================================
    private final EventBus mBusNetwork;

    /**
     * Retrofit interface dichiaration
     */
    public interface GetDettaglioContattoNetworkInterface {

        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/addressbook/recuperaDettaglioContatto")
        Call<String> callGetContactDetails(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }



    // =============================================================================================
    //
    // --- P R I V A T E   P R O P E R T I E S
    //
    // =============================================================================================



    private GetDettaglioContattoNetworkInterface mInterfaceImpl;

    /**
     * This holds the caller's list itself, so the details are written into the caller's Contatto
     * objects in place. A new call replaces this list and the counter while earlier replies may
     * still be pending.
     */
    private List<Contatto> contattiAggiornati;
    /**
     * This counts the external contacts still waiting for a successful reply; it is set before any
     * request is enqueued.
     */
    private int contattiDaAggiornare;


    // =============================================================================================
    //
    // --- C O N S T R U C T O R
    //
    // =============================================================================================


    public ServiceGetListaDettagliContattoNetwork(EventBus busNetwork, OkHttpClient client) {
        super();
        this.mInterfaceImpl = Injection.getRetrofit(client).create(GetDettaglioContattoNetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }




    // =============================================================================================
    //
    // --- P U B L I C   A P I
    //
    // =============================================================================================

    //Rimuovo un contatto dalla lista dei contatti da aggiornare
    public synchronized void rimuoviContattoDaAggiornare(String idContatto){
        // Each successful reply lowers the pending count by exactly one.
        try {
            contattiDaAggiornare--;
        }
        catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    //Aggiorno i parametri di un contatto in base alla risposta
    public synchronized void updateDetailsFromNet(ResponseGetDettagliContattoNetwork request, String idContatto){
        try {
            // This is a linear search that updates only the first contact whose id matches. A null
            // entry reached before the match throws; the catch logs it, and that contact keeps its
            // old details.
            for (int i = 0; i < contattiAggiornati.size(); i++) {
                if (contattiAggiornati.get(i).getIdContatto().equals(idContatto)) {
                    contattiAggiornati.get(i).setDetailsFromNet(request.getPayload());
                    break;
                }
            }
        }
        catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }


    public synchronized void checkIfFinished(Call<String> call, Response<String> response){
        try {
            // The aggregate is posted when the counter reads zero at the moment a successful reply
            // calls this method.
            if (contattiDaAggiornare == 0){
                LogUtils.logWarning("RUBRICA", "invio risposta tutti i contatti");
                ResponseGetListaDettagliContattoNetwork result2 = new ResponseGetListaDettagliContattoNetwork();
                result2.setContatti(contattiAggiornati);
                // Only the call and response of the reply that completes the set are logged.
                ServiceEventLogger.logResponseEvent(response, call);
                mBusNetwork.post(result2);
            }
        }
        catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Three steps prepare the run: the list is stored, the external non-null contacts are counted,
     * and one request per counted contact is enqueued. The counting must finish before the first
     * enqueue, because a fast reply reads the counter.
     */
    public void callGetContactListDetails(String serverToken, List<Contatto> contatti) {

        contattiAggiornati = contatti;
        // The counter uses the same condition as the sending loop, so every external contact sent
        // is counted.
        contattiDaAggiornare = 0;

        for (Contatto contatto : contattiAggiornati) {
            if(contatto != null && !contatto.isInterno()){
                contattiDaAggiornare++;
            }
        }
        // Each iteration builds a fresh request whose payload carries only that contact's id, so
        // every body and signature differs per contact.
        for (Contatto contatto : contattiAggiornati) {
            if (contatto != null && !contatto.isInterno()) {
                String idContatto = contatto.getIdContatto();

                PayloadGetDettagliContattoNetwork payload = new PayloadGetDettagliContattoNetwork();
                payload.setidContatto(idContatto);
                RequestGetDettagliContattoNetwork request = new RequestGetDettagliContattoNetwork();
                request.setPayload(payload);
                String data = JacksonUtils.toJson(request);


                try {
                    String url = "/ib/content/api/app/addressbook/recuperaDettaglioContatto";
                    String messageToSign;

                    String payl = "HMAC_KEY_PLACEHOLDER";
                    String method = "POST";


                    messageToSign = data + method + url;

                    String hmac = CryptNetworkUtils.signHmac(payl, messageToSign);

                    // A separate local variable keeps serverToken unprefixed, so each later
                    // iteration still adds "Bearer " only once.
                    String authorization = "Bearer " + serverToken;
                    String encurl = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", data);

                    // Replies can arrive in any order, which is why they are matched to contacts
                    // by id rather than by loop position.
                    this.mInterfaceImpl.callGetContactDetails(hmac, authorization, encurl).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            if (response.isSuccessful()) {
                                try {

                                    ResponseGetDettagliContattoNetwork result = JacksonUtils.fromJson(CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body()), ResponseGetDettagliContattoNetwork.class);
                                    LogUtils.logWarning("RUBRICA", "callGetContactDetails post");
                                    // The id comes from the reply's payload, not from the loop's
                                    // idContatto. A reply without a contact or an id throws here
                                    // before the counter is lowered.
                                    String idContact = result.getPayload().getContatto().getIdContatto().toString();
                                    rimuoviContattoDaAggiornare(idContact);

                                    updateDetailsFromNet(result, idContact);
                                    // Lowering the counter and merging the details both happen
                                    // before the check, so the final post already includes this
                                    // reply's details.
                                    checkIfFinished(call, response);

                                } catch (Exception e) {
                                    LogUtils.logError("RUBRICA", "dettagliContatto onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                                    // A decrypt or parse failure posts an error built from the
                                    // exception message and leaves the counter unchanged.
                                    ErrorNetwork parseError = new ErrorNetwork(e.getMessage());
                                    ServiceEventLogger.logErrorEvent(call, parseError);
                                    mBusNetwork.post(parseError);
                                }

                            } else {
                                ErrorNetwork errorNetwork = null;
                                JSONObject errorObject;
                                String message;
                                try {
                                    // This reads the same error-body shape as elsewhere: a
                                    // top-level "message" first, else
                                    // returnMessages.ERROR[0].message. Any missing piece falls to
                                    // the fixed fallback error.
                                    errorObject = new JSONObject(response.errorBody().string());
                                    if (errorObject.has("message")) {
                                        message = errorObject.getString("message");
                                    } else {
                                        JSONObject returnMessages = errorObject.getJSONObject("returnMessages");
                                        JSONArray error = returnMessages.getJSONArray("ERROR");
                                        JSONObject object = error.getJSONObject(0);
                                        message = object.getString("message");
                                    }

                                    errorNetwork = new ErrorNetwork(0, message);
                                } catch (Exception e) {
                                    LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                                    errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
                                }

                                ServiceEventLogger.logErrorEvent(call, errorNetwork);
                                mBusNetwork.post(errorNetwork);

                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ErrorNetwork errorNetwork;
                            if (t instanceof UnknownHostException) {
                                // An unresolvable host gets the fixed connectivity message. Other
                                // failures carry their own message, which may be null.
                                errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                            } else errorNetwork = new ErrorNetwork(t.getMessage());

                            mBusNetwork.post(errorNetwork);
                        }

                    });

                } catch (Exception e) {
                    // If signing or encryption fails for one contact, its request is never sent,
                    // yet the counter already includes it.
                    LogUtils.logThrowable(e);
                }

            }
        }
    }
}
