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

import okhttp3.OkHttpClient;

import org.json.JSONArray;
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

/**
 * Implementazione del servizio eliminaContatto.
 */

public class ServiceEliminaContattoNetwork {
    /**
     * Istanza dell'oggetto TAG di classe, utilizzato per LOGs.
     */
    private static final String TAG = ServiceEliminaContattoNetwork.class.getSimpleName();

    /**
     * Istanza dell'oggetto di interfaccia dell'implementazione del servizio.
     */
    private EliminaContattoNetworkInterface mInterfaceImpl;


    /**
     * Istanza dell'oggetto Bus.
     */
    private final EventBus mBusNetwork;

    /**
     * Costruttore della classe proprio valorizzata con una istanza dell'oggetto Bus.
     *
     * @param bus l'istanza del bus su cui vengono notificati i risultati dell'esecuzione del servizio.
     */
    public ServiceEliminaContattoNetwork(EventBus bus, OkHttpClient okHttpClient) {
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
     * Implementazione dinamica del servizio eliminaContatto.
     *
     */
    public void callDeleteContactDetails(String sessionId, final RequestEliminaContattoNetwork requestBody) {

        LogUtils.logInfo(TAG, "callDeleteContactDetails");

        String json = JacksonUtils.serialize(requestBody);
        LogUtils.logInfo(TAG, json);

        // Any exception while signing, encrypting or enqueueing is only logged; nothing is posted
        // to the bus, so listeners get no result.
        try {
            // Authorization Bearer Token
            final String authorization = "Bearer " + sessionId;

            // Firma digest su body e metodo/percorso della chiamata
            final String digest = CryptNetworkUtils.computeSignature("YOUR_SIGNATURE_KEY",
                    json + "POST/ib/content/api/app/addressbook/eliminaContatto");

            // Cifratura metodo POST
            String encryptedBody = CryptNetworkUtils.encryptAes(
                    "YOUR_NETWORK_ENCRYPTION_KEY", // Costante di cifratura network
                    json); // Json protocol chiamata

            // The signed string repeats the @POST path, so the path must change in both places
            // together.
            final Call<String> call = mInterfaceImpl.callGetContactDetails(digest,authorization,encryptedBody);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call,
                                       Response<String> response) {
                    if (response.isSuccessful()) {
                        try
                        {
                        	 // Decifratura response
                            String decryptedResponse = CryptNetworkUtils.decryptAes("YOUR_NETWORK_ENCRYPTION_KEY",response.body());

                            // Parsing with JSONObject first rejects non-JSON text; a JSONException
                            // skips the response event log and posts an error instead.
                            JSONObject res = new JSONObject(decryptedResponse);

                            // Jackson reads the JSONObject's re-serialized text, not
                            // decryptedResponse itself, using the platform default charset from
                            // getBytes().
                            ResponseEliminaContattoNetwork resp = JacksonUtils.deserialize(String.valueOf(res).getBytes(), ResponseEliminaContattoNetwork.class);

                            ServiceEventLogger.logResponseEvent(response, res, decryptedResponse, call);

                            // notifica sul bus della risposta
                            mBusNetwork.post(resp);
                        }
                        catch (JSONException e)
                        {
                            LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                            ErrorNetwork error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "deleteContactInternalError");
                            ServiceEventLogger.logErrorEvent(call, error);
                            mBusNetwork.post(error); // Errore nella response
                        }
                    } else {
                        ErrorNetwork error;
                        try {
                            // The error body may carry either a top-level message or
                            // returnMessages.ERROR[0].message; the top-level key wins when both
                            // exist.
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
                            // Server-provided messages are wrapped with code 0.
                            error = new ErrorNetwork(0, message);
                        } catch (Exception e) {
                            LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
                            // Any parse failure, including a null errorBody or an empty ERROR
                            // array, falls back to NO_NETWORK with a fixed key.
                            error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "deleteContactInternalError");
                        }
                        ServiceEventLogger.logErrorEvent(call, error);
                        mBusNetwork.post(error); // Errore nella response
                    }
                }
    
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error;
                    // Only an unresolvable host maps to NO_NETWORK with the connect-to-network
                    // text; other failures carry the throwable's message, which may be null.
                    if (t instanceof UnknownHostException)
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        error = new ErrorNetwork(t.getMessage());
    
                    mBusNetwork.post(error); // Errore di rete
                }
            });

        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }
}
