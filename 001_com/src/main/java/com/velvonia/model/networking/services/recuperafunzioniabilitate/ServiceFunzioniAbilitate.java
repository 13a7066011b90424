/*
 * Sends a signed, encrypted POST to the recuperaFunzioniAbilitate path and delivers the outcome
 * asynchronously as EventBus events. The constructor builds the Retrofit proxy; two
 * requestFunzioniAbilitate overloads then share the same serialize, sign, encrypt and enqueue
 * steps, with URL used both for the @POST route and the signed string. They differ only in what
 * the callback posts: the wrapped overload wraps the response or error together with the pan taken
 * from its request, while the plain overload posts the bare ResponseFunzioniAbilitate or
 * ErrorFunzioniAbilitate. Subscribers therefore listen for different event types depending on
 * which overload made the call.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.RequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.WrappedResponseFunzioniAbilitate;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceFunzioniAbilitate {

    /**
     * Retrofit proxy for RequestFunzioniAbilitateInterface, created once and reused by both
     * overloads.
     */
    private final RequestFunzioniAbilitateInterface mInterfaceImpl;
    /**
     * Every event from either overload is posted here; AbstractCallback is given it too.
     */
    private final EventBus mBusNetwork;

    public ServiceFunzioniAbilitate(final EventBus busNetwork, final OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(RequestFunzioniAbilitateInterface.class);
        this.mBusNetwork = busNetwork;
    }

    private static final String URL = "/ib/content/api/app/postvenditacommon/recuperaFunzioniAbilitate";

    public interface RequestFunzioniAbilitateInterface {
        /**
         * CALLER: INIT is sent as a fixed header on every call through this method.
         */
        @Headers("CALLER: INIT")
        @POST(URL)
        Call<String> callFunzioniAbilitate(@Header("X-ISP-Signature") String headerSign,
                                               @Header("Authorization") String authentication,
                                               @Body String payload);
    }


    /**
     * Asynchronous: the result arrives on the bus as a WrappedResponseFunzioniAbilitate or a
     * WrappedErrorFunzioniAbilitate, each carrying the pan of wrappedRequest so a subscriber can
     * match it to its request.
     */
    public void requestFunzioniAbilitate(String jwtToken, WrappedRequestFunzioniAbilitate wrappedRequest) {
        // A null wrappedRequest throws here, before the try, so the exception reaches the caller
        // and nothing is posted.
        final RequestFunzioniAbilitate payload = wrappedRequest.getRequest();
        // Uses toJson, whereas the recuperaTipoCliente services use serialize; like them, this
        // runs outside the try.
        String payloadJson = JacksonUtils.toJson(payload);
        try {
            String authentication = "Bearer " + jwtToken;
            // Signature covers the body followed by method and path; the body itself is encrypted
            mInterfaceImpl.callFunzioniAbilitate(
                    CryptNetworkUtils.signHmac(
                            "HMAC_KEY_PLACEHOLDER", payloadJson + "POST" + URL),
                    authentication,
                    CryptNetworkUtils.encryptAes(
                            "AES_KEY_PLACEHOLDER", payloadJson)).enqueue(new AbstractCallback<ResponseFunzioniAbilitate, ErrorFunzioniAbilitate>(
                    ResponseFunzioniAbilitate.class, ErrorFunzioniAbilitate.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseFunzioniAbilitate response) {
                    WrappedResponseFunzioniAbilitate wrapped = new WrappedResponseFunzioniAbilitate();
                    wrapped.setResponse(response);
                    // getPan is read when the callback runs, not when the request is sent, so a
                    // change to wrappedRequest in between shows up in the posted pan.
                    wrapped.setPan(wrappedRequest.getPan());
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(wrapped);
                }

                @Override
                public void onErrorNetwork(ErrorFunzioniAbilitate error) {
                    WrappedErrorFunzioniAbilitate wrappedError = new WrappedErrorFunzioniAbilitate();
                    wrappedError.setPan(wrappedRequest.getPan());
                    wrappedError.setError(error);
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(wrappedError);
                }

                @Override
                public void onError(int httpErrorCode) {
                    String error = (httpErrorCode > 0)
                            ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    WrappedErrorFunzioniAbilitate wrappedError = new WrappedErrorFunzioniAbilitate();
                    wrappedError.setPan(wrappedRequest.getPan());
                    // The HTTP failure is turned into an ErrorFunzioniAbilitate and wrapped with
                    // the pan, so wrapped subscribers see one error type for both failure paths.
                    wrappedError.setError(new ErrorFunzioniAbilitate(httpErrorCode, error));
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(wrappedError);
                }
            });
        } catch (Exception e) {
            // Only logged: if signing, encryption or enqueue throws, no wrapped error is posted
            // for this pan.
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Same request as the wrapped overload, but there is no pan to pass through, so the callback
     * posts the bare response or error types.
     */
    public void requestFunzioniAbilitate(String jwtToken, RequestFunzioniAbilitate payload) {
        String payloadJson = JacksonUtils.toJson(payload);
        try {
            String authentication = "Bearer " + jwtToken;
            // Signature covers the body followed by method and path; the body itself is encrypted
            mInterfaceImpl.callFunzioniAbilitate(
                    CryptNetworkUtils.signHmac(
                            "HMAC_KEY_PLACEHOLDER", payloadJson + "POST" + URL),
                    authentication,
                    CryptNetworkUtils.encryptAes(
                            "AES_KEY_PLACEHOLDER", payloadJson)).enqueue(new AbstractCallback<ResponseFunzioniAbilitate, ErrorFunzioniAbilitate>(
                    ResponseFunzioniAbilitate.class, ErrorFunzioniAbilitate.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseFunzioniAbilitate response) {
                    // Posts the bare response; subscribers to WrappedResponseFunzioniAbilitate do
                    // not receive this event.
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorFunzioniAbilitate error) {
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpErrorCode) {
                    // Code 503 gives "Errore HTTP" with code 503; code 0 gives the internal
                    // message with code 0.
                    String error = (httpErrorCode > 0)
                            ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceFunzioniAbilitate.this.mBusNetwork.post(new ErrorFunzioniAbilitate(httpErrorCode, error));
                }
            });
        } catch (Exception e) {
            // A thrown exception is logged only, so no ErrorFunzioniAbilitate reaches the bus for
            // this call.
            LogUtils.logThrowable(e);
        }
    }
}
