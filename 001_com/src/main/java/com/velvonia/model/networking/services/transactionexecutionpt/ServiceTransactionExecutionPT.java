/*
 * Sends a request to one of two POST endpoints through Retrofit and reports the outcome on an
 * EventBus instead of returning it. Each request method turns the request into JSON, sends the
 * AES-encrypted JSON as the body, and signs the plain JSON plus method and path with HMAC. It then
 * queues the call to run asynchronously. The AbstractCallback subclass posts a response wrapper,
 * an error wrapper or a bare error onto mBusNetwork, so subscribers must be registered on that bus
 * by the time the callback fires.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceTransactionExecutionPT {


    /**
     * Retrofit-generated proxy for both endpoints in RequestTransactionExecutionPTInterface,
     * created once in the constructor and shared by both request methods.
     */
    private final RequestTransactionExecutionPTInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTransactionExecutionPT(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofitAdapter = Injection.getRetrofit(client);

        mInterfaceImpl = retrofitAdapter.create(RequestTransactionExecutionPTInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Calls the path without "prelogin". The token gets the "Bearer " prefix for the Authorization
     * header, and tipoCredenziale is passed unchanged as the TipoCredenziale header. Results come
     * only as bus events.
     */
    public void requestTransactionExecutionPT(final String token, final RequestTransactionExecutionPT request, final String tipoCredenziale) {
        // Serialization runs outside the try block, so anything thrown by JacksonUtils.toJson
        // reaches the caller instead of being logged here.
        final String jsonRequest = JacksonUtils.toJson(request);
        try {
            final String authorization = "Bearer " + token;
            // The body sent is the encrypted string, not the JSON itself. The signature below
            // still covers the plain JSON.
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);
            // The signed text is the plain JSON followed directly by "POST" and the path, with no
            // separator, e.g. {"a":1}POST/ib/content/... If the @POST path in the interface
            // changes, this string must change with it, or the signed path and the called path
            // will differ.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequest + "POST/ib/content/api/app/bollettinoPre/transactionExecutionPT");

            mInterfaceImpl.callTransactionExecutionPT(
                    signature,
                    authorization,
                    tipoCredenziale,
                    body)
                    .enqueue(new AbstractCallback<ResponseTransactionExecutionPT, ErrorTransactionExecutionPT>(ResponseTransactionExecutionPT.class, ErrorTransactionExecutionPT.class, mBusNetwork) {

                        // A parsed success response is paired with the original request, so the
                        // subscriber knows which request it answers.
                        @Override
                        public void onSuccess(ResponseTransactionExecutionPT response) {

                            WrapperResponseTransactionExecutionPT wrapperResponseTransactionExecutionPT = new WrapperResponseTransactionExecutionPT();
                            wrapperResponseTransactionExecutionPT.setResponseTransactionExecutionPT(response);
                            wrapperResponseTransactionExecutionPT.setRequestTransactionExecutionPT(request);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(wrapperResponseTransactionExecutionPT);
                        }

                        // Errors the server reports are wrapped together with the failed request,
                        // which is stored through setParcelable.
                        @Override
                        public void onErrorNetwork(ErrorTransactionExecutionPT errorNetwork) {

                            WrapperErrorTransactionExecution wrapperErrorTransactionExecution = new WrapperErrorTransactionExecution();
                            wrapperErrorTransactionExecution.setErrorNetwork(errorNetwork);
                            wrapperErrorTransactionExecution.setParcelable(request);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(wrapperErrorTransactionExecution);
                        }

                        @Override
                        public void onError(int statusCode) {
                            // A positive status code gives the fixed "Errore HTTP" text. Zero or a
                            // negative code uses ErrorNetwork's internal message, and getClass()
                            // here is the anonymous callback's class. Unlike the other two paths,
                            // this error is posted bare, without the request.
                            String msg = (statusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ErrorTransactionExecutionPT ete = new ErrorTransactionExecutionPT(statusCode, msg);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(ete);
                        }
                    });

        } catch (Exception uxe) {
            // An exception from encryption, signing or queueing the call is only logged. Nothing
            // is posted to the bus, so subscribers get no event for that request.
            LogUtils.logThrowable(uxe);
        }
    }

    /**
     * Same steps as requestTransactionExecutionPT, except that the prelogin path is used both in
     * the signed string and in the called endpoint. Both post the same event classes, so
     * subscribers cannot tell the two variants apart by type.
     */
    public void requestTransactionExecutionPTPrelogin(final String token, final RequestTransactionExecutionPT request, final String tipoCredenziale) {
        final String jsonRequest = JacksonUtils.toJson(request);
        try {
            final String authorization = "Bearer " + token;
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequest + "POST/ib/content/api/app/prelogin/bollettinoPre/transactionExecutionPT");

            mInterfaceImpl.callTransactionExecutionPTPrelogin(
                    signature,
                    authorization,
                    tipoCredenziale,
                    body)
                    .enqueue(new AbstractCallback<ResponseTransactionExecutionPT, ErrorTransactionExecutionPT>(ResponseTransactionExecutionPT.class, ErrorTransactionExecutionPT.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseTransactionExecutionPT response) {

                            WrapperResponseTransactionExecutionPT wrapperResponseTransactionExecutionPT = new WrapperResponseTransactionExecutionPT();
                            wrapperResponseTransactionExecutionPT.setResponseTransactionExecutionPT(response);
                            wrapperResponseTransactionExecutionPT.setRequestTransactionExecutionPT(request);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(wrapperResponseTransactionExecutionPT);
                        }

                        @Override
                        public void onErrorNetwork(ErrorTransactionExecutionPT errorNetwork) {

                            WrapperErrorTransactionExecution wrapperErrorTransactionExecution = new WrapperErrorTransactionExecution();
                            wrapperErrorTransactionExecution.setErrorNetwork(errorNetwork);
                            wrapperErrorTransactionExecution.setParcelable(request);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(wrapperErrorTransactionExecution);
                        }

                        @Override
                        public void onError(int statusCode) {
                            String msg = (statusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ErrorTransactionExecutionPT ete = new ErrorTransactionExecutionPT(statusCode, msg);
                            ServiceTransactionExecutionPT.this.mBusNetwork.post(ete);
                        }
                    });

        } catch (Exception uxe) {
            LogUtils.logThrowable(uxe);
        }
    }


    /**
     * Both calls send a raw String body and expect a String back. Turning that string into the
     * typed response or error is left to AbstractCallback, using the classes passed to it.
     */
    public interface RequestTransactionExecutionPTInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/bollettinoPre/transactionExecutionPT")
        Call<String> callTransactionExecutionPT(@Header("X-ISP-Signature") String signature,
                                                @Header("Authorization") String authorization,
                                                @Header("TipoCredenziale") String tipoCredenziale,
                                                @Body String body);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/bollettinoPre/transactionExecutionPT")
        Call<String> callTransactionExecutionPTPrelogin(@Header("X-ISP-Signature") String signature,
                                                        @Header("Authorization") String authorization,
                                                        @Header("TipoCredenziale") String tipoCredenziale,
                                                        @Body String body);


    }
}
