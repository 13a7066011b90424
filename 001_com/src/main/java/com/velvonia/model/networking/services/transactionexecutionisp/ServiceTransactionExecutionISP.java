/*
 * Sends a transaction execution request to one of two POST endpoints, one of them under a prelogin
 * path, and reports the outcome on an EventBus instead of returning it. Each request method
 * serializes the request object to JSON, AES-encrypts that JSON as the body, HMAC-signs the JSON
 * together with method and path, and enqueues the Retrofit call built from the nested interface.
 * The bus is shared by the service and every AbstractCallback it creates. The three callback
 * overrides post a response wrapper that keeps the original request, a wrapper error that also
 * keeps the request, or a bare error built from the HTTP code.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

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
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceTransactionExecutionISP {

    /**
     * Retrofit proxy for the nested interface, created once per service from the given
     * OkHttpClient and used by both request methods.
     */
    private final RequestTransactionExecutionISPInterface mInterfaceImpl;
    /**
     * Bus that every outcome is posted to; it is also handed to each AbstractCallback, so callers
     * must subscribe to this bus to get results.
     */
    private final EventBus mBusNetwork;

    public ServiceTransactionExecutionISP(EventBus bus, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestTransactionExecutionISPInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Signed-in variant, posting to the bollettinoPre path. It returns at once, and the result
     * arrives later on the bus as WrapperResponseTransactionExecutionISP,
     * WrapperErrorTransactionExecution or ErrorTransactionExecutionISP.
     */
    public void requestTransactionExecutionISP(String sessionId, final RequestTransactionExecutionISP requestWrapper, String tipoCredenziale) {

        String jsonRequestBody = JacksonUtils.toJson(requestWrapper);
        // With a null sessionId, string concatenation gives "Bearer null", so the header is still
        // sent.
        String sessionToken = "Bearer " + sessionId;

        try {
            // The body sent is this encrypted text, not the JSON; the plain JSON is used only for
            // the signature below.
            String encryptedBody = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequestBody);
            // The signed string is the plain JSON followed directly by "POST" and the path, e.g.
            // {...}POST/ib/content/...; the path literal repeats the @POST value of
            // callTransactionExecutionISP, so both must change together.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequestBody + "POST/ib/content/api/app/bollettinoPre/transactionExecutionISP");

            // enqueue runs the call asynchronously through Retrofit; the callback is given the
            // response class, the error class and the bus.
            mInterfaceImpl.callTransactionExecutionISP(signature,sessionToken,tipoCredenziale, encryptedBody).enqueue(new AbstractCallback<ResponseTransactionExecutionISP, ErrorTransactionExecutionISP>(ResponseTransactionExecutionISP.class, ErrorTransactionExecutionISP.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseTransactionExecutionISP response) {

                    // The request comes from the enclosing parameter (hence final), so the posted
                    // wrapper ties this reply to the request that caused it.
                    WrapperResponseTransactionExecutionISP responseWrapper = new WrapperResponseTransactionExecutionISP();
                    responseWrapper.setResponseTransactionExecutionISP(response);
                    responseWrapper.setRequestTransactionExecutionISP(requestWrapper);

                    ServiceTransactionExecutionISP.this.mBusNetwork.post(responseWrapper);

                }

                @Override
                public void onErrorNetwork(ErrorTransactionExecutionISP error) {

                    // Network-level errors also carry the request, stored through setParcelable.
                    WrapperErrorTransactionExecution wrapperErrorTransactionExecution = new WrapperErrorTransactionExecution();
                    wrapperErrorTransactionExecution.setErrorNetwork(error);
                    wrapperErrorTransactionExecution.setParcelable(requestWrapper);
                    ServiceTransactionExecutionISP.this.mBusNetwork.post(wrapperErrorTransactionExecution);

                }

                @Override
                public void onError(int httpError) {

                    String errMsg;
                    // Positive codes are treated as HTTP statuses, e.g. 500 gives "Errore HTTP";
                    // zero or negative codes get the internal message. Unlike the other two
                    // outcomes, the posted error carries no request.
                    if (httpError > 0) {
                        errMsg = "Errore HTTP";
                    } else {
                        // Here this is the anonymous callback, so its class is what the internal
                        // message is built from.
                        errMsg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    ErrorTransactionExecutionISP error = new ErrorTransactionExecutionISP(httpError, errMsg);
                    ServiceTransactionExecutionISP.this.mBusNetwork.post(error);

                }

            });

        } catch (Exception e) {
            // A failure in encryption, signing or setting up the call is only logged and nothing
            // is posted, so bus subscribers get no event for this request.
            LogUtils.logThrowable(e);
        }

    }


    /**
     * Same flow as requestTransactionExecutionISP, but against the prelogin path; the two paths
     * differ only by the /prelogin segment.
     */
    public void requestTransactionExecutionISPPrelogin(String sessionId, final RequestTransactionExecutionISP requestWrapper, String tipoCredenziale) {

        String jsonRequestBody = JacksonUtils.toJson(requestWrapper);
        String sessionToken = "Bearer " + sessionId;

        try {
            String encryptedBody = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequestBody);
            // This path literal must stay equal to the @POST value of
            // callTransactionExecutionISPPrelogin, as the signed string includes it.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequestBody + "POST/ib/content/api/app/prelogin/bollettinoPre/transactionExecutionISP");

            mInterfaceImpl.callTransactionExecutionISPPrelogin(signature,sessionToken,tipoCredenziale, encryptedBody).enqueue(new AbstractCallback<ResponseTransactionExecutionISP, ErrorTransactionExecutionISP>(ResponseTransactionExecutionISP.class, ErrorTransactionExecutionISP.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseTransactionExecutionISP response) {

                    WrapperResponseTransactionExecutionISP responseWrapper = new WrapperResponseTransactionExecutionISP();
                    responseWrapper.setResponseTransactionExecutionISP(response);
                    responseWrapper.setRequestTransactionExecutionISP(requestWrapper);

                    ServiceTransactionExecutionISP.this.mBusNetwork.post(responseWrapper);

                }

                @Override
                public void onErrorNetwork(ErrorTransactionExecutionISP error) {

                    WrapperErrorTransactionExecution wrapperErrorTransactionExecution = new WrapperErrorTransactionExecution();
                    wrapperErrorTransactionExecution.setErrorNetwork(error);
                    wrapperErrorTransactionExecution.setParcelable(requestWrapper);
                    ServiceTransactionExecutionISP.this.mBusNetwork.post(wrapperErrorTransactionExecution);

                }

                @Override
                public void onError(int httpError) {

                    String errMsg;
                    if (httpError > 0) {
                        errMsg = "Errore HTTP";
                    } else {
                        errMsg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    ErrorTransactionExecutionISP error = new ErrorTransactionExecutionISP(httpError, errMsg);
                    ServiceTransactionExecutionISP.this.mBusNetwork.post(error);

                }

            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Both methods return the raw String body and send the fixed CALLER: INIT header along with
     * the signature, Authorization and TipoCredenziale headers.
     */
    public interface RequestTransactionExecutionISPInterface {

        @POST("/ib/content/api/app/bollettinoPre/transactionExecutionISP")
        @Headers(value = "CALLER: INIT")
        Call<String> callTransactionExecutionISP(@Header(value = "X-ISP-Signature") String signature,
                                                 @Header(value = "Authorization") String sessionToken,
                                                 @Header(value = "TipoCredenziale") String tipoCredenziale,
                                                 @Body String encryptedBody
        );

        @POST("/ib/content/api/app/prelogin/bollettinoPre/transactionExecutionISP")
        @Headers(value = "CALLER: INIT")
        Call<String> callTransactionExecutionISPPrelogin(@Header(value = "X-ISP-Signature") String signature,
                                                         @Header(value = "Authorization") String sessionToken,
                                                         @Header(value = "TipoCredenziale") String tipoCredenziale,
                                                         @Body String encryptedBody);

    }

}
