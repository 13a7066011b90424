/*
 * Sends an encrypted, signed POST to the prelogin getInstitutions path and reports the outcome
 * only through the event bus passed to the constructor. The constructor builds a Retrofit proxy
 * for the nested interface from the given OkHttp client. requestGetInstitutions turns the request
 * object into JSON, encrypts that JSON as the body, signs the plain JSON, and enqueues the call.
 * The callback posts the ResponseGetInstitutions or ErrorGetInstitutions it gets, so subscribers
 * must register on the bus before the request is made.
 */
package com.velvonia.model.networking.services.getinstitutions;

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

public class ServiceGetInstitutionsPrelogin {

    public interface RequestGetInstitutionsInterface {
        /**
         * Retrofit adds the fixed CALLER header to every call. The signature and the bearer token
         * are passed in as headers on each call, and the already encrypted text goes out as the
         * raw body.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/taxes/getInstitutions")
        Call<String> callGetInstitutions(@Header("X-ISP-Signature") String hmac,
                                         @Header("Authorization") String token,
                                         @Body String body);
    }

    private final RequestGetInstitutionsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetInstitutionsPrelogin(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestGetInstitutionsInterface.class);
        this.mBusNetwork = eventBus;
    }

    public void requestGetInstitutions(String token, RequestGetInstitutions requestObject) {
        final String bodyData = JacksonUtils.toJson(requestObject);
        // A null token still produces the text "Bearer null", because Java string concatenation
        // prints null.
        String bearerToken = "Bearer " + token;
        try {
            final String encryptedBodyData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyData);
            // the signature covers the plain body followed by the HTTP method and the path
            String hmacFeature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", bodyData + "POST/ib/content/api/app/prelogin/taxes/getInstitutions");
            mInterfaceImpl.callGetInstitutions(hmacFeature, bearerToken, encryptedBodyData).enqueue(new AbstractCallback<ResponseGetInstitutions, ErrorGetInstitutions>(ResponseGetInstitutions.class, ErrorGetInstitutions.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetInstitutions response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetInstitutions error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code such as 500 gives the fixed "Errore HTTP" text. Zero or a
                    // negative code gives the internal message, which is built from the anonymous
                    // callback's class because getClass() runs inside it.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetInstitutions(httpCode, message));
                }
            });
        } catch (Exception e) {
            // A failure while encrypting, signing or enqueuing is only logged and nothing is
            // posted, so bus subscribers receive no event for this request.
            LogUtils.logThrowable(e);
        }
    }
}
