/*
 * Requests money box info from the prelogin endpoint and reports the result on an EventBus. The
 * steps match ServiceGetMoneyBoxInfo: build the request, turn it into JSON and log it, sign JSON
 * plus method plus path with HMAC, encrypt the JSON with AES, and enqueue the call. Replies come
 * back through an anonymous AbstractCallback that posts either the typed response or an
 * ErrorGetMoneyBoxInfo on the bus given to the constructor.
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

public class ServiceGetMoneyBoxInfoPrelogin {
    private static final String HTTP_REQUEST_MODE = "POST";
    private final RequestGetMoneyBoxInfoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface RequestGetMoneyBoxInfoInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/salvadanaioplus/getInfoSalvadanaio")
        Call<String> callGetMoneyboxInfo(@Header("X-ISP-Signature") String code,
                                         @Header("Authorization") String authHeader,
                                         @Body String jsonDataEncrypted
        );
    }

    /**
     * The Retrofit instance comes from Injection using the given client; the interface
     * implementation and the bus stay fixed for this object's lifetime.
     */
    public ServiceGetMoneyBoxInfoPrelogin(EventBus busNetwork, OkHttpClient client) {
        final Retrofit adapter = Injection.getRetrofit(client);
        mInterfaceImpl = adapter.create(ServiceGetMoneyBoxInfoPrelogin.RequestGetMoneyBoxInfoInterface.class);

        this.mBusNetwork = busNetwork;
    }

    public void requestGetMoneyboxInfo(String token,Integer reportType, String reportCode, String reportId, BigDecimal simulazioneVersamento, Boolean escludiRicalcolo) {
        RequestGetMoneyBoxInfo request = new RequestGetMoneyBoxInfo(reportType, reportCode,reportId,simulazioneVersamento,escludiRicalcolo);
        String requestPlain = JacksonUtils.toJson(request);
        // The unencrypted JSON is written to the log before signing.
        LogUtils.logInfo(ServiceGetMoneyBoxInfoPrelogin.class.getSimpleName(), requestPlain);
        try {
            // This literal must match the prelogin @POST path exactly, because the signature is
            // computed over it.
            String uriResource = "/ib/content/api/app/prelogin/salvadanaioplus/getInfoSalvadanaio";
            String authorizationToken = "Bearer " + token;
            // Signature input is the JSON, then "POST", then the prelogin path; the body is the
            // same JSON encrypted, and the token is sent as "Bearer <token>".
            mInterfaceImpl.callGetMoneyboxInfo(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPlain + HTTP_REQUEST_MODE + uriResource),
                    authorizationToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPlain)
            ).enqueue(new AbstractCallback<ResponseGetMoneyBoxInfo, ErrorGetMoneyBoxInfo>(ResponseGetMoneyBoxInfo.class, ErrorGetMoneyBoxInfo.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetMoneyBoxInfo getGetMoneyboxInfoResponse) {
                    // The parsed reply goes to bus subscribers as is, including when its payload
                    // is null.
                    ServiceGetMoneyBoxInfoPrelogin.this.mBusNetwork.post(getGetMoneyboxInfoResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetMoneyBoxInfo error) {
                    ServiceGetMoneyBoxInfoPrelogin.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message;
                    // Codes above zero, e.g. 404, get "Errore HTTP"; 0 and below get the internal
                    // message, named after the anonymous callback class that getClass() returns
                    // here.
                    if (code > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ServiceGetMoneyBoxInfoPrelogin.this.mBusNetwork.post(new ErrorGetMoneyBoxInfo(code, message));
                }
            });
        } catch (Exception e) {
            // Anything thrown before the call is queued is only logged, so subscribers receive no
            // event in that case.
            LogUtils.logThrowable(e);
        }
    }
}
