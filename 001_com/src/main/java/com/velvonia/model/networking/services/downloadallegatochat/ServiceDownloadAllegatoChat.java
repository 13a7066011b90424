/*
 * Builds the logged-in chat attachment download request and either hands back a ready Call or
 * sends it here and posts the outcome on an EventBus. Both paths serialize the request to JSON and
 * sign that JSON plus method and path with an HMAC for the X-ISP-Signature header. They then
 * encrypt the JSON with AES as the body and go through the Retrofit proxy created in the
 * constructor. The enqueued path posts ResponseDownloadAllegatoChat, completed with the request's
 * extension and file name, or ErrorDownloadAllegatoChat.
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

public class ServiceDownloadAllegatoChat {

    private final EventBus mBusNetwork;
    private final ServiceDownloadAllegatoChatInterface mInterfaceImpl;

    /**
     * Retrofit ServiceDownloadAllegatoChat
     */
    public ServiceDownloadAllegatoChat(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ServiceDownloadAllegatoChatInterface.class);
        this.mBusNetwork = eventBus;
    }

    /**
     * Returns the signed, encrypted Call without sending it, so the caller must execute or enqueue
     * it, and a Retrofit Call can run only once. It returns null if signing, encryption or call
     * creation throws, so callers must check for null.
     */
    public Call<String> getCall(String idToken, RequestDownloadAllegatoChat request) {
        String jsonPayload = JacksonUtils.toJsonString(request);
        LogUtils.logMessage(jsonPayload);
        String authHeaders = "Bearer " + idToken;
        Call<String> downloadAllegatoChatCall = null;
        try {
            // This signed text and key match downloadAllegatoChat below; change both together or
            // the two paths will send different signatures.
            String stringToSign = jsonPayload + "POST/ib/content/api/app/gestoriservice/downloadAllegatoChat";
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
     * Sends the request asynchronously and reports only through the bus, never through a return
     * value. Signing or encryption failures are logged and produce no bus event.
     */
    public void downloadAllegatoChat(String idToken, RequestDownloadAllegatoChat request) {
        // Serialization is outside the try, so an exception from it reaches the caller.
        String jsonPayload = JacksonUtils.toJsonString(request);
        try {
            String authHeaders = "Bearer " + idToken;
            String stringToSign = jsonPayload + "POST/ib/content/api/app/gestoriservice/downloadAllegatoChat";
            String signedString = "HMAC_SIGNATURE_KEY_PLACEHOLDER";
            signedString = CryptNetworkUtils.signHmac(signedString, stringToSign);
            String payloadEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);
            Call<String> responseCall = mInterfaceImpl.downloadAllegatoChat(signedString, authHeaders, payloadEncrypt);
            responseCall.enqueue(new AbstractCallback<ResponseDownloadAllegatoChat, ErrorDownloadAllegatoChat>(
                    ResponseDownloadAllegatoChat.class, ErrorDownloadAllegatoChat.class,
                    mBusNetwork) {
                // request is captured by reference, so its payload must still be non-null when the
                // reply arrives, and any change made to it in the meantime shows up in the copied
                // values.
                @Override
                public void onSuccess(ResponseDownloadAllegatoChat responseDownloadAllegatoChat) {
                    // The request's extension and file name are not sent to the server, so carry them over
                    responseDownloadAllegatoChat.setEstensione(request.getPayload().getEstensione());
                    responseDownloadAllegatoChat.setFilename(request.getPayload().getFilename());
                    // Posting comes after both copies, so subscribers always see the two fields
                    // filled from the request.
                    mBusNetwork.post(responseDownloadAllegatoChat);
                }

                @Override
                public void onErrorNetwork(ErrorDownloadAllegatoChat downloadAllegatoChat) {
                    mBusNetwork.post(downloadAllegatoChat);
                }

                @Override
                public void onError(int codeHttp) {
                    // With codeHttp 500 the detail is "Errore HTTP"; with 0 or below it is the
                    // internal message built from this anonymous callback's class.
                    String detail = codeHttp > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorDownloadAllegatoChat errorNetwork = new ErrorDownloadAllegatoChat(codeHttp, detail);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            // Exceptions from signing, encryption or enqueueing end here, so listeners waiting on
            // the bus get no event.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root of the base URL, and
     * the fixed CALLER header is added to every request.
     */
    public interface ServiceDownloadAllegatoChatInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/gestoriservice/downloadAllegatoChat")
        Call<String> downloadAllegatoChat(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String authHeader,
                                          @Body String file);
    }
}
