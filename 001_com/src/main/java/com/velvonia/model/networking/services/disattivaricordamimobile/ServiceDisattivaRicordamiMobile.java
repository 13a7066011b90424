/*
 * Sends the remember-me deactivation request for a device and reports the outcome on the network
 * EventBus, while also returning the Retrofit Call to the caller. The constructor builds a
 * Retrofit proxy of the nested interface. callRemoveRicordatiDiDevice serializes, logs, signs and
 * encrypts the request, then enqueues it with a callback that posts the response or an
 * ErrorDisattivaRicordamiMobile.
 */
package com.velvonia.model.networking.services.disattivaricordamimobile;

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

public class ServiceDisattivaRicordamiMobile {

    private final EventBus mBusNetwork;
    private final RequestRemoveRicordatiDiFromDeviceInterface mInterfaceImpl;

    public ServiceDisattivaRicordamiMobile(final EventBus mBusNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestRemoveRicordatiDiFromDeviceInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    /**
     * Returns the enqueued Call so the caller can hold or cancel it; the result is null when
     * signing, encrypting or building the call threw before the assignment.
     */
    public Call<String> callRemoveRicordatiDiDevice(String token, final RequestDisattivaRicordamiMobile requestDisattivaRicordamiMobile) {

        String dataJson = JacksonUtils.toJson(requestDisattivaRicordamiMobile);
        LogUtils.logInfo(ServiceDisattivaRicordamiMobile.class.getSimpleName(), dataJson);

        Call<String> disattivaRicordamiMobileCall = null;
        try {
            // The bearer prefix is added without a null check, so a null token yields the header
            // "Bearer null".
            String authHeader = "Bearer " + token;
            // The HMAC covers the JSON followed by "POST" and the endpoint path, so the path here
            // and in the interface's @POST must change together. The body sent is the
            // AES-encrypted JSON.
            disattivaRicordamiMobileCall =
                    mInterfaceImpl.callRemoveRicordatiDiDevice(
                            CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", dataJson + "POST/ib/content/api/sec/disattivaricordamimobile"),
                            authHeader,
                            CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", dataJson));

            disattivaRicordamiMobileCall.enqueue(new AbstractCallback<ResponseDisattivaRicordamiMobile, ErrorDisattivaRicordamiMobile>(ResponseDisattivaRicordamiMobile.class, ErrorDisattivaRicordamiMobile.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseDisattivaRicordamiMobile response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDisattivaRicordamiMobile error) {
                    // A null error is replaced by an empty ErrorDisattivaRicordamiMobile, so
                    // subscribers still get an event on this path.
                    if (error == null)
                        error = new ErrorDisattivaRicordamiMobile();
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status and gets "Errore HTTP"; zero or below
                    // takes the internal message for this anonymous callback's class.
                    String errorDesc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorDisattivaRicordamiMobile errorDisattivaRicordamiMobile = new ErrorDisattivaRicordamiMobile(code, errorDesc);
                    mBusNetwork.post(errorDisattivaRicordamiMobile);
                }
            });
        } catch (Exception e) {
            // The exception is only logged: no bus event is posted, and the caller learns of the
            // failure only from the returned value.
            LogUtils.logThrowable(e);
        }
        return disattivaRicordamiMobileCall;
    }

    /**
     * Retrofit endpoint taking the signature, the bearer header and the encrypted body, and
     * returning the raw reply as a String.
     */
    public interface RequestRemoveRicordatiDiFromDeviceInterface {
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/sec/disattivaricordamimobile")
        Call<String> callRemoveRicordatiDiDevice(@Header("X-ISP-Signature") String xISPSignature, @Header("Authorization") String authHeader, @Body String encryptBody);
    }
}
