/*
 * Sends the goal-migration request and reports its outcome on an EventBus. The constructor builds
 * a Retrofit proxy from the given OkHttpClient and keeps the bus. Each call to
 * requestVirtualTargetsMigration serializes the targets to JSON, HMAC-signs that plain JSON
 * together with method and path, AES-encrypts the JSON and enqueues the POST. The asynchronous
 * callback posts either a ResponseVirtualTargetsMigration or an ErrorVirtualTargetsMigration to
 * the same bus, so subscribers tell success from failure by event type.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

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
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceVirtualTargetsMigration
{
    private final RequestVirtualTargetsMigrationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceVirtualTargetsMigration(EventBus busNetwork, OkHttpClient client)
    {
        Retrofit retrofitInstance = Injection.getRetrofit(client);
        mInterfaceImpl = retrofitInstance.create(ServiceVirtualTargetsMigration.RequestVirtualTargetsMigrationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestVirtualTargetsMigration(String token, ResponseListTargetsPayload.Target[] targets)
    {
        // Serialization sits outside the try block, so an exception from it reaches the caller
        // instead of being logged.
        String json = JacksonUtils.toJson(new RequestVirtualTargetsMigration(targets));
        LogUtils.logInfo(ServiceVirtualTargetsMigration.class.getSimpleName(), json);
        try
        {
            // Must stay equal to the @POST path in the interface below: the signature covers this
            // literal, while Retrofit sends the annotation's path.
            final String url = "/ib/content/api/app/salvadanaioplus/migraObiettivi";
            String secretKey = "HMAC_KEY_PLACEHOLDER";
            // firma HMAC calcolata su body + metodo + path; il body viene inviato cifrato
            String data = json + "POST" + url;
            String hmacPayload = CryptNetworkUtils.signHmac(secretKey, data);
            // A null token gives the text "Bearer null" through string concatenation.
            String authorization = "Bearer " + token;
            String payloadEncrypted = json;
            final String payloadDecrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadEncrypted);
            Call<String> rvt = mInterfaceImpl.callVirtualTargetsMigration(hmacPayload, authorization, payloadDecrypted);
            // The callback runs later, after this method returns; the try/catch only sees
            // exceptions thrown before or during enqueue, and those are logged with no event
            // posted.
            rvt.enqueue(new AbstractCallback<ResponseVirtualTargetsMigration, ErrorVirtualTargetsMigration>(ResponseVirtualTargetsMigration.class,
                    ErrorVirtualTargetsMigration.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseVirtualTargetsMigration objSuccess)
                {
                    ServiceVirtualTargetsMigration.this.mBusNetwork.post(objSuccess);
                }

                @Override
                public void onErrorNetwork(ErrorVirtualTargetsMigration objError)
                {
                    ServiceVirtualTargetsMigration.this.mBusNetwork.post(objError);
                }

                @Override
                public void onError(int error_code)
                {
                    // A positive code such as 500 becomes ErrorVirtualTargetsMigration(500,
                    // "Errore HTTP"); a zero or negative code gets ErrorNetwork's internal
                    // message, built from getClass(), which here is the anonymous callback class.
                    String message = (error_code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceVirtualTargetsMigration.this.mBusNetwork.post(new ErrorVirtualTargetsMigration(error_code, message));
                }
            });
        }
        catch (Exception e)
        {
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestVirtualTargetsMigrationInterface
    {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/salvadanaioplus/migraObiettivi")
        Call<String> callVirtualTargetsMigration(@Header("X-ISP-Signature") String hmacPayload, @Header("Authorization") String bearerToken, @Body String payloadDecrypted);
    }
}
