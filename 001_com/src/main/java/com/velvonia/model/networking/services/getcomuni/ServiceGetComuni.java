/*
 * Sends the authenticated comuni lookup and reports the outcome only through the event bus given
 * to the constructor, since the request methods return nothing. Each method serializes the
 * RequestGetComuni to JSON, signs that JSON followed by method and path, sends the encrypted JSON
 * with a bearer token, and enqueues the call. Its callback posts a ResponseGetComuni, or a
 * ResponseGetComuniByProvincia for the by-province variant, or an ErrorGetComuni.
 */
package com.velvonia.model.networking.services.getcomuni;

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

public class ServiceGetComuni {

    /**
     * Retrofit implementation of the interface below, built once from Injection.getRetrofit with
     * the caller's OkHttpClient.
     */
    private final GetComuniInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface GetComuniInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/common/getComuni")
        Call<String> callGetComuni(@Header("X-ISP-Signature") String signature,
                                   @Header("Authorization") String accessToken,
                                   @Body String body
        );

    }

    public ServiceGetComuni(EventBus bus, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(GetComuniInterface.class);
        this.mBusNetwork = bus;
    }

    /**
     * Callers pass the raw token; the Bearer prefix is added here, so an already prefixed token
     * would be sent with it twice.
     */
    public void requestGetComuni(String authToken, RequestGetComuni data) {
        /* Encodo il body in Json */
        String jsonData = JacksonUtils.toJson(data);
        LogUtils.logMessage(jsonData);
        /* Prendo l'access token Oauth 2.0 */
        String accessToken = "Bearer " + authToken;

        try {
            // The signature covers the plain JSON plus "POST" and the same path as the @POST
            // annotation, while the body holds the encrypted JSON, so a path change must touch
            // both strings.
            mInterfaceImpl.callGetComuni(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",jsonData + "POST/ib/content/api/app/common/getComuni"),
                    accessToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",jsonData)
            ).enqueue(new AbstractCallback<ResponseGetComuni, ErrorGetComuni>(
                    ResponseGetComuni.class,
                    ErrorGetComuni.class,
                    mBusNetwork
            ) {
                @Override
                public void onSuccess(ResponseGetComuni response) {
                    mBusNetwork.post(response);
                }
                @Override
                public void onErrorNetwork(ErrorGetComuni errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }
                @Override
                public void onError(int errorCode) {
                    // A positive code is treated as an HTTP status: 500 posts ErrorGetComuni(500,
                    // "Errore HTTP"), while zero or a negative code takes the internal message
                    // built from this anonymous callback's class.
                    String messageCode = errorCode>0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetComuni(errorCode, messageCode));
                }
            });
        } catch (Exception ex) {
            // If signing, encryption or enqueueing throws, the exception is only logged and
            // nothing is posted, so subscribers receive no event for this request.
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same exchange as requestGetComuni, without logging the JSON; codProvincia is taken as given,
     * not compared with the payload, and only tags the success event.
     */
    public void requestGetComuniByProvincia(String authToken, RequestGetComuni data, String codProvincia) {
        /* Encodo il body in Json */
        String jsonData = JacksonUtils.toJson(data);
        /* Prendo l'access token Oauth 2.0 */
        String accessToken = "Bearer " + authToken;

        try {
            mInterfaceImpl.callGetComuni(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",jsonData + "POST/ib/content/api/app/common/getComuni"),
                    accessToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",jsonData)
            ).enqueue(new AbstractCallback<ResponseGetComuni, ErrorGetComuni>(
                    ResponseGetComuni.class,
                    ErrorGetComuni.class,
                    mBusNetwork
            ) {
                @Override
                public void onSuccess(ResponseGetComuni response) {
                    // codProvincia is captured by this callback, so the reply goes out wrapped
                    // with the caller's code instead of as a plain ResponseGetComuni.
                    ResponseGetComuniByProvincia responseGetComuniByProvincia = new ResponseGetComuniByProvincia();
                    responseGetComuniByProvincia.setCodProvincia(codProvincia);
                    responseGetComuniByProvincia.setResponseGetComuni(response);
                    mBusNetwork.post(responseGetComuniByProvincia);
                }
                @Override
                public void onErrorNetwork(ErrorGetComuni errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }
                @Override
                public void onError(int errorCode) {
                    String messageCode = errorCode>0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetComuni(errorCode, messageCode));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }
}
