/*
 * Sends the riattivaDevice request through Retrofit and reports the result on an EventBus instead
 * of returning it. riattivaDevice first turns the DTO into JSON and signs that JSON together with
 * the method and path. It then encrypts the JSON and enqueues an asynchronous POST. The callback
 * posts either a ResponseRiattivaDevice or an ErrorRiattivaDevice to the bus given at
 * construction, so subscribers must be registered there to see the outcome.
 */
package com.velvonia.model.networking.services.riattivadevice;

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

public class ServiceRiattivaDevice
{
    public interface Interface
    {
        /**
         * This path must match the string signed in riattivaDevice. If one changes without the
         * other, the signature covers a different path from the one requested.
         */
        @POST("/ib/content/api/sec/login/riattivadevice")
        @Headers({"CALLER: INIT"})
        public Call<String> riattivaDevice(@Header("X-ISP-Signature") String xIspSignature, @Body String requestDto);
    }

    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceRiattivaDevice(EventBus busNetwork, OkHttpClient okHttpClient)
    {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mCallInterface = retrofit.create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void riattivaDevice(RequestRiattivaDevice objDto)
    {

        String strRequestDto = JacksonUtils.toJson(objDto);

        try
        {
            // firma calcolata su corpo + metodo + path
            final String xIspSignature = CryptNetworkUtils.signHmac(
                    "SIGNATURE_KEY_PLACEHOLDER",
                    strRequestDto + "POST/ib/content/api/sec/login/riattivadevice");
            // The signature is computed over the plaintext JSON, while the body actually sent is
            // this encrypted form.
            final String encryptedData = CryptNetworkUtils.encryptAes(
                    "ENCRYPTION_KEY_PLACEHOLDER",
                    strRequestDto
            );

            Call<String> call = mCallInterface.riattivaDevice(xIspSignature, encryptedData);

            call.enqueue(new AbstractCallback<ResponseRiattivaDevice, ErrorRiattivaDevice>(ResponseRiattivaDevice.class, ErrorRiattivaDevice.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseRiattivaDevice obj)
                {
                    mBusNetwork.post(obj);
                }

                @Override
                public void onErrorNetwork(ErrorRiattivaDevice error)
                {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int exitCode)
                {
                    String messages;
                    // A positive exitCode is reported as "Errore HTTP". Zero or a negative value
                    // gets the internal message built from this anonymous callback's class.
                    if(exitCode > 0)
                        messages = "Errore HTTP";
                    else
                        messages = ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRiattivaDevice(exitCode, messages));
                }
            });
        }
        catch (Exception e2)
        {
            // An exception from signing, encrypting or enqueueing is only logged. Nothing is
            // posted to the bus, so subscribers receive no event for that call.
            LogUtils.logThrowable(e2);
        }
    }
}
