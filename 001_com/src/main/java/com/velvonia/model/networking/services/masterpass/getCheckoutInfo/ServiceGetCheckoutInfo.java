/*
 * Fetches checkout information through an encrypted, signed POST and hands the outcome to the
 * EventBus supplied at construction. callGetCheckoutInfo serializes the request, encrypts it as
 * the body, computes the signature header and enqueues the call. The callback posts a
 * ResponseGetCheckoutInfo on success or an ErrorGetCheckoutInfo otherwise, so listeners must be
 * subscribed to both types on that bus.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response.ResponseGetCheckoutInfo;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceGetCheckoutInfo {
    private final static String TAG = ServiceGetCheckoutInfo.class.getSimpleName();
    private final RequestGetCheckoutInfoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetCheckoutInfo(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestGetCheckoutInfoInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Unlike the two deletion services, this method takes the request as its last argument. jwt
     * becomes a Bearer token and tipoCredenziale is sent as a header as given.
     */
    public void callGetCheckoutInfo(String jwt, String url, String tipoCredenziale, RequestGetCheckoutInfo request) {
        final String jsonRequest = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "callGetCheckoutInfo");
        LogUtils.logInfo(TAG, jsonRequest);

        try {
            String auth = "Bearer " + jwt;
            String encryptedData = CryptNetworkUtils.encryptAes("YOUR_PAYLOAD_ENCRYPTION_KEY", jsonRequest);
            // The signature is computed over the unencrypted JSON plus POST plus the url. Any
            // change to the request or the address after this line would no longer match the
            // signed text.
            String signatureHeader = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", jsonRequest + "POST" + url);
            // enqueue does not block. The response and error classes given to AbstractCallback fix
            // the types delivered to onSuccess and onErrorNetwork.
            mInterfaceImpl.callGetCheckoutInfo(signatureHeader,auth, url, tipoCredenziale, encryptedData).enqueue(new AbstractCallback<ResponseGetCheckoutInfo, ErrorGetCheckoutInfo>(ResponseGetCheckoutInfo.class, ErrorGetCheckoutInfo.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetCheckoutInfo response) {
                        ServiceGetCheckoutInfo.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetCheckoutInfo error) {
                    ServiceGetCheckoutInfo.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // For example, code 401 yields Errore HTTP, while zero or a negative value
                    // yields the internal message for this anonymous callback's class.
                    String stringError = errorCode > 0 ? "Errore HTTP" : (ErrorNetwork.Messages.INTERNAL(getClass()));
                    ServiceGetCheckoutInfo.this.mBusNetwork.post(new ErrorGetCheckoutInfo(errorCode, stringError));
                }
            });
        } catch (Exception e) {
            // A failure while preparing or enqueuing the call is only logged, so no checkout event
            // is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestGetCheckoutInfoInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callGetCheckoutInfo(@Header("X-ISP-Signature") String signedPayload, @Header("Authorization") String contentType, @Url String url, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
