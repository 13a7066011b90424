/*
 * Sends the money box info request and reports the outcome on an EventBus instead of returning it.
 * The request is turned into JSON, logged, signed with an HMAC over the JSON, the method and the
 * path, encrypted with AES, and sent through a Retrofit interface built in the constructor. The
 * asynchronous callback posts a ResponseGetMoneyBoxInfo on success or an ErrorGetMoneyBoxInfo on
 * failure, so callers have to be registered on the same bus to get either.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetMoneyBoxInfo {
    private static final String HTTP_REQUEST_MODE = "POST";
    private final RequestGetMoneyBoxInfoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The body is the encrypted JSON string and the reply comes back as a String; the callback
     * receives the response and error classes so it can hand typed objects to the handlers.
     */
    public interface RequestGetMoneyBoxInfoInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio")
        Call<String> callGetMoneyboxInfo(@Header("X-ISP-Signature") String code,
                                         @Header("Authorization") String authHeader,
                                         @Body String jsonDataEncrypted
        );
    }

    /**
     * Builds the Retrofit adapter from the given client through Injection; the bus is kept so
     * every result can be posted on it.
     */
    public ServiceGetMoneyBoxInfo(EventBus busNetwork, OkHttpClient client) {
        final Retrofit adapter = Injection.getRetrofit(client);
        mInterfaceImpl = adapter.create(ServiceGetMoneyBoxInfo.RequestGetMoneyBoxInfoInterface.class);

        this.mBusNetwork = busNetwork;
    }

    public void requestGetMoneyboxInfo(String token,Integer reportType, String reportCode, String reportId, BigDecimal simulazioneVersamento, Boolean escludiRicalcolo) {
        RequestGetMoneyBoxInfo request = new RequestGetMoneyBoxInfo(reportType, reportCode,reportId,simulazioneVersamento,escludiRicalcolo);
        String requestPlain = JacksonUtils.toJson(request);
        // Logged before encryption, so the plain JSON appears in the log.
        LogUtils.logInfo(ServiceGetMoneyBoxInfo.class.getSimpleName(), requestPlain);
        try {
            // Must stay equal to the @POST path above, since the signature covers this literal and
            // not the annotation.
            String uriResource = "/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio";
            String authorizationToken = "Bearer " + token;
            // The signed text is the plain JSON followed by "POST" and the path, e.g.
            // {"payload":{...}}POST/ib/content/api/...; the body is the AES encryption of that
            // same JSON.
            mInterfaceImpl.callGetMoneyboxInfo(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPlain + HTTP_REQUEST_MODE + uriResource),
                    authorizationToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPlain)
            ).enqueue(new AbstractCallback<ResponseGetMoneyBoxInfo, ErrorGetMoneyBoxInfo>(ResponseGetMoneyBoxInfo.class, ErrorGetMoneyBoxInfo.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetMoneyBoxInfo getGetMoneyboxInfoResponse) {
                    // Both success and failure arrive as bus events; nothing returns to the
                    // caller.
                    ServiceGetMoneyBoxInfo.this.mBusNetwork.post(getGetMoneyboxInfoResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetMoneyBoxInfo error) {
                    ServiceGetMoneyBoxInfo.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message;
                    // A positive code, e.g. 500, gives "Errore HTTP"; zero or a negative code
                    // gives the internal message, built from getClass(), which here is the
                    // anonymous callback class.
                    if (code > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ServiceGetMoneyBoxInfo.this.mBusNetwork.post(new ErrorGetMoneyBoxInfo(code, message));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while signing, encrypting or enqueuing are only logged, so no
            // event reaches the bus for them.
            LogUtils.logThrowable(e);
        }
    }
}
