/*
 * Sends an encrypted, HMAC-signed POST built from a RequestAttivaDeal to a path chosen by the
 * caller, and reports the outcome only as events on the network EventBus. verificaDeal logs the
 * plaintext JSON, encrypts it as the body, signs it together with method and path, and enqueues
 * the call; subscribers then receive a ResponseVerificaDeal on success or an ErrorVerificaDeal
 * otherwise.
 */
package com.velvonia.model.networking.services.verificaDeal;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDeal;
import com.velvonia.model.networking.services.verificaDeal.response.ResponseVerificaDeal;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceVerificaDeal {
    private final VerificaDealInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface VerificaDealInterface {
        @Headers("CALLER: INIT")
        @POST
        Call<String> callVerificaDeal(@Header("X-ISP-Signature") String sekret, @Header("Authorization") String auth, @Url String path, @Header("TipoCredenziale") String tipoCredenziale, @Body String requestBody);
    }

    public ServiceVerificaDeal(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(VerificaDealInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * path is used both as the request URL and inside the signed message, so what is signed always
     * matches what is requested.
     */
    public void verificaDeal(final String token, RequestAttivaDeal request, String path) {
        String requestBody = JacksonUtils.toJson(request);

        LogUtils.logInfo("VerificaDeal", requestBody);

        try {
            String tokenAuth = "Bearer " + token;

            // the body is sent encrypted; the signature covers body, method and path
            String secret = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestBody);
            String message = requestBody + "POST" + path;
            String sekret = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", message);

            // The TipoCredenziale argument is null, and Retrofit omits a header whose value is
            // null, so that header is not sent.
            mInterfaceImpl.callVerificaDeal(sekret, tokenAuth, path, null, secret).enqueue(new AbstractCallback<ResponseVerificaDeal, ErrorVerificaDeal>(ResponseVerificaDeal.class, ErrorVerificaDeal.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseVerificaDeal payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(ErrorVerificaDeal error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatusCode) {
                    // A positive code means an HTTP reply arrived; zero or less takes
                    // ErrorNetwork's internal message for this callback's class.
                    String errorMsg = httpStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorVerificaDeal(httpStatusCode, errorMsg));
                }
            });
        } catch (Exception e) {
            // Encryption, signing or enqueue failures are only logged and no error event is
            // posted.
            LogUtils.logThrowable(e);
        }
    }
}
