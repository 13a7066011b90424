/*
 * Requests the user's goal list and delivers the result on an EventBus. The constructor creates
 * the Retrofit proxy from the given OkHttpClient and stores the bus. requestGetVirtualTargets
 * builds the body from numGoals, HMAC-signs the plain JSON together with method and path,
 * AES-encrypts the JSON and enqueues the POST. The callback later posts a
 * ResponseGetVirtualTargets on success or an ErrorGetListVirtualTargets on failure to that same
 * bus.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetVirtualTargets
{
    private final RequestGetVirtualTargetsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetVirtualTargets(EventBus busNetwork, OkHttpClient client)
    {
        Retrofit retrofitInstance = Injection.getRetrofit(client);
        mInterfaceImpl = retrofitInstance.create(ServiceGetVirtualTargets.RequestGetVirtualTargetsInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetVirtualTargets(String token, int numGoals)
    {
        // Built outside the try, so a serialization exception propagates to the caller rather than
        // being logged.
        String json = JacksonUtils.toJson(new RequestGetVirtualTargets(numGoals));
        LogUtils.logInfo(ServiceGetVirtualTargets.class.getSimpleName(), json);
        try
        {
            // Kept equal to the @POST path below, because the signature is computed over this
            // string while Retrofit sends the annotated path.
            final String url = "/ib/content/api/app/infografica/getTimelineGoals";
            String secretKey = "HMAC_KEY_PLACEHOLDER";
            // firma HMAC calcolata su body + metodo + path; il body viene inviato cifrato
            String data = json + "POST" + url;
            String hmacPayload = CryptNetworkUtils.signHmac(secretKey, data);
            String authorization = "Bearer " + token;
            String payloadEncrypted = json;
            final String payloadDecrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadEncrypted);
            Call<String> rvt = mInterfaceImpl.callGetVirtualTargets(hmacPayload, authorization, payloadDecrypted);
            // Completion arrives asynchronously; the catch below covers only what fails before or
            // while enqueuing, and in that case nothing is posted to the bus.
            rvt.enqueue(new AbstractCallback<ResponseGetVirtualTargets, ErrorGetListVirtualTargets>(ResponseGetVirtualTargets.class,
                    ErrorGetListVirtualTargets.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseGetVirtualTargets objSuccess)
                {
                    ServiceGetVirtualTargets.this.mBusNetwork.post(objSuccess);
                }

                @Override
                public void onErrorNetwork(ErrorGetListVirtualTargets objError)
                {
                    ServiceGetVirtualTargets.this.mBusNetwork.post(objError);
                }

                @Override
                public void onError(int error_code)
                {
                    // A code above zero, such as 404, yields ErrorGetListVirtualTargets(404,
                    // "Errore HTTP"); 0 or below gets ErrorNetwork's internal text, built from the
                    // anonymous callback's class.
                    String message = (error_code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceGetVirtualTargets.this.mBusNetwork.post(new ErrorGetListVirtualTargets(error_code, message));
                }
            });
        }
        catch (Exception e)
        {
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestGetVirtualTargetsInterface
    {
        /**
         * Every call also carries the fixed CALLER: INIT header, and the Call is typed to deliver
         * the response body as a String.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/infografica/getTimelineGoals")
        Call<String> callGetVirtualTargets(@Header("X-ISP-Signature") String hmacPayload, @Header("Authorization") String bearerToken, @Body String payloadDecrypted);
    }
}
