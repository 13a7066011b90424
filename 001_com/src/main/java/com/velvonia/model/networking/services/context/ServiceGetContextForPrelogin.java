package com.velvonia.model.networking.services.context;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Prelogin variant of GetContextService: the same context call on the prelogin path, with the
 * session token of the prelogin area. The context is posted on the network bus as a ContextPojo,
 * or an ErrorGetContext is posted.
 */
public class ServiceGetContextForPrelogin {

    private final EventBus mBusNetwork;
    private GetContextForPreloginInterface mInterfaceImpl;

    public ServiceGetContextForPrelogin(final EventBus busNetwork, final OkHttpClient client) {
        super();

        // The Retrofit proxy is built once per service instance from the given client.
        mInterfaceImpl = Injection.getRetrofit(client).create(GetContextForPreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns null if anything throws before the call is created. Callers must handle a null Call.
     */
    public Call<String> callContext(final String accessToken) {
        Call<String> retrofitCall = null;

        try {
            final String userTc = "HMAC_SIGNING_KEY_PLACEHOLDER";
            // The signed text is the HTTP method followed by the request path. Keep it identical
            // to the @POST path in GetContextForPreloginInterface and change both together.
            final String signatureHmac = CryptNetworkUtils.signHmac(userTc, "POST/ib/content/api/arch/prelogin/context/retrieveLight");

            retrofitCall = mInterfaceImpl.retrieveContext(signatureHmac, "Bearer " + accessToken);

            retrofitCall.enqueue(new AbstractCallback<ContextPojo, ErrorGetContext>(ContextPojo.class, ErrorGetContext.class, mBusNetwork) {

                @Override
                public void onSuccess(final ContextPojo pojoCallback) {
                    // Only posted: the callers keep it as the session's pending context, so the
                    // login's own context is asked for after the login, not taken from here.
                    mBusNetwork.post(pojoCallback);
                }

                @Override
                public void onErrorNetwork(final ErrorGetContext errorPojoCallback) {
                    mBusNetwork.post(errorPojoCallback);
                }

                @Override
                public void onError(final int responseCode) {

                    final String errorMessage;
                    // A positive code is treated as an HTTP status. Zero or a negative code gets
                    // the internal-error message.
                    if (responseCode > 0) {
                        errorMessage = "Errore HTTP";
                    } else {
                        // Here getClass() is the anonymous callback class, not ServiceGetContextForPrelogin.
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    mBusNetwork.post(new ErrorGetContext(responseCode, errorMessage));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return retrofitCall;
    }

    interface GetContextForPreloginInterface {
        @Headers({ "CALLER: INIT"})
        @POST("/ib/content/api/arch/prelogin/context/retrieveLight")
        Call<String> retrieveContext(@Header("X-ISP-Signature") String signatureHmac, @Header("Authorization") String authorization);
    }
}
