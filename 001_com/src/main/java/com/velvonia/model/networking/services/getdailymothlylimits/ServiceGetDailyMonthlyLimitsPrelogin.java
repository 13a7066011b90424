/*
 * Prelogin twin of ServiceGetDailyMonthlyLimits: same wrapping, HMAC signing over JSON plus method
 * and path, AES encryption and asynchronous enqueue, but aimed at the prelogin endpoint. Outcomes
 * are posted on the event bus as the same ResponseGetDailyMonthlyLimits and
 * ErrorGetDailyMonthlyLimits types the logged-in service uses, so a subscriber cannot tell from
 * the event type which service answered.
 */
package com.velvonia.model.networking.services.getdailymothlylimits;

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

public class ServiceGetDailyMonthlyLimitsPrelogin {

    private final Interface             mInterfaceImpl;
    private final EventBus              mBusNetwork;

    public ServiceGetDailyMonthlyLimitsPrelogin(EventBus bus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(Interface.class);
        mBusNetwork = bus;
    }

    // --------------------------------------------------------------------------------

    public void requestGetDailyMonthlyLimits(String jwt, String payload) {

        RequestGetDailyMonthlyLimits reqObj = new RequestGetDailyMonthlyLimits();
        reqObj.setPayload(payload);

        String jsonRequest = JacksonUtils.toJson(reqObj);

        try {
            // The token is sent as a Bearer Authorization header even on this prelogin route; a
            // null jwt produces the literal text "Bearer null".
            String authorization = "Bearer " + jwt;
            // The signature input ends with the prelogin path, which differs from the logged-in
            // one only by the /prelogin segment; it must match the @POST path below.
            String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", jsonRequest + "POST/ib/content/api/app/prelogin/common/getDailyMonthlyLimits");
            String encryptedRequest = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonRequest);
            Call<String> calledObject = mInterfaceImpl.callGetDailyMonthlyLimits(signature,authorization,encryptedRequest);
            //noinspection unchecked
            calledObject.enqueue(new AbstractCallback<ResponseGetDailyMonthlyLimits, ErrorGetDailyMonthlyLimits>(ResponseGetDailyMonthlyLimits.class, ErrorGetDailyMonthlyLimits.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetDailyMonthlyLimits response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDailyMonthlyLimits error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // Codes above zero, such as 404, become "Errore HTTP"; zero or below get the
                    // internal message derived from this callback's class.
                    String defaultError = (errorCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetDailyMonthlyLimits(errorCode, defaultError));
                }
            });
        }
        catch (Exception ex) {
            // Only logged: nothing reaches the bus, so subscribers get no event for this failure.
            LogUtils.logThrowable(ex);
        }
    }

    // --------------------------------------------------------------------------------

    public interface Interface {
        /**
         * Every call carries the fixed CALLER: INIT header besides the per-call signature and
         * Authorization headers.
         */
        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/common/getDailyMonthlyLimits")
        Call<String> callGetDailyMonthlyLimits(@Header("X-ISP-Signature") String headerSignature, @Header("Authorization") String headerAuthorization, @Body String body);
    }

}
