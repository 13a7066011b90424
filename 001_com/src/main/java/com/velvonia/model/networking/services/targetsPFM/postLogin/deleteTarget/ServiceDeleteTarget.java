/*
 * Sends the delete-target request and reports its outcome on an event bus instead of returning it.
 * requestDeleteTarget turns a listed target into JSON, signs that plain JSON, sends it encrypted
 * as the body, and enqueues the call on a Retrofit proxy created once in the constructor. The
 * callback posts either the parsed ResponseDeleteTarget or an ErrorDeleteTarget on that same bus.
 * Callers must therefore be registered on the bus to learn the result.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDeleteTarget
{
    private final RequestDeleteTargetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeleteTarget(EventBus busNetwork, OkHttpClient client)
    {
        // Retrofit builds an implementation of the interface below from the annotations. It is
        // created once per service and reused for every request.
        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestDeleteTargetInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void requestDeleteTarget(String token, ResponseListTargetsPayload.Target target)
    {
        final RequestDeleteTarget requestDeleteTarget = new RequestDeleteTarget(target);
        // This runs before the try, so a failure here reaches the caller instead of being logged.
        final String payload = JacksonUtils.toJson(requestDeleteTarget);
        try
        {
            // For a token "abc" the header becomes "Bearer abc"; a null token yields "Bearer
            // null".
            String authToken = "Bearer " + token;
            // The signature covers the payload, the HTTP method and the endpoint path
            final Call<String> callDeleteTarget = mInterfaceImpl.callDeleteTarget(
                    CryptNetworkUtils.signHmac(
                            "HMAC_SECRET_PLACEHOLDER", payload + "POST/ib/content/api/app/salvadanaioplus/cancellaObiettivo"),
                    authToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            // enqueue returns at once. The overridden methods run later and post their result to
            // mBusNetwork.
            callDeleteTarget.enqueue(new AbstractCallback<ResponseDeleteTarget, ErrorDeleteTarget>(ResponseDeleteTarget.class, ErrorDeleteTarget.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseDeleteTarget body)
                {
                    mBusNetwork.post(body);
                }

                @Override
                public void onErrorNetwork(ErrorDeleteTarget bodyError)
                {
                    mBusNetwork.post(bodyError);

                }

                @Override
                public void onError(int code)
                {
                    String messageError = "";
                    // Positive codes get the fixed text "Errore HTTP". Zero or negative codes get
                    // the internal message built from this anonymous callback's class.
                    if (code > 0)
                    {
                        messageError = "Errore HTTP";
                    } else
                    {
                        messageError = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    mBusNetwork.post(new ErrorDeleteTarget(code, messageError));
                }
            });
        } catch (Exception e)
        {
            // Any exception while signing, encrypting or enqueueing is only logged. No event is
            // posted, so bus listeners receive nothing for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestDeleteTargetInterface
    {
        /**
         * This path also appears in the signed string above, so the two must change together. The
         * fixed CALLER header is added to every call.
         */
        @POST("/ib/content/api/app/salvadanaioplus/cancellaObiettivo")
        @Headers("CALLER: INIT")
        Call<String> callDeleteTarget(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String authorization,
                @Body String payload);
    }
}
