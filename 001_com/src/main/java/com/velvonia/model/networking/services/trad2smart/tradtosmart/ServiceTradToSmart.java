/*
 * Sends the TradToSmart request and reports the outcome through an EventBus rather than a return
 * value. tradToSmart serializes the request, signs it with HMAC, encrypts it with AES and enqueues
 * an asynchronous POST on the Retrofit proxy built in the constructor; every callback result is
 * posted on the bus the constructor received.
 */
package com.velvonia.model.networking.services.trad2smart.tradtosmart;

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

public class ServiceTradToSmart
{
    private final NetInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceTradToSmart(EventBus busNetwork, OkHttpClient okHttpClient)
    {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        mInterfaceImpl = retrofit.create(NetInterface.class);

        mBusNetwork = busNetwork;
    }


    public void tradToSmart(String jwtToken, RequestTradToSmart requestTradToSmart)
    {
        // The JSON string built here is both the text that gets signed and the plaintext that gets
        // encrypted, so both steps must use this same string.
        String payload = JacksonUtils.toJson(requestTradToSmart);

        try
        {
            // compongo l'AUTHORIZATION
            String AUTHORIZATION = "Bearer " + jwtToken;

            // firmo con la shared key hmac il body seguito da metodo e path della richiesta
            String isp_sign_1 = CryptNetworkUtils.signHmac("HMAC_SHARED_KEY_PLACEHOLDER", payload + "POST/ib/content/api/sec/tradtosmartmobile");

            // cifro il payload con la shared key
            String payloadEncoded = CryptNetworkUtils.encryptAes("ENCRYPTION_SHARED_KEY_PLACEHOLDER", payload);

            // The X-ISP-Signature header is computed over the unencrypted JSON followed by "POST"
            // and the same path as the @POST annotation below, so changing that path means
            // changing the signed string too.
            Call<String> call = mInterfaceImpl.postTradToSmart(isp_sign_1, AUTHORIZATION, payloadEncoded);
            call.enqueue(new AbstractCallback<ResponseTradToSmart, ErrorTradToSmart>(ResponseTradToSmart.class, ErrorTradToSmart.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseTradToSmart responseTradToSmart)
                {
                    mBusNetwork.post(responseTradToSmart);
                }

                @Override
                public void onErrorNetwork(ErrorTradToSmart errorNetwork)
                {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code)
                {
                    // A positive code is an HTTP status and gets a generic HTTP message; zero or
                    // below gets the internal message built from this callback's class.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    ErrorTradToSmart errorTradToSmart = new ErrorTradToSmart(code, message);

                    mBusNetwork.post(errorTradToSmart);
                }
            });
        }
        catch (Exception e)
        {
            // An exception while signing, encrypting or enqueuing is only logged, so no event
            // reaches the bus for that call.
            LogUtils.logThrowable(e);
        }
    }

    private interface NetInterface
    {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/tradtosmartmobile")
        Call<String> postTradToSmart(@Header(value = "X-ISP-Signature") String signature,
                                     @Header(value = "Authorization") String AUTHORIZATION, @Body String body);
    }
}
