/*
 * Sends the wallet retrieval request and reports its outcome on an EventBus rather than returning
 * it. The constructor builds a Retrofit client for the nested interface. callRetrieveWallet
 * serializes an empty payload, encrypts it for the body and signs it with HMAC. It then enqueues
 * the call asynchronously, so callers must be subscribed to the bus for ResponseRetrieveWallet and
 * ErrorRetrieveWallet events before calling it.
 */
package com.velvonia.model.networking.services.masterpass.retrieveWallet;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.RequestEmptyPayload;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.response.ResponseRetrieveWallet;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceRetrieveWallet {

    private final EventBus mBusNetwork;
    private final RequestRetrieveWalletInterface mInterfaceImpl;

    private static final String TAG = "ServiceRetrieveWallet";

    public ServiceRetrieveWallet(EventBus busNetwork, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestRetrieveWalletInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns at once; every result, including HTTP failures, arrives later as a bus event.
     */
    public void callRetrieveWallet(final String accessToken, final String pathParameter, final String tipoCredenziale) {

        RequestEmptyPayload emptyPayload = new RequestEmptyPayload();

        String requestEmptyPayload = JacksonUtils.toJson(emptyPayload);
        String method = "POST";

        LogUtils.logInfo(TAG, "callRetrieveWallet");
        LogUtils.logInfo(TAG, requestEmptyPayload);

        try {

            String authorization = "Bearer " + accessToken;
            String encryptedPayload = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestEmptyPayload);
            // The HMAC covers the plaintext JSON, not the encrypted body, followed by the method
            // and path joined with no separator. The method string must match the interface's
            // @POST for the receiver to compute the same signature.
            String signature = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", requestEmptyPayload + method + pathParameter);

            Call<String> mCallRetrieveWallet = mInterfaceImpl.callRetrieveWallet(
                    signature,
                    authorization,
                    pathParameter,
                    tipoCredenziale,
                    encryptedPayload);

            mCallRetrieveWallet.enqueue(new AbstractCallback<ResponseRetrieveWallet, ErrorRetrieveWallet>(ResponseRetrieveWallet.class, ErrorRetrieveWallet.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRetrieveWallet response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorRetrieveWallet error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is treated as an HTTP status. Zero or a negative code gets
                    // the internal message, and getClass() here is the anonymous callback's class.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRetrieveWallet(code, message));
                }

            });

        } catch (Exception e) {
            // A failure while encrypting, signing or enqueuing is only logged, and no event is
            // posted, so subscribers waiting on the bus receive nothing.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestRetrieveWalletInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callRetrieveWallet(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String accessToken,
                @Url String pathParameter,
                @Header("TipoCredenziale") String tipoCredenziale,
                @Body String payload);
    }

}
