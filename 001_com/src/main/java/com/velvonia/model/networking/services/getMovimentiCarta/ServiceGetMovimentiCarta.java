/*
 * Sends the getMovimentiCarta request through Retrofit and reports the outcome only by posting to
 * the EventBus given to the constructor. Both request methods follow the same steps: serialize the
 * request to JSON, compute an HMAC signature over that JSON plus the method and path, AES-encrypt
 * the JSON into the body, then enqueue a callback that posts the result. The wrapped variant
 * copies the pan and call token from its WrappedRequestGetMovimentiCarta onto each posted result.
 * The plain variant posts the bare response or error.
 */
package com.velvonia.model.networking.services.getMovimentiCarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getMovimentiCarta.request.RequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.request.WrappedRequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.WrappedResponseGetMovimentiCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Encapsulate the <i>getMovimentiCarta</i> service with its API services interface.
 * The outcome of a call is posted on the network {@link EventBus}: a call with a
 * {@link WrappedRequestGetMovimentiCarta} posts a {@link WrappedResponseGetMovimentiCarta} or a
 * {@link WrappedErrorGetMovimentiCarta}, a call with a {@link RequestGetMovimentiCarta} posts a
 * {@link ResponseGetMovimentiCarta} or an {@link ErrorGetMovimentiCarta}.
 */
public class ServiceGetMovimentiCarta {


    /**
     * Interface of the API exposed to and implemented by the retrofit framework.
     */
    public interface RequestGetMovimentiCartaInterface {

        @Headers({
            "CALLER: INIT"
        })
        @POST(value = "/ib/content/api/app/cardInfo/getMovimentiCarta")
        Call<String> callGetMovimentiCarta(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String authorization,
                @Body String body
        );
    }


    private final RequestGetMovimentiCartaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;


    /**
     * Constructor.
     *
     * @param busProvider Event bus instance for communication responses
     * @param client OkHttpClient instance used for HTTP communications and interceptors
     *              configuration
     */
    public ServiceGetMovimentiCarta(EventBus busProvider, OkHttpClient client) {
        // The Retrofit proxy is built once here and shared by both request methods, and every
        // outcome goes to the same bus.
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetMovimentiCartaInterface.class);
        mBusNetwork = busProvider;
    }


    /**
     * Sends a request to <i>getMovimentiCarta</i> API service.
     *
     * @param authToken The authorization token
     * @param wrappedRequest The wrapped request
     */
    public void requestGetMovimentiCarta(String authToken,
            final WrappedRequestGetMovimentiCarta wrappedRequest) {
        // Only the inner request is serialized, so the wrapper's own pan and callToken fields are
        // not sent. This runs outside the try, so any exception thrown while serializing reaches
        // the caller instead of being logged.
        String request = JacksonUtils.toJson(wrappedRequest.getRequest());
        try {
            // The signed text is the plaintext JSON followed by the method and path with no
            // separator, e.g. {...}POST/ib/content/api/app/cardInfo/getMovimentiCarta, and it is
            // computed before encryption.
            String signature = CryptNetworkUtils.signHmac(
                    "SIGNATURE_KEY_PLACEHOLDER",
                    request + "POST/ib/content/api/app/cardInfo/getMovimentiCarta"
            );
            String authHeader = "Bearer " + authToken;
            // Crypting the request body
            String encryptedRequest = CryptNetworkUtils.encryptAes(
                    "CRYPTO_KEY_PLACEHOLDER",
                    request
            );
            Call<String> call = mInterfaceImpl.callGetMovimentiCarta(
                    signature,
                    authHeader,
                    encryptedRequest
            );
            // The callback runs later, after this method has returned, so results are only visible
            // as bus events. The response and error classes passed here match the callback's type
            // parameters.
            call.enqueue(new AbstractCallback<ResponseGetMovimentiCarta, ErrorGetMovimentiCarta>(
                    ResponseGetMovimentiCarta.class, ErrorGetMovimentiCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetMovimentiCarta response) {
                    WrappedResponseGetMovimentiCarta wrappedResponse
                            = new WrappedResponseGetMovimentiCarta();
                    wrappedResponse.setResponse(response);
                    // The values are read from the captured wrappedRequest when the reply arrives,
                    // so changing that object before then changes what is posted.
                    wrappedResponse.setPan(wrappedRequest.getPan());
                    wrappedResponse.setCallToken(wrappedRequest.getCallToken());
                    mBusNetwork.post(wrappedResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetMovimentiCarta error) {
                    WrappedErrorGetMovimentiCarta wrappedError
                            = new WrappedErrorGetMovimentiCarta();
                    wrappedError.setPan(wrappedRequest.getPan());
                    wrappedError.setError(error);
                    wrappedError.setCallToken(wrappedRequest.getCallToken());
                    mBusNetwork.post(wrappedError);
                }

                @Override
                public void onError(int code) {
                    String errorMessage;
                    // Zero or negative codes get the internal message built from this callback's
                    // class. Any positive code, e.g. 500, gets the generic HTTP text, and the code
                    // is stored in the error unchanged.
                    if (code <= 0) {
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    } else {
                        errorMessage = "Errore HTTP";
                    }
                    WrappedErrorGetMovimentiCarta wrappedError
                            = new WrappedErrorGetMovimentiCarta();
                    wrappedError.setPan(wrappedRequest.getPan());
                    wrappedError.setError(new ErrorGetMovimentiCarta(code, errorMessage));
                    wrappedError.setCallToken(wrappedRequest.getCallToken());
                    mBusNetwork.post(wrappedError);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Sends a request to <i>getMovimentiCarta</i> API service.
     *
     * @param authToken The authorization token
     * @param request The request
     */
    public void requestGetMovimentiCarta(String authToken,
            final RequestGetMovimentiCarta request) {
        // Same flow as the wrapped variant, but the request is serialized directly and results are
        // posted without pan or call token, so subscribers cannot tell concurrent calls apart.
        String body = JacksonUtils.toJson(request);
        try {
            String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", body + "POST/ib/content/api/app/cardInfo/getMovimentiCarta");
            String authHeader = "Bearer " + authToken;
            // Crypting the request body
            String crypted = CryptNetworkUtils.encryptAes("CRYPTO_KEY_PLACEHOLDER", body);

            Call<String> call = mInterfaceImpl.callGetMovimentiCarta(signature, authHeader, crypted);
            call.enqueue(new AbstractCallback<ResponseGetMovimentiCarta, ErrorGetMovimentiCarta>(
                    ResponseGetMovimentiCarta.class, ErrorGetMovimentiCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetMovimentiCarta response) {
                    // Subscribers receive a bare ResponseGetMovimentiCarta, which is a different
                    // event type from the wrapped variant's.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetMovimentiCarta error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String errorMessage;
                    // Same split as the wrapped variant: code 0 yields the internal message, and
                    // code 503 yields an error with code 503 and the generic HTTP text.
                    if (code <= 0) {
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    } else {
                        errorMessage = "Errore HTTP";
                    }
                    ErrorGetMovimentiCarta error = new ErrorGetMovimentiCarta(code, errorMessage);
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // If signing, encryption or enqueueing throws, the exception is only logged and no
            // error event is posted, so a subscriber waiting for this call gets nothing.
            LogUtils.logThrowable(e);
        }
    }
}
