/*
 * Sends a check-payment-status request to a URL chosen by the caller: the request is turned into
 * JSON, AES-encrypted, signed with HMAC over the plain JSON, "POST" and that URL, and then
 * enqueued with Retrofit. The outcome is posted on the constructor's EventBus as a
 * ResponseCheckPaymentStatus or an ErrorCheckPaymentStatus; callers subscribe to the bus for the
 * result. Exceptions raised before enqueueing are only logged, so no event follows them.
 */
package com.velvonia.model.networking.services.checkPaymentStatus;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkPaymentStatus.request.RequestCheckPaymentStatus;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatus;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceCheckPaymentStatus {

    private static final String TAG = "ServiceCheckPaymentStatus" ;
    private final RequestCheckPaymentStatusInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceCheckPaymentStatus(final EventBus pBusNetwork, final OkHttpClient pClient) {
        mInterfaceImpl = Injection.getRetrofit(pClient).create(RequestCheckPaymentStatusInterface.class);
        mBusNetwork = pBusNetwork;
    }

    /**
     * url serves both as the request target and as the signed URI, and tipoCredenziale travels as
     * the TipoCredenziale header.
     */
    public void requestCheckPaymentStatus(final String accessToken, final RequestCheckPaymentStatus pParams, final String url, final String tipoCredenziale ) {
        final String jsonReq = JacksonUtils.toJson(pParams);
        LogUtils.logInfo("ServiceCheckPaymentStatus", "requestCheckPaymentStatus");
        // The logged JSON is the plain request, before encryption.
        LogUtils.logInfo("ServiceCheckPaymentStatus", jsonReq);
        try {
            final  String bearerToken = "Bearer " + accessToken;

            // encrypt payload
            final String secretKeyAes = "AES_KEY_PLACEHOLDER";
            final String encryptedJsonReq = CryptNetworkUtils.encryptAes(secretKeyAes, jsonReq);

            final String secretKeyHMac = "HMAC_KEY_PLACEHOLDER";
            final String requestURI = url;
            // With jsonReq {"x":1} and url /a/b, the signed message is {"x":1}POST/a/b, so the url
            // text must match what the request is sent to.
            final String message = jsonReq + "POST" + requestURI;
            final String signature = CryptNetworkUtils.signHmac(secretKeyHMac, message);

            // Arguments follow the interface order: signature, Authorization value, target URL,
            // credential type, then the encrypted body.
            final Call<String> call = mInterfaceImpl.callCheckPaymentStatus(signature, bearerToken, url, tipoCredenziale, encryptedJsonReq );
            call.enqueue(new AbstractCallback<ResponseCheckPaymentStatus, ErrorCheckPaymentStatus>(ResponseCheckPaymentStatus.class, ErrorCheckPaymentStatus.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseCheckPaymentStatus response) {
                    ServiceCheckPaymentStatus.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(final ErrorCheckPaymentStatus error) {
                    ServiceCheckPaymentStatus.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(final int codeResult) {
                    // A positive code such as 404 becomes "Errore HTTP"; zero or below gets the
                    // internal message built from this anonymous callback's class.
                    String descrError = codeResult > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceCheckPaymentStatus.this.mBusNetwork.post(new ErrorCheckPaymentStatus(codeResult, descrError));
                }

            });
        } catch (final Exception e) {
            // Failures in serialization, encryption, signing or enqueueing end here, and no error
            // event is posted.
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestCheckPaymentStatusInterface {

        @POST
        @Headers("CALLER: INIT")
        Call<String> callCheckPaymentStatus(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token, @Url String url,@Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }

}
