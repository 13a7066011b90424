package com.velvonia.model.networking.services.richpushnotify;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Tells the server how the customer answered a rich push campaign: the campaign token and the
 * outcome code found in the campaign URL. It runs when the customer taps the notification, with
 * no session and no screen waiting for it, so the outcome is only logged: an error posted on the
 * bus would reach whatever screen happens to be listening.
 */
public class ServiceNotify {

    private static final String TAG = "ServiceNotify";
    private static final String PATH = "/ib/content/api/app/public/richpush/notify";

    private final NotifyInterface mInterfaceImpl;

    public ServiceNotify(EventBus busNetwork, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(NotifyInterface.class);
    }

    /**
     * Sends {"token": ..., "codEsito": ...}; either may be null when the URL lacks it.
     */
    public void notify(String token, String codEsito) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("codEsito", codEsito);
        String payload = JacksonUtils.toJson(body);
        try {
            mInterfaceImpl.callNotify(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    LogUtils.logInfo(TAG, "notify: HTTP " + response.code());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtils.logThrowable(t);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface NotifyInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callNotify(@Header("X-ISP-Signature") String signature, @Body String body);
    }
}
