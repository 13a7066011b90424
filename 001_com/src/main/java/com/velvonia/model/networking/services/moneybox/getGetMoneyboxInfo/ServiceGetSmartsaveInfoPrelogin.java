/*
 * Requests money box info and reports the outcome as EventBus events. Its path, both in the @POST
 * annotation and in the signed literal, has no prelogin segment, so it calls the same endpoint as
 * ServiceGetMoneyBoxInfo. The flow is build request, turn it into JSON, sign JSON plus method plus
 * path with HMAC, encrypt with AES, enqueue; unlike the other two services it does not log the
 * plain JSON. Results and errors reach subscribers of the constructor's bus.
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

public class ServiceGetSmartsaveInfoPrelogin {
    private static final String HTTP_REQUEST_MODE = "POST";
    private final RequestGetMoneyBoxInfoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface RequestGetMoneyBoxInfoInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio")
        Call<String> callGetMoneyboxInfo(@Header("X-ISP-Signature") String code,
                                         @Header("Authorization") String authHeader,
                                         @Body String jsonDataEncrypted
        );
    }

    /**
     * Retrofit is built from the supplied client through Injection, and the bus is stored for
     * posting results.
     */
    public ServiceGetSmartsaveInfoPrelogin(EventBus busNetwork, OkHttpClient client) {
        final Retrofit adapter = Injection.getRetrofit(client);
        mInterfaceImpl = adapter.create(ServiceGetSmartsaveInfoPrelogin.RequestGetMoneyBoxInfoInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void requestGetMoneyboxInfo(String token,Integer reportType, String reportCode, String reportId, BigDecimal simulazioneVersamento, Boolean escludiRicalcolo) {
        RequestGetMoneyBoxInfo request = new RequestGetMoneyBoxInfo(reportType, reportCode,reportId,simulazioneVersamento,escludiRicalcolo);
        String requestPlain = JacksonUtils.toJson(request);
        try {
            // Has to match the @POST path of this interface, since the signature covers this
            // string.
            String uriResource = "/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio";
            String authorizationToken = "Bearer " + token;
            // The HMAC covers JSON plus "POST" plus path, e.g.
            // {"payload":{...}}POST/ib/content/api/...; the body is the AES-encrypted JSON.
            mInterfaceImpl.callGetMoneyboxInfo(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPlain + HTTP_REQUEST_MODE + uriResource),
                    authorizationToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPlain)
            ).enqueue(new AbstractCallback<ResponseGetMoneyBoxInfo, ErrorGetMoneyBoxInfo>(ResponseGetMoneyBoxInfo.class, ErrorGetMoneyBoxInfo.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetMoneyBoxInfo getGetMoneyboxInfoResponse) {
                    // The typed response is posted to the bus with nothing added to it.
                    ServiceGetSmartsaveInfoPrelogin.this.mBusNetwork.post(getGetMoneyboxInfoResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetMoneyBoxInfo error) {
                    ServiceGetSmartsaveInfoPrelogin.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message;
                    // A positive code such as 503 gives "Errore HTTP"; any other code gets the
                    // internal message, built from the anonymous callback's class.
                    if (code > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ServiceGetSmartsaveInfoPrelogin.this.mBusNetwork.post(new ErrorGetMoneyBoxInfo(code, message));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown before enqueue are logged only, and no error event is posted for
            // them.
            LogUtils.logThrowable(e);
        }
    }
}
