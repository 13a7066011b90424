/*
 * Fetches the company list after login, trying the persistent cache first. callGetListaAziende
 * serializes the request and looks it up in the "ListaAziende" cache group, keyed by path plus
 * request JSON. On a hit it posts the cached response with no network call. On a miss it encrypts
 * the body, signs it and enqueues the Retrofit call. Results reach callers only as EventBus
 * events, and only fresh successful responses are cached.
 */
package com.velvonia.model.networking.services.listaAziende;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.cache.PersistantCacheManager;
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

public class ServiceListaAziendeNetwork {


    private GetListaAziendeNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Builds the Retrofit proxy once per service from the given OkHttpClient, and keeps the bus
     * for posting results.
     */
    public ServiceListaAziendeNetwork(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(GetListaAziendeNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGetListaAziende(final String accessToken, final RequestListaAziendeNetwork request) {

        String requestStr = JacksonUtils.toJson(request);
        // Must equal the @POST path of GetListaAziendeNetworkInterface, because it feeds both the
        // signed string and the cache key. The cache key leaves out accessToken, so the same
        // request JSON sent with another token hits the same cached entry.
        String profilingPath = "/ib/content/api/app/abbonamentotrasportipubblici/listaAziende";

        //recupero eventuale contenuto dalla cache
        ResponseListaAziendeNetwork dataCached = PersistantCacheManager.readEntry("ListaAziende",PersistantCacheManager.hashKey(profilingPath,requestStr),ResponseListaAziendeNetwork.class);
        //evito se possibile di "ribattere sul tasto" del server
        if(dataCached != null) {
            //se cache è diversa da null vuol dire che ho trovato il valore cercato
            mBusNetwork.post(dataCached);
        } else {
            try {

                // The request JSON is AES-encrypted with the same key later used to decrypt the
                // response body.
                String encryptedReq = CryptNetworkUtils.encryptAes("1373ef3351f310f6011b6b66d4c09334",
                        requestStr);


                // The signature covers the plain JSON rather than the encrypted body, followed by
                // "POST" and the path, for example {...}POST/ib/.../listaAziende. It is sent as
                // the X-ISP-Signature header.
                String stringToSign = requestStr + "POST"
                        + profilingPath;

                String hashSign = CryptNetworkUtils.signHmac("347a48b8092dfbfce6bba61d208d0c9fbee30e82015e5437a5274d3dfb1f316e",
                        stringToSign);


                String AUTH_PREFIX = "Bearer ";

                // enqueue runs the call asynchronously, so this method returns before any event is
                // posted.
                mInterfaceImpl.callGetContacts(hashSign, AUTH_PREFIX + accessToken, encryptedReq).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {



                            try{
                                String decryptedBody = CryptNetworkUtils.decryptAes("1373ef3351f310f6011b6b66d4c09334", response.body());
                                ResponseListaAziendeNetwork myResonse = JacksonUtils.fromJson(decryptedBody, ResponseListaAziendeNetwork.class);
                                ServiceEventLogger.logResponseEvent(response, call);
                                // The response is posted before it is cached. If putEntry throws,
                                // the catch below also posts an ErrorNetwork.
                                mBusNetwork.post(myResonse);

                                PersistantCacheManager.putEntry("ListaAziende", PersistantCacheManager.hashKey(profilingPath,requestStr), myResonse);

                            } catch(Exception e) {
                                // For a successful response errorBody() is null, so a decryption
                                // or parsing failure here posts its own error event.
                                LogUtils.logThrowable(e);
                                ErrorNetwork error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetListaAziende");
                                ServiceEventLogger.logErrorEvent(call, error);
                                mBusNetwork.post(error);
                            }

                        } else {
                            handleError(response, call);
                        }
                    }


                    private void handleError(Response<String> response, Call<String> call)
                    {
                        // Stays null when errorBody is null. In that case the error log call
                        // receives null and nothing is posted.
                        ErrorNetwork error = null;
                        try {
                            if (response.errorBody() != null)
                            {
                                JSONObject jsonError = new JSONObject(response.errorBody().string());
                                String message;

                                if (jsonError.has("message"))
                                    message = jsonError.getString("message");
                                else {
                                    // Fallback error shape:
                                    // {"returnMessages":{"ERROR":[{"message":"x"}]}} yields "x". A
                                    // missing key or an empty array throws JSONException, which is
                                    // handled below with code 0 replaced by NO_NETWORK.
                                    message = jsonError.getJSONObject("returnMessages")
                                            .getJSONArray("ERROR")
                                            .getJSONObject(0)
                                            .getString("message");
                                }

                                error = new ErrorNetwork(0, message);
                            }

                        }
                        catch (JSONException | IOException e)
                        {
                            LogUtils.logThrowable(e);
                            error = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetListaAziende");
                        }

                        ServiceEventLogger.logErrorEvent(call, error);


                        if (error!=null)
                            mBusNetwork.post(error);
                    }


                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // An unresolved host gets a fixed connect-to-network message, and any
                        // other failure carries the throwable's own message. This path makes no
                        // log call.
                        ErrorNetwork error = (t instanceof UnknownHostException) ? new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!") : new ErrorNetwork(t.getMessage());
                        mBusNetwork.post(error);
                    }

                });
            } catch(Exception e) {
                // Catches failures from encryption, signing or building the call. These are only
                // logged, so no event reaches the bus.
                LogUtils.logThrowable(e);
            }
        }

    }

    /*
    *
    * L'interfaccia di retrofit del servizio
    *
    * */
    public interface GetListaAziendeNetworkInterface {

        /**
         * Each call sends the fixed CALLER: INIT header with the encrypted string as body, and the
         * reply is read as a raw String so it can be decrypted.
         */
        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/abbonamentotrasportipubblici/listaAziende")
        Call<String> callGetContacts(@Header("X-ISP-Signature") String hash, @Header("Authorization") String accessToken, @Body String request);
    }
}
