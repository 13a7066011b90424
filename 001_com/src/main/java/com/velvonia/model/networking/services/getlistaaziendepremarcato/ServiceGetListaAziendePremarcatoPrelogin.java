/*
 * Sends the getListaAziendePremarcato request to the path with the prelogin segment, and reports
 * the result only through the bus passed to the constructor. It reuses the request, response and
 * error types from this package. The nested interface has the same simple name as the one in
 * ServiceGetListaAziendePremarcato, but it is a separate type, so code must name it through this
 * outer class. The JSON is encrypted for the body, the plain JSON plus method and path is signed,
 * and the call is enqueued with a callback that posts each outcome.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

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

public class ServiceGetListaAziendePremarcatoPrelogin {

    public interface RequestGetListaAziendePremarcatoInterface {
        /**
         * The fixed CALLER header is added to every call. The path here must stay identical to the
         * one appended to the signed text below, or the signature would cover a different path
         * from the one requested.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/bollettinoPre/getListaAziendePremarcato")
        Call<String> callGetListaAziendePremarcato(@Header("X-ISP-Signature") String hmac,
                                                   @Header("Authorization") String token,
                                                   @Body String body);
    }

    private final RequestGetListaAziendePremarcatoInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceGetListaAziendePremarcatoPrelogin(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestGetListaAziendePremarcatoInterface.class);
        mBusNetwork = eventBus;
    }

    public void requestGetListaAziendePremarcato(String token, RequestGetListaAziendePremarcato requestObject) {
        // bodyData is built before the try block, so the same plain JSON is both encrypted for the
        // body and signed.
        final String bodyData = JacksonUtils.toJson(requestObject);
        String bearerToken = "Bearer " + token;
        try {
            final String encryptedBodyData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyData);
            // the signature covers the plain body followed by the HTTP method and the path
            String hmacFeature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", bodyData + "POST/ib/content/api/app/prelogin/bollettinoPre/getListaAziendePremarcato");
            mInterfaceImpl.callGetListaAziendePremarcato(hmacFeature, bearerToken, encryptedBodyData).enqueue(new AbstractCallback<ResponseGetListaAziendePremarcato, ErrorGetListaAziendePremarcato>(ResponseGetListaAziendePremarcato.class, ErrorGetListaAziendePremarcato.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListaAziendePremarcato response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaAziendePremarcato error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code such as 503 posts the fixed "Errore HTTP" text. Zero or a
                    // negative code posts the internal message built from the anonymous callback's
                    // class.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListaAziendePremarcato(httpCode, message));
                }
            });
        } catch (Exception e) {
            // Errors in encrypting, signing or enqueuing are logged only and no event reaches the
            // bus, so subscribers get no reply for this request.
            LogUtils.logThrowable(e);
        }
    }

}
