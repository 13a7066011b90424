/*
 * Sends the temporary card-block request through Retrofit and reports the outcome asynchronously
 * on an EventBus instead of returning it. Each call serialises the request to JSON, signs that
 * JSON followed by the method and path with HMAC, encrypts the JSON with AES to form the body, and
 * enqueues the call. The wrapped overload posts a WrappedResponseBloccoTempCarta or
 * WrappedErrorBloccoTempCarta that carries the card id from the request. The plain overload posts
 * the bare response or an ErrorBloccoTempCarta, so subscribers must listen for the types that
 * match the overload in use.
 */
package com.velvonia.model.networking.services.bloccotempcarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceBloccoTempCarta {

    private static final String URL = "/ib/content/api/app/cardblock/bloccoTempCarta";
    private final EventBus mBusNetwork;
    private final RequestBloccoTempCartaInterface mInterfaceImpl;

    /**
     * The Retrofit proxy is built once here from the given client and reused for every request.
     * busNetwork both receives the result events and is passed to each callback.
     */
    public ServiceBloccoTempCarta(EventBus busNetwork, OkHttpClient client) {

        mInterfaceImpl = Injection.getRetrofit(client).create(RequestBloccoTempCartaInterface.class);
        mBusNetwork = busNetwork;

    }

    /**
     * Returns at once; the result arrives later on mBusNetwork. If signing, encryption or
     * enqueueing throws, the exception is only logged and no event is posted for this request.
     */
    public void requestBloccoTempCarta(String accessToken, final WrappedRequestBloccoTempCarta wrapped) {

        String jsonRequest = JacksonUtils.toJson(wrapped.getRequest());

        try {

            String secretKey = "YOUR_HMAC_SECRET_KEY";
            // The signature covers the plain JSON, not the encrypted body, followed by the method
            // and path. For a JSON of {"a":1}, the signed text is
            // {"a":1}POST/ib/content/api/app/cardblock/bloccoTempCarta.
            String dataSigned = jsonRequest + "POST" + URL;
            String signature = CryptNetworkUtils.signHmac(secretKey, dataSigned);
            // Callers pass the bare token and the scheme is added here, so a token "abc" is sent
            // as "Bearer abc".
            accessToken = "Bearer " + accessToken;
            String encryptedJSON = CryptNetworkUtils.encryptAes("YOUR_AES_SECRET_KEY", jsonRequest);

            Call<String> request = mInterfaceImpl.callBloccoTempCarta(signature, accessToken, encryptedJSON);
            request.enqueue(new AbstractCallback<ResponseBloccoTempCarta, ErrorBloccoTempCarta>(ResponseBloccoTempCarta.class, ErrorBloccoTempCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBloccoTempCarta response) {
                    WrappedResponseBloccoTempCarta wrappedResponse = new WrappedResponseBloccoTempCarta();
                    wrappedResponse.setResponse(response);
                    // The card id comes from the wrapper captured by this call and may be null. It
                    // lets subscribers match each answer to the card it was meant for.
                    wrappedResponse.setIdentificativoCarta(wrapped.getIdentificativoCarta());
                    mBusNetwork.post(wrappedResponse);
                }

                @Override
                public void onErrorNetwork(ErrorBloccoTempCarta error) {
                    WrappedErrorBloccoTempCarta wrappedError = new WrappedErrorBloccoTempCarta();
                    wrappedError.setIdentificativoCarta(wrapped.getIdentificativoCarta());
                    wrappedError.setError(error);
                    mBusNetwork.post(wrappedError);
                }

                @Override
                public void onError(int code) {
                    // A positive code gets the fixed HTTP message; for example, 500 gives "Errore
                    // HTTP". Zero or a negative code takes ErrorNetwork's internal message for the
                    // class that getClass() returns here, which is the anonymous callback class.
                    String message = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    WrappedErrorBloccoTempCarta wrappedError = new WrappedErrorBloccoTempCarta();
                    wrappedError.setIdentificativoCarta(wrapped.getIdentificativoCarta());
                    wrappedError.setError(new ErrorBloccoTempCarta(code, message));
                    mBusNetwork.post(wrappedError);
                }

            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Sends the same request as the wrapped overload but with no card id. Results reach the bus as
     * a bare ResponseBloccoTempCarta or ErrorBloccoTempCarta, not as wrapper events.
     */
    public void requestBloccoTempCarta(String accessToken, final RequestBloccoTempCarta request) {
        String jsonRequest = JacksonUtils.toJson(request);

        try {

            accessToken = "Bearer " + accessToken;
            String encryptedJSON = CryptNetworkUtils.encryptAes("YOUR_AES_SECRET_KEY", jsonRequest);
            // Here the signature is computed after encryption, but still over the plain JSON, so
            // for the same request it equals the signature made by the other overload.
            String signature = CryptNetworkUtils.signHmac("YOUR_HMAC_SECRET_KEY", jsonRequest + "POST" + URL);

            Call<String> requestCall = mInterfaceImpl.callBloccoTempCarta(signature, accessToken, encryptedJSON);
            requestCall.enqueue(new AbstractCallback<ResponseBloccoTempCarta, ErrorBloccoTempCarta>(ResponseBloccoTempCarta.class, ErrorBloccoTempCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBloccoTempCarta response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorBloccoTempCarta error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBloccoTempCarta(code, message));
                }

            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Retrofit turns this interface into the POST call. Every request carries the fixed CALLER
     * header, plus the per-call signature and Authorization headers, with the encrypted string as
     * the body.
     */
    public interface RequestBloccoTempCartaInterface {

        @Headers("CALLER: INIT")
        @POST(URL)
        Call<String> callBloccoTempCarta(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

    }

}
