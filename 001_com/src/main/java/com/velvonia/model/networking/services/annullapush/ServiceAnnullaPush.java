/*
 * Sends a push-cancellation request to a fixed path and posts the outcome on an EventBus.
 * annullaPush serializes the request to JSON, signs the JSON together with the method and path,
 * encrypts it and enqueues an asynchronous call. The callback posts the parsed response, the error
 * it was given, or an error built from the code.
 */
package com.velvonia.model.networking.services.annullapush;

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

public class ServiceAnnullaPush {

    public interface Interface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/push/annullapushmobile")
        Call<String> annullaPush(@Header("X-ISP-Signature") String xSignature, @Header("Authorization") String authorizeBearer, @Body String body);
    }

    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceAnnullaPush(final EventBus busNetWork, final OkHttpClient httpClient) {

        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mCallInterface = retrofit.create(Interface.class);
        mBusNetwork = busNetWork;
    }

    public void annullaPush(final RequestAnnullaPush requestPayload, String token) {

        String json = JacksonUtils.toJson(requestPayload);

        String bToken = "Bearer " + token;
        LogUtils.logMessage(json);

        try {
            // The signed text is the plaintext JSON followed by "POST" and the same path as the
            // @POST annotation.
            String xIspSignature = CryptNetworkUtils.signHmac("SIGN_KEY_PLACEHOLDER", json + "POST/ib/content/api/sec/push/annullapushmobile");

            String encryptedJson = CryptNetworkUtils.encryptAes("ENCRYPT_KEY_PLACEHOLDER", json);

            Call<String> call = mCallInterface.annullaPush(xIspSignature, bToken, encryptedJson);

            call.enqueue(new AbstractCallback<ResponseAnnullaPush, ErrorAnnullaPush>(ResponseAnnullaPush.class, ErrorAnnullaPush.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAnnullaPush response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int errorCode) {

                    // A positive code such as 500 gives "Errore HTTP"; zero or a negative code
                    // gives ErrorNetwork's internal message built from this anonymous callback's
                    // class.
                    String message = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorAnnullaPush error = new ErrorAnnullaPush(errorCode, message);
                    mBusNetwork.post(error);
                }

                @Override
                public void onErrorNetwork(ErrorAnnullaPush error) {

                    mBusNetwork.post(error);
                }

            });
        } catch (Exception e) {
            // If signing or encryption throws, the exception is only logged and nothing is posted
            // on the bus.
            LogUtils.logThrowable(e);
        }
    }
}
