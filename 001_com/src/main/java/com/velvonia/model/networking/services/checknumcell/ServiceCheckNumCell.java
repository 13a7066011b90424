/*
 * Sends the number check request and reports the outcome on an EventBus instead of returning it.
 * callCheckNumCell serializes the request to JSON and signs that JSON together with the method and
 * path. It then encrypts the JSON and sends it through a Retrofit interface built once in the
 * constructor. The enqueued callback posts either a ResponseCheckNumCell or an ErrorCheckNumCell
 * on the bus, so callers subscribe there for the result.
 */
package com.velvonia.model.networking.services.checknumcell;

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

public class ServiceCheckNumCell {

    public interface Interface {

        /**
         * Every request carries the fixed CALLER header; only the signature header and the
         * encrypted body change from call to call.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/login/checknumcell")
        Call<String> callCheckNumCell(@Header("X-ISP-Signature") String signature, @Body String bodyJson);

    }

    private Interface mCallInterface;
    private final EventBus mBusNetwork;

    public ServiceCheckNumCell(EventBus eventBusNetwork, OkHttpClient httpClient) {
        // Retrofit is built on the given OkHttpClient, and the resulting interface is reused by
        // each call.
        mCallInterface = Injection.getRetrofit(httpClient).create(Interface.class);
        mBusNetwork = eventBusNetwork;
    }

    public void callCheckNumCell(RequestCheckNumCell req) {
        final String bodyJson = JacksonUtils.toJson(req);
        LogUtils.logMessage(bodyJson);

        try {
            // The signed string is the plain JSON followed by "POST" and the endpoint path. The
            // path here must stay in step with the @POST path above, since both describe the same
            // request.
            final String sign = CryptNetworkUtils.signHmac("HMAC_SIGNING_KEY_PLACEHOLDER", bodyJson + "POST" + "/ib/content/api/sec/login/checknumcell");

            // The signature covers the plain JSON, while the body actually sent is the encrypted
            // string returned here.
            final String base64BodyJson = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyJson);

            mCallInterface.callCheckNumCell(sign, base64BodyJson).enqueue(new AbstractCallback<ResponseCheckNumCell, ErrorCheckNumCell>(ResponseCheckNumCell.class, ErrorCheckNumCell.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCheckNumCell body) {
                    mBusNetwork.post(body);
                }

                @Override
                public void onError(int errorStatusCode) {
                    final String errorMessage;
                    // A positive code is treated as an HTTP status; zero or a negative code gets
                    // the internal message built from the anonymous callback's class.
                    if (errorStatusCode > 0) errorMessage = "Errore HTTP";
                    else errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorCheckNumCell error = new ErrorCheckNumCell(errorStatusCode, errorMessage);
                    mBusNetwork.post(error);
                }

                @Override
                public void onErrorNetwork(ErrorCheckNumCell error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception ex) {
            // Any exception from signing, encrypting or enqueuing is only logged, so no event is
            // posted on the bus for that request.
            LogUtils.logThrowable(ex);
        }
    }

}
