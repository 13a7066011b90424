/*
 * Posts the request that disables all bookmarks for a mobile device and reports the outcome on the
 * network EventBus. The constructor builds a Retrofit proxy of the nested Interface and a
 * SignatureParams holder, whose two keys feed the HMAC signature and the AES body encryption.
 * callDisableAllBookmarkMobile serializes and logs the request, sends the BT, remember and device
 * tokens as headers, and enqueues the call. The callback posts the response or an
 * ErrorDisableAllBookmarkMobile.
 */
package com.velvonia.model.networking.services.disableAllbookmarkmobile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDisableAllBookmarkMobile {

    private final EventBus mBusNetwork;
    /**
     * Keys used by every call this instance makes; created once in the constructor and never
     * replaced.
     */
    private final SignatureParams params;

    private Interface mCallInterface;

    public ServiceDisableAllBookmarkMobile(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mCallInterface = retrofit.create(Interface.class);

        this.mBusNetwork = busNetwork;

        params = new SignatureParams();
    }

    @DebugLog
    public void callDisableAllBookmarkMobile(String sessionToken, String buToken, String tokeRemember, String deviceID, RequestDisableAllBookmarkMobile request) {
        // eseguo il dump della request
        String dataJson = JacksonUtils.toJson(request);
        // Logs the plain JSON before encryption; appending "" turns a null result into the text
        // "null".
        LogUtils.logInfo("ServiceDisableAllBookmarkMobile", dataJson + "");
        try {
            // Authorization is always sent empty here; identity travels in the BT, TOKEN-REMEMBER
            // and DEVICE-ID headers instead. The signed string is the JSON followed by "POST" and
            // the same path as the @POST in Interface.
            Call<String> call = mCallInterface.callDisableAllBookmarkMobile(buToken, tokeRemember, deviceID, CryptNetworkUtils.signHmac(params.signatureKey, dataJson + "POST/ib/content/api/app/public/menu/disableAllBookMarkMobile"), "", CryptNetworkUtils.encryptAes(params.hashKey, dataJson));
            call.enqueue(new AbstractCallback<ResponseDisableAllBookmarkMobile, ErrorDisableAllBookmarkMobile>(ResponseDisableAllBookmarkMobile.class, ErrorDisableAllBookmarkMobile.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseDisableAllBookmarkMobile response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDisableAllBookmarkMobile error) {
                    // A null error is dropped without posting, so subscribers receive no event on
                    // that path.
                    if (error != null)
                        mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status and gets "Errore HTTP"; zero or below
                    // takes the internal message for this anonymous callback's class.
                    String errorDesc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorDisableAllBookmarkMobile errorDisableAllBookmarkMobile = new ErrorDisableAllBookmarkMobile(code, errorDesc);
                    mBusNetwork.post(errorDisableAllBookmarkMobile);
                }
            });
        } catch (Exception e) {
            // An exception before the enqueue is only logged; no event is posted for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Retrofit endpoint taking the three identity headers, the signature, an Authorization value
     * and the encrypted body as a string.
     */
    public interface Interface {
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/public/menu/disableAllBookMarkMobile")
        Call<String> callDisableAllBookmarkMobile(@Header("BT") String bt, @Header("TOKEN-REMEMBER") String tokenRemember, @Header("DEVICE-ID") String deviceId, @Header("X-ISP-Signature") String xISPSignature, @Header("Authorization") String authHeader, @Body String encryptBody);
    }

    /**
     * Holds the signature key and the encryption key as fixed literals, which are read directly
     * through the private fields.
     */
    private static class SignatureParams {
        private String signatureKey = "SIGNATURE_KEY_PLACEHOLDER";
        private String hashKey = "ENCRYPTION_KEY_PLACEHOLDER";
    }
}
