/*
 * Sends the request for a target's deposit or withdrawal accounts. It posts the result on an event
 * bus and also returns the Retrofit call to the caller. The request is built from a report code
 * and type, serialized to JSON, signed together with method and path, and sent AES-encrypted
 * through a Retrofit proxy created once in the constructor. The callback posts the parsed
 * ResponseDepositOrWithdrawalAccountsTarget on success. Otherwise it posts an
 * ErrorDepositOrWithdrawalAccountsTarget. Listeners on the bus get the outcome; the returned call
 * only lets the caller track or cancel the request.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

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

public class ServiceDepositOrWithdrawalAccountsTarget
{
    private final RequestDepositOrWithdrawalAccountsTargetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDepositOrWithdrawalAccountsTarget(EventBus busNetwork, OkHttpClient client)
    {
        // The proxy is created once per service and shared by every request made through it.
        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestDepositOrWithdrawalAccountsTargetInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public Call requestDepositOrWithdrawalAccountsTargetPrelogin(String token, String reportCode, int reportType)
    {
        final RequestDepositOrWithdrawalAccountsTarget requestDepositOrWithdrawalAccountsTarget = new RequestDepositOrWithdrawalAccountsTarget(reportCode, reportType);
        // Serialization runs outside the try, so an exception here propagates to the caller
        // instead of returning null.
        final String payload = JacksonUtils.toJson(requestDepositOrWithdrawalAccountsTarget);
        // Logs the plain JSON before it is encrypted.
        LogUtils.logInfo(ServiceDepositOrWithdrawalAccountsTarget.class.getSimpleName(), payload);
        // Stays null unless the call is created successfully; the catch also resets it to null.
        Call<String> requestDepositOrWithdrawalAccountsCall = null;
        try
        {
            // For a token "abc" the header becomes "Bearer abc"; a null token yields "Bearer
            // null".
            String authToken = "Bearer " + token;
            // The signature covers the payload, the HTTP method and the endpoint path
            final Call<String> callRequestDepositOrWithdrawalAccountsTarget = mInterfaceImpl.callDepositOrWithdrawalAccoutsTarget(
                    CryptNetworkUtils.signHmac(
                            "HMAC_SECRET_PLACEHOLDER", payload + "POST/ib/content/api/app/globalposition/getDepositOrWithdrawalAccountsTarget"),
                    authToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            // The call is kept before enqueueing, so the caller gets the same object that is
            // running.
            requestDepositOrWithdrawalAccountsCall = callRequestDepositOrWithdrawalAccountsTarget;

            // enqueue returns immediately. The callback methods run later and post to mBusNetwork,
            // not to the caller.
            callRequestDepositOrWithdrawalAccountsTarget.enqueue(new AbstractCallback<ResponseDepositOrWithdrawalAccountsTarget, ErrorDepositOrWithdrawalAccountsTarget>(ResponseDepositOrWithdrawalAccountsTarget.class, ErrorDepositOrWithdrawalAccountsTarget.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseDepositOrWithdrawalAccountsTarget body)
                {
                    mBusNetwork.post(body);
                }

                @Override
                public void onErrorNetwork(ErrorDepositOrWithdrawalAccountsTarget bodyError)
                {
                    mBusNetwork.post(bodyError);
                }

                @Override
                public void onError(int code)
                {
                    String messageError = "";
                    // A positive code gets the fixed text "Errore HTTP". Zero or negative codes
                    // get the internal message built from this anonymous callback's class.
                    if (code > 0)
                    {
                        messageError = "Errore HTTP";
                    } else
                    {
                        messageError = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    mBusNetwork.post(new ErrorDepositOrWithdrawalAccountsTarget(code, messageError));
                }
            });
        } catch (Exception e)
        {
            // The exception is only logged and nothing is posted on the bus, so the null return is
            // the only sign of failure.
            LogUtils.logThrowable(e);
            requestDepositOrWithdrawalAccountsCall = null;
        }

        // Null means no request was enqueued, and callers must check for it before using the call.
        return requestDepositOrWithdrawalAccountsCall;
    }

    public interface RequestDepositOrWithdrawalAccountsTargetInterface
    {
        /**
         * The same path appears in the signed string above, so both must change together. The
         * fixed CALLER header is added to every call.
         */
        @POST("/ib/content/api/app/globalposition/getDepositOrWithdrawalAccountsTarget")
        @Headers("CALLER: INIT")
        Call<String> callDepositOrWithdrawalAccoutsTarget(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String authorization,
                @Body String payload);
    }

}
