/*
 * Sends the prelogin watering request and reports its outcome on the network event bus. The method
 * turns its arguments into the JSON body, signs the plain body with HMAC, encrypts it with AES,
 * and enqueues the Retrofit call built on the given OkHttp client. The callback later posts either
 * the reply or an error object to the bus. Nothing is returned, so callers learn the outcome only
 * by subscribing to ResponseWateringTargetPrelogin and ErrorWateringTargetPrelogin events.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceWateringTargetPrelogin {

    private final EventBus mBusNetwork;
    private final RequestWateringTargetPreloginInterface mInterfaceImpl;

    public interface RequestWateringTargetPreloginInterface
    {
        /**
         * Every call carries the fixed CALLER header. The body goes out as an already encrypted
         * String, and the reply is typed as a String too.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/globalposition/wateringMoneyboxTargetPrelogin")
        retrofit2.Call<String> callWateringTargetPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token, @Body String s);
    }

    /**
     * The Retrofit implementation is created once here and reused for every request made by this
     * instance.
     */
    public ServiceWateringTargetPrelogin(final EventBus pBusNetwork,final OkHttpClient pClient)
    {
        this.mInterfaceImpl = Injection.getRetrofit(pClient).create(RequestWateringTargetPreloginInterface.class);
        this.mBusNetwork = pBusNetwork;
    }


    public void requestWateringTargetPrelogin(final String token, final String reportCode,ResponseListTargetsPayload.Target[] listTargets, BigDecimal VALUE_TO_WATERING,Integer reportType){

        // Built before the try block, so an exception thrown while serialising is not caught by
        // the handler below.
        final String body = JacksonUtils.toJson(new RequestWateringTargetPrelogin(listTargets,VALUE_TO_WATERING, reportCode, reportType));

        try{

            // the signature covers the body followed by the HTTP method and the path
            retrofit2.Call call = this.mInterfaceImpl.callWateringTargetPrelogin(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",body + "POST/ib/content/api/app/globalposition/wateringMoneyboxTargetPrelogin"),
                    "Bearer "+token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));
            // enqueue returns at once and the callbacks run later, so nothing after this line can
            // use the reply.
            call.enqueue(new AbstractCallback<ResponseWateringTargetPrelogin, ErrorWateringTargetPrelogin>(ResponseWateringTargetPrelogin.class, ErrorWateringTargetPrelogin.class, this.mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseWateringTargetPrelogin pResponse)
                {
                    // EventBus delivers by event class, so subscribers to
                    // ResponseWateringTargetPrelogin receive this reply.
                    ServiceWateringTargetPrelogin.this.mBusNetwork.post(pResponse);
                }

                @Override
                public void onErrorNetwork(ErrorWateringTargetPrelogin pError)
                {
                    ServiceWateringTargetPrelogin.this.mBusNetwork.post(pError);
                }

                @Override
                public void onError(int hCode)
                {
                    // A positive code such as 500 gives "Errore HTTP". Zero or a negative code
                    // gives the internal message, built from the anonymous callback class because
                    // getClass() here refers to that class.
                    final String message = (hCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    // The code becomes the error id, so subscribers can tell HTTP failures (above
                    // zero) from internal ones (zero or below).
                    ServiceWateringTargetPrelogin.this.mBusNetwork.post(new ErrorWateringTargetPrelogin(hCode, message));
                }
            });
        }
        catch (Exception e)
        {
            // An exception from signing, encrypting or enqueueing is only logged and no event is
            // posted, so bus subscribers receive nothing for this request.
            LogUtils.logThrowable(e);
        }

    }

}
