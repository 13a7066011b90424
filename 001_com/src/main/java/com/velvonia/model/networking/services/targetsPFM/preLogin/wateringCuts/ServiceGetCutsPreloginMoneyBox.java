/*
 * Requests the prelogin cuts list from the salvadanaioService endpoint and reports the outcome on
 * the network event bus. The JSON body is built from the two codes and logged. It is then signed
 * with HMAC over the plain body plus method and path, encrypted with AES, and enqueued. The
 * callback later posts the reply or an error object. The started call is returned, which lets the
 * caller cancel it, or null is returned if building or enqueueing threw.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetCutsPreloginMoneyBox{

    private final EventBus mBusNetwork;
    private final RequestGetListWateringCutsTargetPreloginInterface mInterfaceImpl;

    public interface RequestGetListWateringCutsTargetPreloginInterface
    {
        /**
         * The signed string below repeats this path, so the two must change together or the
         * signature will no longer match the request.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/salvadanaioService/getTagliPreLogin")
        retrofit2.Call<String> callGetListWateringCutsTargetPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token, @Body String s);
    }

    public ServiceGetCutsPreloginMoneyBox(final EventBus pBusNetwork, final OkHttpClient pClient)
    {
        this.mInterfaceImpl = Injection.getRetrofit(pClient).create(RequestGetListWateringCutsTargetPreloginInterface.class);
        this.mBusNetwork = pBusNetwork;
    }

    public retrofit2.Call requestGetListWateringCutsTargetPrelogin(final String token, String smartsaveCode, String parentReportCode)
    {
        // Serialisation is not covered by the try block below.
        final String body = JacksonUtils.toJson(new RequestGetCutsPrelogin(smartsaveCode,parentReportCode));

        // The plain, unencrypted body goes to the info log.
        LogUtils.logInfo(ServiceGetCutsPreloginMoneyBox.class.getSimpleName(), body);

        retrofit2.Call call = null;

        try
        {
            // the signature covers the body followed by the HTTP method and the path
            call = this.mInterfaceImpl.callGetListWateringCutsTargetPrelogin(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",body + "POST/ib/content/api/app/prelogin/salvadanaioService/getTagliPreLogin"),"Bearer "+token, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));

            // Both cuts services post the same ResponseGetCutsPrelogin and ErrorGetCutsPrelogin
            // types, so a subscriber on a shared bus cannot tell from the type alone which service
            // answered.
            call.enqueue(new AbstractCallback<ResponseGetCutsPrelogin, ErrorGetCutsPrelogin>(ResponseGetCutsPrelogin.class, ErrorGetCutsPrelogin.class, this.mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseGetCutsPrelogin pResponse)
                {
                    ServiceGetCutsPreloginMoneyBox.this.mBusNetwork.post(pResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetCutsPrelogin pError)
                {
                    ServiceGetCutsPreloginMoneyBox.this.mBusNetwork.post(pError);
                }

                @Override
                public void onError(int hCode)
                {
                    // A positive code such as 404 gives "Errore HTTP". Zero or below gives the
                    // internal message named after this anonymous callback class.
                    final String message = (hCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    // The code is kept as the error id, so HTTP failures (above zero) stay
                    // distinct from internal ones.
                    ServiceGetCutsPreloginMoneyBox.this.mBusNetwork.post(new ErrorGetCutsPrelogin(hCode, message));
                }
            });
        }
        catch (Exception e)
        {
            LogUtils.logThrowable(e);
            // Reset so the caller gets null even if the call object was created before the
            // exception.
            call = null;
        }

        return call;
    }

}
