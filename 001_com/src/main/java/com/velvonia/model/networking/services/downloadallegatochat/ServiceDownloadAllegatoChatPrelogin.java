/*
 * Sends the chat attachment download request on the prelogin path, using the same JSON
 * serialization, HMAC signing of JSON plus method and path, AES-encrypted body and bearer header
 * as the logged-in service. It either returns the prepared Call or enqueues it and posts the
 * outcome on the EventBus. Unlike the logged-in service, it does not log the plain JSON or copy
 * the request's extension and file name onto the success response.
 */
package com.velvonia.model.networking.services.downloadallegatochat;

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

public class ServiceDownloadAllegatoChatPrelogin {

    private final EventBus mBusNetwork;
    private final ServiceDownloadAllegatoChatInterface mInterfaceImpl;

    /**
     * Retrofit ServiceDownloadAllegatoChatPrelogin
     */
    public ServiceDownloadAllegatoChatPrelogin(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ServiceDownloadAllegatoChatInterface.class);
        this.mBusNetwork = eventBus;
    }

    /**
     * Returns the prepared Call unsent, which the caller runs once by executing or enqueueing it;
     * null comes back if signing, encryption or call creation throws.
     */
    public Call<String> getCall(String idToken, RequestDownloadAllegatoChat request) {
        String jsonPayload = JacksonUtils.toJsonString(request);
        String authHeaders = "Bearer " + idToken;
        Call<String> downloadAllegatoChatCall = null;
        try {
            // The prelogin path appears here, in downloadAllegatoChat below and in the @POST
            // annotation; all three must match or the signature will not describe the request
            // actually sent.
            String stringToSign = jsonPayload + "POST/ib/content/api/app/prelogin/gestoriservice/downloadAllegatoChat";
            String signedString = "HMAC_SIGNATURE_KEY_PLACEHOLDER";
            signedString = CryptNetworkUtils.signHmac(signedString, stringToSign);
            String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);
            downloadAllegatoChatCall = mInterfaceImpl.downloadAllegatoChat(signedString, authHeaders, payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            downloadAllegatoChatCall = null;
        }
        return downloadAllegatoChatCall;
    }

    /**
     * Enqueues the request and reports only through the bus. Serialization outside the try can
     * throw to the caller, while failures inside it are only logged.
     */
    public void downloadAllegatoChat(String idToken, RequestDownloadAllegatoChat request) {
        String jsonPayload = JacksonUtils.toJsonString(request);
        try {
            String authHeaders = "Bearer " + idToken;
            String stringToSign = jsonPayload + "POST/ib/content/api/app/prelogin/gestoriservice/downloadAllegatoChat";
            String signedString = "HMAC_SIGNATURE_KEY_PLACEHOLDER";
            signedString = CryptNetworkUtils.signHmac(signedString, stringToSign);
            String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);
            Call<String> responseCall = mInterfaceImpl.downloadAllegatoChat(signedString, authHeaders, payload);
            responseCall.enqueue(new AbstractCallback<ResponseDownloadAllegatoChat, ErrorDownloadAllegatoChat>(
                    ResponseDownloadAllegatoChat.class, ErrorDownloadAllegatoChat.class,
                    mBusNetwork) {
                // Posts the response as received; the request payload is not read after sending,
                // so no extension or file name is carried over.
                @Override
                public void onSuccess(ResponseDownloadAllegatoChat responseDownloadAllegatoChat) {
                    mBusNetwork.post(responseDownloadAllegatoChat);
                }

                @Override
                public void onErrorNetwork(ErrorDownloadAllegatoChat downloadAllegatoChat) {
                    mBusNetwork.post(downloadAllegatoChat);
                }

                @Override
                public void onError(int codeHttp) {
                    // With codeHttp 503 the detail is "Errore HTTP"; with 0 or below it is the
                    // internal message built from this anonymous callback's class.
                    String detail = codeHttp > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorDownloadAllegatoChat errorNetwork = new ErrorDownloadAllegatoChat(codeHttp, detail);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceDownloadAllegatoChatInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/gestoriservice/downloadAllegatoChat")
        Call<String> downloadAllegatoChat(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String authHeader,
                                          @Body String file);
    }
}
