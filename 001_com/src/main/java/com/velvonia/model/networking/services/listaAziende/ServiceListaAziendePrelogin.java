/*
 * Fetches the company list before login, from the /prelogin/ endpoint, with no caching.
 * callGetListaAziende encrypts and signs the request in the same way as the post-login service,
 * then enqueues the call. The outcome is posted on the EventBus as a ResponseListaAziendeNetwork
 * or an ErrorNetwork. Decryption and parsing failures, and empty error bodies, all go through
 * handleError, which posts an error in every case.
 */
package com.velvonia.model.networking.services.listaAziende;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;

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

public class ServiceListaAziendePrelogin {


    private GetListaAziendeNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceListaAziendePrelogin(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(GetListaAziendeNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGetListaAziende(final String accessToken, final RequestListaAziendeNetwork request) {

        String requestStr = JacksonUtils.toJson(request);
        try {

            String encryptReq = CryptNetworkUtils.encryptAes("1373ef3351f310f6011b6b66d4c09334",requestStr);

            // The path in this literal must stay equal to the @POST path below, since the
            // signature covers request JSON + "POST" + path.
            String stringToSign = requestStr + "POST/ib/content/api/app/prelogin/abbonamentotrasportipubblici/listaAziende";
            String hashSign = CryptNetworkUtils.signHmac("347a48b8092dfbfce6bba61d208d0c9fbee30e82015e5437a5274d3dfb1f316e",stringToSign);

            String AUTH_PREFIX = "Bearer ";

            // Asynchronous: the method returns at once, and results arrive only through the bus.
            mInterfaceImpl.callGetContacts(hashSign, AUTH_PREFIX + accessToken, encryptReq).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {


                        try{
                            String decryptedBody = CryptNetworkUtils.decryptAes("1373ef3351f310f6011b6b66d4c09334", response.body());
                            ResponseListaAziendeNetwork myResonse = JacksonUtils.fromJson(decryptedBody, ResponseListaAziendeNetwork.class);
                            ServiceEventLogger.logResponseEvent(response, call);
                            mBusNetwork.post(myResonse);

                        } catch(Exception e) {
                            // A successful response has a null errorBody. handleError therefore
                            // parses an empty string, gets a JSONException, and posts the
                            // NO_NETWORK fallback error.
                            handleError(response, call);
                        }
                    } else {
                        handleError(response, call);
                    }
                }


                private void handleError(Response<String> response, Call<String> call)
                {
                    ErrorNetwork error = null;
                    try {

                        // An absent error body becomes "", which JSONObject rejects, so that case
                        // also lands in the catch below.
                        JSONObject jsonError = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "");
                        String message;

                        if (jsonError.has("message"))
                            message = jsonError.getString("message");
                        else {
                            // Used when there is no top-level message: it takes
                            // returnMessages.ERROR[0].message. A missing key or an empty array
                            // throws JSONException.
                            message = jsonError.getJSONObject("returnMessages")
                                    .getJSONArray("ERROR")
                                    .getJSONObject(0)
                                    .getString("message");
                        }

                        error = new ErrorNetwork(0, message);

                    }
                    catch (JSONException | IOException e)
                    {
                        LogUtils.logThrowable(e);
                        // Fallback for bodies that cannot be parsed: code NO_NETWORK, with the
                        // method name as message.
                        error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetListaAziende");
                    }

                    ServiceEventLogger.logErrorEvent(call, error);

                    // error is never null here, because both the try and the catch assign it. So
                    // every call to handleError posts one event.
                    mBusNetwork.post(error);
                }


                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // For transport failures, an unresolved host gets a fixed connect-to-network
                    // message, and anything else gets the throwable's message.
                    ErrorNetwork error = (t instanceof UnknownHostException) ? new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!") : new ErrorNetwork(t.getMessage());
                    mBusNetwork.post(error);
                }

            });
        } catch(Exception e) {
            // Encryption or signing failures are only logged. Nothing is posted, so subscribers
            // receive no event for this call.
            LogUtils.logThrowable(e);
        }

    }

    /*
    *
    * L'interfaccia di retrofit del servizio
    *
    * */
    public interface GetListaAziendeNetworkInterface {
        /**
         * Uses the same fixed header and String body as the post-login interface, but targets the
         * pre-login path.
         */
        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/abbonamentotrasportipubblici/listaAziende")
        Call<String> callGetContacts(@Header("X-ISP-Signature") String hash, @Header("Authorization") String accessToken, @Body String request);
    }
}
