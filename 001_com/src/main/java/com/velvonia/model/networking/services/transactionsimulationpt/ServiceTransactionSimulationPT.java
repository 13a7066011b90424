/*
 * Sends the transaction simulation request to one of two endpoints, logged-in or prelogin, and
 * reports the outcome on an EventBus instead of returning it. Each request method serializes the
 * request to JSON, AES-encrypts it as the body, signs the plain JSON plus method and path with an
 * HMAC, and enqueues the Retrofit call asynchronously. Every callback outcome posts one object to
 * the same bus, so subscribers must handle both ResponseTransactionSimulationPT and
 * ErrorTransactionSimulationPT.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceTransactionSimulationPT {

    private final EventBus mBusNetwork;
    private final RequestTransactionSimulationPTInterface mInterfaceImpl;

    /**
     * Both endpoints take the encrypted body as a String and return the raw body as a String, so
     * Retrofit does no JSON conversion itself.
     */
    public interface RequestTransactionSimulationPTInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/bollettinoPre/transactionSimulationPT")
        Call<String> callTransactionSimulationPT(@Header(value = "X-ISP-Signature") String hmac, @Header(value = "Authorization") String token, @Body String request);

        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/bollettinoPre/transactionSimulationPT")
        Call<String> callTransactionSimulationPTPrelogin(@Header(value = "X-ISP-Signature") String hmac, @Header(value = "Authorization") String token, @Body String request);

    }

    /**
     * Builds the Retrofit implementation once from the given OkHttpClient; the bus receives every
     * later result.
     */
    public ServiceTransactionSimulationPT(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestTransactionSimulationPTInterface.class);
        mBusNetwork = busNetwork;
    }

    // chiamata ISP utenti login

    public void requestTransactionSimulationPT(String token, RequestTransactionSimulationPT request){
        String json = JacksonUtils.toJson(request);
        try {
            String auth = "Bearer " + token;
            String body = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", json);
            // The signature covers the unencrypted JSON followed by the method and exact path,
            // e.g. the JSON text then
            // "POST/ib/content/api/app/bollettinoPre/transactionSimulationPT"; if the @POST path
            // changes, this string must change with it.
            String hMac = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", json+"POST/ib/content/api/app/bollettinoPre/transactionSimulationPT");

            // enqueue returns at once; the callback runs later and posts one bus event for
            // whichever outcome it receives.
            mInterfaceImpl.callTransactionSimulationPT(hMac, auth, body).enqueue(new AbstractCallback<ResponseTransactionSimulationPT, ErrorTransactionSimulationPT>(ResponseTransactionSimulationPT.class, ErrorTransactionSimulationPT.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseTransactionSimulationPT response) {
                    mBusNetwork.post(response);
                }
                @Override
                public void onErrorNetwork(ErrorTransactionSimulationPT error) {
                    mBusNetwork.post(error);
                }
                @Override
                public void onError(int statusCode) {
                    // A positive status is an HTTP failure, e.g. 404 posts code 404 with "Errore
                    // HTTP"; 0 or below means no HTTP status, and the message comes from
                    // ErrorNetwork.Messages.INTERNAL for the anonymous callback's class, which is
                    // what getClass() returns here.
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationPT(statusCode, msg));
                }
            });

        } catch (Exception e) {
            // Exceptions from encryption, signing or building the call are only logged, so no
            // event reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    // chiamata ISP prelogin

    public void requestTransactionSimulationPTPrelogin(String token, RequestTransactionSimulationPT request){
        // Same sequence as requestTransactionSimulationPT, differing only in the prelogin path
        // used for both the call and the signed string.
        String json = JacksonUtils.toJson(request);
        try {
            String auth = "Bearer " + token;
            String body = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", json);
            String hMac = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", json+"POST/ib/content/api/app/prelogin/bollettinoPre/transactionSimulationPT");

            mInterfaceImpl.callTransactionSimulationPTPrelogin(hMac, auth, body).enqueue(new AbstractCallback<ResponseTransactionSimulationPT, ErrorTransactionSimulationPT>(ResponseTransactionSimulationPT.class, ErrorTransactionSimulationPT.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseTransactionSimulationPT response) {
                    mBusNetwork.post(response);
                }
                @Override
                public void onErrorNetwork(ErrorTransactionSimulationPT error) {
                    mBusNetwork.post(error);
                }
                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationPT(statusCode, msg));
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

}
