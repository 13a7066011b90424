/*
 * Calls the bollettinoPre getListaAziendePremarcato endpoint and reports the outcome only through
 * the EventBus given to the constructor. The request object is serialized to JSON, encrypted with
 * AES as the POST body, and signed with HMAC over the plain JSON plus method and path. Retrofit
 * runs the call asynchronously. A successful HTTP reply is decrypted and checked for exitCode "OK"
 * before a ResponseGetListaAziendePremarcato is posted. Business errors, HTTP errors and transport
 * failures become ErrorNetwork events. Except for transport failures, each event is also handed to
 * ServiceEventLogger after it is posted.
 */
package com.velvonia.model.networking.services.f24.f24elidepaymentexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;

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

public class ServiceF24ElidePaymentExecution {


    /**
     * Retrofit contract: every call carries the fixed CALLER: INIT header, the signature in
     * X-ISP-Signature, the bearer token, and a body that is already encrypted text.
     */
    public interface RequestGetListaAziendePremarcatoInterface {
        @Headers(value = {"CALLER: INIT"})
        @POST("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato")
        Call<String> callGetListaAziendePremarcato(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String headerAuthorization, @Body String body);
    }


    /**
     * Retrofit proxy created once in the constructor from the injected OkHttpClient and reused for
     * every request.
     */
    private final RequestGetListaAziendePremarcatoInterface mInterfaceImpl;

    /**
     * Receives every outcome, so subscribers tell success from failure by the class of the posted
     * event.
     */
    private final EventBus mBusNetwork;

    // ----------------------------------------------------------------------------------------------
    // Costruttori

    public ServiceF24ElidePaymentExecution(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceF24ElidePaymentExecution.RequestGetListaAziendePremarcatoInterface.class);
        mBusNetwork = busNetwork;
    }

    // ----------------------------------------------------------------------------------------------

    public void requestGetListaAziendePremarcato(String tokenAccessoF24ElidePaymentExecution,
                                             RequestGetListaAziendePremarcato aRequestGetListaAziendePremarcato) {

        // The same plain JSON string feeds both encryption and signing, so the server can check
        // the signature after decrypting the body.
        String requestString = JacksonUtils.toJson(aRequestGetListaAziendePremarcato);

        try {
            String authorization = "Bearer " + tokenAccessoF24ElidePaymentExecution;
            String isp7 = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // The signed text is the JSON followed directly by method and path, e.g.
            // {"a":1}POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato; changing the
            // endpoint path without changing this string breaks the signature.
            String isp8 = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato");
            Call<String> call = mInterfaceImpl.callGetListaAziendePremarcato(isp8, authorization, isp7);

            // enqueue returns at once; the result arrives later in one of the two callbacks below.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {

                        try {

                            // A successful body is ciphertext and is decrypted with the same AES
                            // key used for the request.
                            String responseDecrypted = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());


                            JSONObject responseJson = new JSONObject(responseDecrypted);
                            // getString throws JSONException when exitCode is absent, which the
                            // catch below turns into an ErrorNetwork.
                            final String exitCode = responseJson.getString("exitCode");

                            if ("OK".equals(exitCode)) {

                                // The full Jackson mapping runs only after exitCode is "OK", so a
                                // failed business reply is never posted as a response.
                                ResponseGetListaAziendePremarcato response24ElidePaymentExecution = JacksonUtils.fromJson(responseDecrypted, ResponseGetListaAziendePremarcato.class);
                                mBusNetwork.post(response24ElidePaymentExecution);
                                ServiceEventLogger.logResponseEvent(responseDecrypted, responseJson, call);

                            } else {

                                // Il messaggio di errore si trova in returnMessages.ERROR[0].message
                                final JSONObject dettaglio = responseJson.getJSONObject("returnMessages");
                                final String messageErrore = dettaglio
                                        .getJSONArray("ERROR")
                                        .getJSONObject(0)
                                        .getString("message");
                                // Code 0 marks a business error, since the HTTP exchange itself
                                // succeeded.
                                ErrorNetwork errorNetwork = new ErrorNetwork(0, messageErrore);
                                mBusNetwork.post(errorNetwork);
                                ServiceEventLogger.logErrorEvent(call, errorNetwork);

                            }
                        } catch (JSONException e1) {

                            // A missing exitCode or a missing returnMessages.ERROR[0].message ends
                            // up here, is logged and is reported as an ErrorNetwork.
                            LogUtils.logThrowable(e1);
                            ErrorNetwork errorNetwork = new ErrorNetwork(e1.getMessage());
                            mBusNetwork.post(errorNetwork);
                            ServiceEventLogger.logErrorEvent(call, errorNetwork);
                        }

                    } else {

                        // Both branches below assign this before it is posted.
                        ErrorNetwork errorNetwork = null;

                        try {
                            // Error bodies are parsed as plain JSON, without decryption.
                            JSONObject error = new JSONObject(response.errorBody().string());
                            String message;
                            // A top-level message takes priority over
                            // returnMessages.ERROR[0].message.
                            if (error.has("message")) {

                                message = error.getString("message");

                            } else {

                                message = error.getJSONObject("returnMessages")
                                        .getJSONArray("ERROR")
                                        .getJSONObject(0)
                                        .getString("message");
                            }

                            // Keeps the real HTTP status, e.g. 401, next to the server's message.
                            errorNetwork = new ErrorNetwork(response.code(), message);

                        } catch (JSONException | IOException e) {

                            LogUtils.logThrowable(e);

                            // An error body that cannot be read or parsed keeps the HTTP code
                            // and the HTTP status message.
                            errorNetwork = new ErrorNetwork(response.code(), response.message());
                        }
                        mBusNetwork.post(errorNetwork);
                        ServiceEventLogger.logErrorEvent(call, errorNetwork);
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error = null;
                    // A host that cannot be resolved is reported as NO_NETWORK with a message
                    // asking the user to connect the device to the network; any other throwable
                    // passes on its own message.
                    if (t instanceof UnknownHostException)
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        error = new ErrorNetwork(t.getMessage());

                    mBusNetwork.post(error);
                }
            });

        } catch (Exception e) {

            // If serializing, encrypting, signing or enqueueing throws, the exception is only
            // logged and nothing is posted, so subscribers receive no event for this request.
            LogUtils.logThrowable(e);

        }
    }
}
