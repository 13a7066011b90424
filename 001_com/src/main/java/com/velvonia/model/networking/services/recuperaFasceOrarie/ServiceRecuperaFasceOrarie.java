/*
 * Sends the recuperaFasceOrarie POST and reports the outcome on an EventBus rather than returning
 * it. requestRecuperaFasceOrarie serializes the request with Jackson and AES-encrypts the JSON for
 * the body. It also HMAC-signs the plain JSON followed by the method-and-path text, then enqueues
 * the Retrofit call created in the constructor. The asynchronous callback posts either the
 * decrypted, parsed response object or an ErrorNetwork, for an HTTP error, an unreadable reply or
 * a transport failure. Subscribers on the shared bus therefore see both event types for this call.
 */
package com.velvonia.model.networking.services.recuperaFasceOrarie;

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
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Service di networking per il recupero delle fasce orarie.
 */

public class ServiceRecuperaFasceOrarie {

    //-------------------------------------- ENDPOINT & URL SCHEME ------------------------------------------------

    /**
     * Metodi restful per la network call.
     */
    public interface RecuperaFasceOrarieInterface {

        /**
         * The path starts with "/", so Retrofit resolves it from the host root of the base URL. It
         * is also repeated verbatim in the signature text built in requestRecuperaFasceOrarie.
         * CALLER: INIT is fixed on every call, while the signature and Authorization values are
         * passed per call.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/public/filiale/recuperaFasceOrarie")
        Call<String> callRecuperaFasceOrarie(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String xAuth,
                @Body String body);

    }

    //-------------------------------------- HANDLER -------------------------------------------

    private final EventBus mBusNetwork;
    // API ISTANCE
    private final RecuperaFasceOrarieInterface mInterfaceImpl;

    //-------------------------------------- CONSTRUCTORS ------------------------------------------------

    /**
     * Contruttore del service.
     * @param busNetwork
     */
    public ServiceRecuperaFasceOrarie(EventBus busNetwork, OkHttpClient httpClient){
        // API INIT
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RecuperaFasceOrarieInterface.class);
        // The bus is kept so the callback can post results after requestRecuperaFasceOrarie has
        // already returned.
        mBusNetwork = busNetwork;
    }

    //-------------------------------------- METHODS ------------------------------------------------

    public void requestRecuperaFasceOrarie(String token,RequestRecuperaFasceOrarieNetwork requestRecuperaFasceOrarieNetwork){

        // PREPARO

        String body = JacksonUtils.toJson(requestRecuperaFasceOrarieNetwork);

        // Everything from building the signature up to enqueue runs inside this try. If
        // encrypting, signing or creating the call throws, the catch at the bottom only logs it,
        // and no event is posted to the bus.
        try {
            // Signature
            final String signature = "POST/ib/content/api/app/public/filiale/recuperaFasceOrarie";
            // The JSON is sent AES-encrypted as a raw String body. The reply is decrypted with the
            // same key string in onResponse.
            String encBody = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);
            // The HMAC input is the plain JSON, not encBody, with the signature text appended. For
            // example, {"payload":{"tipoFascia":"X"}} is signed with
            // POST/ib/content/api/app/public/filiale/recuperaFasceOrarie appended. Changing the
            // @POST path means changing this text as well.
            String xIspSignature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + signature);
            // String concatenation turns a null token into the header value "Bearer null".
            String token_ok = "Bearer "+token;

            // ESEGUO
            Call<String> response = mInterfaceImpl.callRecuperaFasceOrarie(xIspSignature,token_ok,encBody);
            // ASINCRONO
            response.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // isSuccessful means HTTP 200 to 299. Any other code goes to
                    // handleErrorResponse, which reads the error body.
                    if(response.isSuccessful()) {
                        try {
                            String responseBody = response.body();
                            // The order is decrypt, parse, log, post. If decryption or Jackson
                            // parsing throws, the event logger is skipped and the catch reports an
                            // error instead of a response.
                            String decrypt = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", responseBody);
                            ResponseRecuperaFasceOrarieNetwork responseRecuperaFasceOrarieNetwork = JacksonUtils.fromJson(decrypt, ResponseRecuperaFasceOrarieNetwork.class);
                            ServiceEventLogger.logResponseEvent(decrypt, response, call);

                        /*
                         * Riposto i dati.
                         */
                            mBusNetwork.post(responseRecuperaFasceOrarieNetwork);

                        } catch (Exception exc) {
                            // Here the response is successful, and Retrofit gives a null errorBody
                            // for successful replies. handleErrorResponse therefore hits an
                            // exception and falls back to the NO_NETWORK error carrying the method
                            // name.
                            handleErrorResponse(response);
                        }

                    } else {
                        // Non-2xx replies end here, and handleErrorResponse tries to read a server
                        // message from their error body.
                        handleErrorResponse(response);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {

                    ErrorNetwork error = null;
                    // UnknownHostException, thrown when the host name cannot be resolved, maps to
                    // NO_NETWORK with a message for the user. Every other failure, such as a
                    // timeout, carries the throwable's message, which may be null.
                    if (throwable instanceof UnknownHostException) {
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    } else {
                        error = new ErrorNetwork(throwable.getMessage());
                    }

                    mBusNetwork.post(error);
                }

                private void handleErrorResponse(Response<String> response) {

                    ErrorNetwork errorResponse = null;
                    try {
                        // The error body is read as one string and parsed as a JSON object. A body
                        // that is not JSON, such as an HTML page, throws and lands in the fallback
                        // below.
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        String errorDescription = null;
                        // Two error shapes are accepted: a top-level message, or the first entry
                        // of returnMessages.ERROR. For example,
                        // {"returnMessages":{"ERROR":[{"message":"M"}]}} yields M. If neither
                        // shape is present, the getJSONObject or getJSONArray call throws and the
                        // fallback is used.
                        if (errorBody.has("message")) {
                            errorDescription = errorBody.getString("message");
                        } else {
                            errorDescription = errorBody.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                        }

                        // A message parsed from the server carries code 0, which separates it from
                        // the NO_NETWORK fallback below.
                        errorResponse = new ErrorNetwork(0, errorDescription);

                    } catch (Exception exception) {
                        LogUtils.logThrowable(exception);
                        // Any failure while reading or parsing the error body is logged and
                        // replaced by NO_NETWORK with the method name as text, so subscribers
                        // still receive an event.
                        errorResponse = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "requestRecuperaFasceOrarie");
                    }
                    mBusNetwork.post(errorResponse);
                }

            });

        } catch (Exception excption){
            LogUtils.logThrowable(excption);
        }
    }

}
