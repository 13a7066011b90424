/*
 * Sends the transfer simulation request and reports the outcome as EventBus events, not as return
 * values. The request is serialized to JSON, signed with CryptNetworkUtils.signHmac and encrypted
 * with CryptNetworkUtils.encryptAes. It is then posted through a Retrofit interface, with the
 * signature and bearer token sent as headers. The callback posts a
 * ResponseTransactionSepaSimulation on success and an ErrorTransactionSepaSimulation otherwise.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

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
import retrofit2.http.Url;

public class ServiceTransactionSepaSimulation {

    private static final String TAG = ServiceTransactionSepaSimulation.class.getSimpleName();

    private final EventBus mBusNetwork;

    private final RequestTransactionSepaSimulationInterface mInterfaceImpl;

    /**
     * The Retrofit instance from Injection is built around the given OkHttpClient. The interface
     * implementation is created once here and reused for every request.
     */
    public ServiceTransactionSepaSimulation(final EventBus busNetwork, final OkHttpClient httpClient) {
        final Retrofit mRetrofit;
        mRetrofit = Injection.getRetrofit(httpClient);
        this.mInterfaceImpl = mRetrofit.create(RequestTransactionSepaSimulationInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Returns at once, because the result arrives only as a bus event. mCallPath is both part of
     * the signed string and the request URL, so the signature covers the exact path that is
     * called.
     */
    public void requestTransactionSepaSimulation(String mToken, String mCallPath, RequestTransactionSepaSimulation requestTransactionSepaSimulation) {

        String jsonSimularePayment = JacksonUtils.toJson(requestTransactionSepaSimulation);
        LogUtils.logInfo(TAG, jsonSimularePayment);

        try {

            // The signed input joins the plaintext JSON, the literal "POST" and the path, for
            // example {"a":1}POST/some/path. The signature is computed over the plaintext, not
            // over the encrypted body that is sent.
            String HmacSHA256 = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_SECRET", jsonSimularePayment + "POST" + mCallPath);
            String token = "Bearer " + mToken;
            String encripting = CryptNetworkUtils.encryptAes("YOUR_AES_PASSWORD", jsonSimularePayment);

            // The body sent is the encrypted string, not the JSON. The "Bearer " prefix is added
            // here, so mToken must be the bare token.
            Call<String> call = mInterfaceImpl.callTransactionSepaSimulation(HmacSHA256, token, mCallPath, encripting);
            call.enqueue(new AbstractCallback<ResponseTransactionSepaSimulation, ErrorTransactionSepaSimulation>(ResponseTransactionSepaSimulation.class, ErrorTransactionSepaSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseTransactionSepaSimulation transactionSepaSimulation) {
                    mBusNetwork.post(transactionSepaSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionSepaSimulation errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    String host = null;
                    // A positive code is an HTTP status and gets the fixed text "Errore HTTP".
                    // Zero or a negative code takes the internal message built from the callback's
                    // class.
                    if ( code > 0 )
                        host = "Errore HTTP";
                    else
                        host = ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSepaSimulation(code, host));
                }
            });
        } catch (Exception e) {
            // Any exception while signing, encrypting or enqueuing is only logged. In that case no
            // event is posted, and bus listeners receive nothing for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestTransactionSepaSimulationInterface {
        @Headers("CALLER: INIT")
        @POST
        Call<String> callTransactionSepaSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String token,
                @Url String url,
                @Body String riepilogo);
    }
}
