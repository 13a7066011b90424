/*
 * Sends the deal-activation request and reports its outcome as events on an EventBus. attivaDeal
 * turns the request into JSON and encrypts that JSON with AES to form the body. It signs the plain
 * JSON plus the method and path with an HMAC, then enqueues the Retrofit call built from
 * AttivaDealInterface. The callback posts a ResponseAttivaDeal on success, or an ErrorAttivaDeal
 * on failure, to the bus given to the constructor, so callers must be subscribed there to see the
 * result.
 */
package com.velvonia.model.networking.services.attivaDeal;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.response.ResponseAttivaDeal;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceAttivaDeal
{
    private final EventBus mBusNetwork;
    private final AttivaDealInterface mInterfaceImpl;

    public interface AttivaDealInterface
    {
        @Headers("CALLER: INIT")
        @POST
        Call<String> callAttivaDeal(@Header ("X-ISP-Signature") String signature, @Header("Authorization") String basicAuth, @Url String url, @Header("TipoCredenziale") String tipoCredenziale, @Body String params);
    }

    public ServiceAttivaDeal(EventBus busNetwork, OkHttpClient httpClient)
    {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(AttivaDealInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once, and the result arrives later as a bus event. If building or enqueuing the
     * call throws, the exception is only logged and no event is posted.
     */
    public void attivaDeal(String accessToken, RequestAttivaDeal param, String path)
    {
        String postBody = JacksonUtils.toJson(param);
        LogUtils.logInfo("AttivaDeal", postBody);

        try
        {
            String AuthorizationHeader;
            AuthorizationHeader = "Bearer " + accessToken;

            String aesKey = "AES_KEY_PLACEHOLDER";
            String body = CryptNetworkUtils.encryptAes(aesKey, postBody);
            String key = "HMAC_KEY_PLACEHOLDER";
            // The signed data is the unencrypted JSON followed by "POST" and the path, so for the
            // path "/attiva" it is the JSON text and then "POST/attiva". The same path is also
            // used as the request URL below.
            String data = postBody + "POST" + path;
            String hmac256 = CryptNetworkUtils.signHmac(key, data);

            // null is passed for the TipoCredenziale header.
            Call<String> call = mInterfaceImpl.callAttivaDeal(hmac256, AuthorizationHeader, path, null, body);

            call.enqueue(new AbstractCallback<ResponseAttivaDeal, ErrorAttivaDeal>(ResponseAttivaDeal.class, ErrorAttivaDeal.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseAttivaDeal params)
                {
                    mBusNetwork.post(params);
                }
                @Override
                public void onErrorNetwork(ErrorAttivaDeal error)
                {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code)
                {
                    String result;
                    // A positive code is treated as an HTTP status. A code of zero or below gets
                    // the internal-error message built from this callback's class.
                    if (code > 0)
                        result = "Errore HTTP";
                    else
                        result = ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAttivaDeal(code, result));
                }
            });

        }catch (Exception e1)
        {
            LogUtils.logThrowable(e1);
        }
    }
}
