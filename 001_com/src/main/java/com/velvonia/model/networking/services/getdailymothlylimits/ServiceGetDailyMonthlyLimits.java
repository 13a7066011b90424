/*
 * Sends the authenticated daily and monthly limits request and reports the outcome only through
 * the event bus, never as a return value. The constructor builds a Retrofit proxy from the given
 * client. Each request wraps the payload, serializes it to JSON, signs the JSON plus method and
 * path with HMAC, encrypts the JSON with AES and enqueues the call asynchronously. Callers must
 * subscribe on the same EventBus to receive the response or error.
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

public class ServiceGetDailyMonthlyLimits {

    private final Interface             mInterfaceImpl;
    private final EventBus              mBusNetwork;

    public ServiceGetDailyMonthlyLimits(EventBus bus, OkHttpClient okHttpClient) {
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
            String authorization = "Bearer " + jwt;
            // The signed text is the plain JSON followed directly by "POST" and the endpoint path
            // with no separator, so this path must stay identical to the @POST annotation below or
            // the signature will not match.
            String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", jsonRequest + "POST/ib/content/api/app/common/getDailyMonthlyLimits");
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
                    // A positive code, for example an HTTP 500, yields "Errore HTTP"; zero or
                    // negative codes get an internal message built from this anonymous callback's
                    // class.
                    String defaultError = (errorCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetDailyMonthlyLimits(errorCode, defaultError));
                }
            });
        }
        catch (Exception ex) {
            // Failures while signing, encrypting or building the call are only logged and no event
            // is posted, so a subscriber waiting on the bus hears nothing.
            LogUtils.logThrowable(ex);
        }
    }

    // --------------------------------------------------------------------------------

    public interface Interface {
        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/common/getDailyMonthlyLimits")
        Call<String> callGetDailyMonthlyLimits(@Header("X-ISP-Signature") String headerSignature, @Header("Authorization") String headerAuthorization, @Body String body);
    }

}
