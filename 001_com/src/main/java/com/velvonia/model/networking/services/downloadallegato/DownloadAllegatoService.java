/*
 * Sends the attachment download request and reports its outcome only through an EventBus. The
 * request JSON is signed with an HMAC over the JSON plus method and path, then encrypted with AES
 * as the body. A Retrofit proxy built once in the constructor sends it, and the callback posts a
 * DownloadAllegatoResponse or an ErrorDownloadAllegato.
 */
package com.velvonia.model.networking.services.downloadallegato;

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

public class DownloadAllegatoService {

    private static final String TAG = DownloadAllegatoService.class.getSimpleName();

    private final EventBus mBusNetwork;
    private DownloadAllegatoInterface                        mInterfaceImpl;

    public DownloadAllegatoService(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(DownloadAllegatoInterface.class);
        this.mBusNetwork = eventBus;
    }

    public void callDownloadAllegato(String token, DownloadAllegatoRequest downloadAllegatoRequest) {
        // Serialization sits outside the try, so anything it throws reaches the caller instead of
        // being logged.
        String jsonPayload = JacksonUtils.toJson(downloadAllegatoRequest);
        LogUtils.logInfo(TAG, jsonPayload);
        String authHeaders = "Bearer " + token;
        try {
            // The signed text is the plain JSON followed by POST and the path, not the encrypted
            // body; keep this path in step with the @POST annotation below.
            String stringToSign = jsonPayload + "POST/ib/content/api/app/avvisi/downloadAllegato";
            String signedString = "HMAC_SIGNATURE_KEY_PLACEHOLDER";
            signedString = CryptNetworkUtils.signHmac(signedString, stringToSign);
            String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);
            Call<String> checkLoginResponseCall = mInterfaceImpl.callDownloadAllegato(signedString, authHeaders, payload);
            checkLoginResponseCall.enqueue(new AbstractCallback<DownloadAllegatoResponse, ErrorDownloadAllegato>(DownloadAllegatoResponse.class, ErrorDownloadAllegato.class, mBusNetwork) {
                @Override
                public void onSuccess(DownloadAllegatoResponse downloadAllegatoResponse) {
                    mBusNetwork.post(downloadAllegatoResponse);
                }

                @Override
                public void onErrorNetwork(ErrorDownloadAllegato errorDownloadAllegato) {
                    mBusNetwork.post(errorDownloadAllegato);
                }

                @Override
                public void onError(int codeHttp) {
                    // A positive code such as 404 gives the detail "Errore HTTP"; zero or a
                    // negative code gives an internal message built from this anonymous callback's
                    // class.
                    String detail = codeHttp > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    ErrorDownloadAllegato errorNetwork = new ErrorDownloadAllegato(codeHttp, detail);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            // A failure in signing, encrypting or enqueueing is only logged, so no event reaches
            // the bus for this call.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Each call adds the fixed CALLER header, the signature and the bearer token, sends the
     * encrypted string as the body and reads the reply body as a String.
     */
    public interface DownloadAllegatoInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/avvisi/downloadAllegato")
        Call<String> callDownloadAllegato(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String authHeader,
                                          @Body String file);
    }
}
