/*
 * Sends a MAV transaction execution request to a logged-in or a prelogin POST endpoint and reports
 * the outcome only on the EventBus given to the constructor. Each request method serializes the
 * request to JSON, encrypts it as the body, signs it with HMAC and enqueues the call. Success is
 * posted as a WrapperResponseMavTransactionExecution holding both request and response. An error
 * received as ErrorMavTransactionExecution is posted inside a WrapperErrorTransactionExecution
 * with the request attached. Any other failure is posted as a bare ErrorMavTransactionExecution.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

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

public class ServiceMavTransactionExecution {

    /**
     * Both endpoints take the signature, the bearer and the credential type as headers, plus the
     * encrypted body, and return the raw response as a String.
     */
    public interface RequestMavTransactionExecutionInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/mavrav/transactionMavExecution")
        Call<String> callMavTransactionExecution(@Header("X-ISP-Signature") String pinb64,
                                                 @Header("Authorization") String pBearer,
                                                 @Header("TipoCredenziale") String valueCredenziale,
                                                 @Body String pToSend);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/mavrav/transactionMavExecution")
        Call<String> callMavTransactionExecutionPrelogin(@Header("X-ISP-Signature") String pinb64,
                                                         @Header("Authorization") String pBearer,
                                                         @Header("TipoCredenziale") String valueCredenziale,
                                                         @Body String pToSend);
    }

    /**
     * Created once in the constructor and reused by every request.
     */
    private final RequestMavTransactionExecutionInterface mInterfaceImpl;
    /**
     * Every outcome goes to this bus; callers subscribe to it instead of getting a return value.
     */
    private final EventBus mBusNetwork;

    /**
     * Only builds the proxy and stores the bus; nothing is sent here.
     */
    public ServiceMavTransactionExecution(final EventBus pBus, final OkHttpClient pClient) {
        final Retrofit retrofitInit = Injection.getRetrofit(pClient);
        mInterfaceImpl = retrofitInit.create(RequestMavTransactionExecutionInterface.class);
        mBusNetwork = pBus;
    }

    /**
     * Returns at once; the result arrives later on the bus, and success and error events carry the
     * request passed here so subscribers can match them to what was sent.
     */
    public void requestMavTransactionExecution(final String pToken, final RequestMavTransactionExecution pInputRequestMavTransactionExecution,
                                               final String pTipoCredenziale) {

        // Serialization runs before the try block, so an exception thrown here reaches the caller
        // instead of being logged below.
        final String payloadToSend = JacksonUtils.toJson(pInputRequestMavTransactionExecution);
        // A null token gives the header value "Bearer null", because Java string concatenation
        // turns null into that text.
        final String bearer = "Bearer " + pToken;

        try {

            // the body goes out encrypted; the signature covers the plain JSON, the method and the path
            final String payloadCryptato = CryptNetworkUtils.encryptAes("YOUR_AES_KEY_HEX", payloadToSend);
            // The suffix is the HTTP method followed by the path in the @POST annotation of
            // callMavTransactionExecution; if that path changes, this literal must change with it
            // or the two no longer match.
            final String pin = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY_HEX", //
                    payloadToSend + "POST/ib/content/api/app/mavrav/transactionMavExecution");

            // Arguments follow the interface order: signature, bearer, credential type, then the
            // encrypted body.
            mInterfaceImpl.callMavTransactionExecution(pin, bearer, pTipoCredenziale, payloadCryptato).enqueue(new AbstractCallback<ResponseMavTransactionExecution, ErrorMavTransactionExecution>(ResponseMavTransactionExecution.class, ErrorMavTransactionExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseMavTransactionExecution pSuccess) {
                    // Pairs the original request with the response so subscribers know which
                    // submission it answers.
                    final WrapperResponseMavTransactionExecution result = new WrapperResponseMavTransactionExecution();
                    result.setRequestMavTransactionExecution(pInputRequestMavTransactionExecution);
                    result.setResponseMavTransactionExecution(pSuccess);
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(final ErrorMavTransactionExecution pError) {
                    // This error event carries the request, unlike the one posted from onError.
                    final WrapperErrorTransactionExecution errorWs = new WrapperErrorTransactionExecution();
                    errorWs.setErrorNetwork(pError);
                    errorWs.setParcelable(pInputRequestMavTransactionExecution);
                    mBusNetwork.post(errorWs);
                }

                @Override
                public void onError(final int statusCode) {
                    // A positive code such as 500 gives the description "Errore HTTP"; zero or a
                    // negative code uses the internal message built from this anonymous callback's
                    // class.
                    final String description = statusCode > 0 ? "Errore HTTP" : //
                            ErrorNetwork.Messages.INTERNAL(getClass());
                    // Posted unwrapped and without the request, so subscribers need to handle
                    // ErrorMavTransactionExecution on its own as well as the wrapper.
                    final ErrorNetwork errorNetwork = new ErrorMavTransactionExecution(statusCode, //
                            description);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (final Exception ae) {
            // Exceptions from encryption, signing or enqueueing are only logged; nothing is
            // posted, so no bus event follows for this request.
            LogUtils.logThrowable(ae);
        }
    }

    /**
     * Same flow as requestMavTransactionExecution, except that the prelogin endpoint is called and
     * its path is signed.
     */
    public void requestMavTransactionExecutionPrelogin(final String pToken, final RequestMavTransactionExecution pInputRequestMavTransactionExecution,
                                                       final String pTipoCredenziale) {

        final String payloadToSend = JacksonUtils.toJson(pInputRequestMavTransactionExecution);
        final String bearer = "Bearer " + pToken;

        try {

            final String payloadCryptato = CryptNetworkUtils.encryptAes("YOUR_AES_KEY_HEX", payloadToSend);
            // The signed suffix matches the prelogin @POST path, not the logged-in one.
            final String pin = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY_HEX", //
                    payloadToSend + "POST/ib/content/api/app/prelogin/mavrav/transactionMavExecution");

            mInterfaceImpl.callMavTransactionExecutionPrelogin(pin, bearer, pTipoCredenziale, payloadCryptato).enqueue(new AbstractCallback<ResponseMavTransactionExecution, ErrorMavTransactionExecution>(ResponseMavTransactionExecution.class, ErrorMavTransactionExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseMavTransactionExecution pSuccess) {
                    final WrapperResponseMavTransactionExecution result = new WrapperResponseMavTransactionExecution();
                    result.setRequestMavTransactionExecution(pInputRequestMavTransactionExecution);
                    result.setResponseMavTransactionExecution(pSuccess);
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(final ErrorMavTransactionExecution pError) {
                    final WrapperErrorTransactionExecution errorWs = new WrapperErrorTransactionExecution();
                    errorWs.setErrorNetwork(pError);
                    errorWs.setParcelable(pInputRequestMavTransactionExecution);
                    mBusNetwork.post(errorWs);
                }

                @Override
                public void onError(final int statusCode) {
                    final String description = statusCode > 0 ? "Errore HTTP" : //
                            ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorNetwork errorNetwork = new ErrorMavTransactionExecution(statusCode, //
                            description);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (final Exception ae) {
            LogUtils.logThrowable(ae);
        }
    }
}
