/*
 * Sends a serialized, AES-encrypted and HMAC-signed RequestGetListaAziendePremarcato to the
 * bollettinoPre getListaAziendePremarcato endpoint. The result is published on the injected
 * EventBus as either a ResponseGetListaAziendePremarcato or an ErrorNetwork. On success the reply
 * is decrypted and its exitCode decides between response and error. HTTP errors take their message
 * from the plain error body, and transport failures map unknown hosts to NO_NETWORK. Unlike its
 * twin service, it hands each response or error to ServiceEventLogger before posting it, except
 * transport failures, which are only posted.
 */
package com.velvonia.model.networking.services.f24.f24elidepaymentsimulation;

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

public class ServiceF24ElidePaymentSimulation {


    /**
     * Retrofit contract with the fixed CALLER: INIT header; the signature, bearer token and
     * encrypted body are supplied per call.
     */
    public interface RequestGetListaAziendePremarcatoInterface {
        @Headers(value = {"CALLER: INIT"})
        @POST("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato")
        Call<String> callGetListaAziendePremarcato(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String headerAuthorization, @Body String body);
    }


    /**
     * Built once from the injected OkHttpClient; every request goes through this proxy.
     */
    private final RequestGetListaAziendePremarcatoInterface mInterfaceImpl;

    /**
     * Single channel for all outcomes; listeners subscribe by event class.
     */
    private final EventBus mBusNetwork;

    // ----------------------------------------------------------------------------------------------
    // Costruttori

    public ServiceF24ElidePaymentSimulation(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceF24ElidePaymentSimulation.RequestGetListaAziendePremarcatoInterface.class);
        mBusNetwork = busNetwork;
    }

    // ----------------------------------------------------------------------------------------------

    public void requestGetListaAziendePremarcato(String tokenAccessoF24ElidePaymentSimulation,
                                             RequestGetListaAziendePremarcato aRequestGetListaAziendePremarcato) {

        // Serialized once, because both the encrypted body and the signature must derive from the
        // identical plain string.
        String requestString = JacksonUtils.toJson(aRequestGetListaAziendePremarcato);

        try {
            String authorization = "Bearer " + tokenAccessoF24ElidePaymentSimulation;
            String isp7 = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // Signed text is JSON + "POST" + path, e.g.
            // {"x":2}POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato.
            String isp8 = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato");
            Call<String> call = mInterfaceImpl.callGetListaAziendePremarcato(isp8, authorization, isp7);

            // Asynchronous: this method returns before any callback runs.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {

                        try {

                            // The success body arrives encrypted under the request's AES key.
                            String responseDecrypted = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());


                            JSONObject responseJson = new JSONObject(responseDecrypted);
                            // Throws JSONException when exitCode is missing, handled in the catch
                            // below.
                            final String exitCode = responseJson.getString("exitCode");

                            if ("OK".equals(exitCode)) {

                                // Jackson maps the full object only for an "OK" exit code.
                                ResponseGetListaAziendePremarcato response24ElidePaymentSimulation = JacksonUtils.fromJson(responseDecrypted, ResponseGetListaAziendePremarcato.class);
                                ServiceEventLogger.logResponseEvent(responseDecrypted, responseJson, call);
                                mBusNetwork.post(response24ElidePaymentSimulation);

                            } else {

                                // Il messaggio di errore si trova in returnMessages.ERROR[0].message
                                final JSONObject dettaglio = responseJson.getJSONObject("returnMessages");
                                final String messageErrore = dettaglio.getJSONArray("ERROR").getJSONObject(0).getString("message");

                                // Code 0 separates a business refusal from an HTTP failure.
                                ErrorNetwork errorNetwork = new ErrorNetwork(0, messageErrore);
                                ServiceEventLogger.logErrorEvent(call, errorNetwork);
                                mBusNetwork.post(errorNetwork);

                            }
                        } catch (JSONException e1) {

                            // If exitCode or returnMessages.ERROR[0].message is absent, the
                            // exception is logged and an ErrorNetwork is posted to the bus.
                            LogUtils.logThrowable(e1);
                            ErrorNetwork errorNetwork = new ErrorNetwork(e1.getMessage());
                            ServiceEventLogger.logErrorEvent(call, errorNetwork);
                            mBusNetwork.post(errorNetwork);
                        }

                    } else {

                        // Assigned on both paths below before it is logged and posted.
                        ErrorNetwork errorNetwork = null;

                        try {

                            // The error body is read as plain JSON, not decrypted.
                            JSONObject error = new JSONObject(response.errorBody().string());
                            String message;
                            // The server's top-level message is preferred, with
                            // returnMessages.ERROR[0].message as the fallback.
                            if (error.has("message")) {

                                message = error.getString("message");

                            } else {

                                message = error.getJSONObject("returnMessages").getJSONArray("ERROR").getJSONObject(0).getString("message");
                            }

                            // The HTTP status, e.g. 500, travels with the server message.
                            errorNetwork = new ErrorNetwork(response.code(), message);

                        } catch (JSONException | IOException e) {

                            LogUtils.logThrowable(e);

                            // When the error body cannot be read or parsed, the error carries
                            // the HTTP code and the HTTP status message.
                            errorNetwork = new ErrorNetwork(response.code(), response.message());
                        }
                        ServiceEventLogger.logErrorEvent(call, errorNetwork);
                        mBusNetwork.post(errorNetwork);
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork error = null;
                    // Name-resolution failure is reported as NO_NETWORK with a prompt to connect
                    // the device; other failures carry the throwable's message.
                    if (t instanceof UnknownHostException)
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        error = new ErrorNetwork(t.getMessage());

                    mBusNetwork.post(error);
                }
            });

        } catch (Exception e) {

            // Failures before the call is enqueued are only logged; no event reaches the bus.
            LogUtils.logThrowable(e);

        }
    }
}
