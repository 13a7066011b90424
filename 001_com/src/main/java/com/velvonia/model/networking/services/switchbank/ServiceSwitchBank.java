/*
 * Sends the switch-bank request and reports the outcome as events on a shared EventBus rather than
 * through a return value. switchBank wraps the abi in a request envelope, serializes it to JSON,
 * signs the JSON plus method and path with an HMAC, and sends the AES-encrypted JSON as the body
 * through an asynchronously enqueued Retrofit call. The callback then posts either a
 * ResponseSwitchBank or an ErrorSwitchBank on the bus. Callers must therefore be registered on
 * that bus to see the result.
 */
package com.velvonia.model.networking.services.switchbank;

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

public class ServiceSwitchBank {

    /**
     * Bus shared with listeners; each callback branch of switchBank posts its result here.
     */
    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    /**
     * Builds the Retrofit proxy once from the given client via Injection, so every switchBank call
     * reuses the same interface instance.
     */
    public ServiceSwitchBank(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        mCallInterface = retrofit.create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void switchBank(final String accessToken, final String checkedAbi) {
        RequestSwitchBank requestSwitchBank = new RequestSwitchBank();
        RequestSwitchBankPayload requestSwitchBankPayload = new RequestSwitchBankPayload();

        requestSwitchBankPayload.setAbi(checkedAbi);
        requestSwitchBank.setPayload(requestSwitchBankPayload);

        // The JSON is built before the try block, so the catch below covers only signing,
        // encryption and enqueueing.
        String json = JacksonUtils.toJson(requestSwitchBank);
        String signature;
        // A null token still yields the header value "Bearer null", because string concatenation
        // does not reject null.
        String authorization = "Bearer " + accessToken;
        String requestDigest;

        try {
            // The signed text is the plain JSON followed by the method and path. For abi "12345"
            // it reads {"payload":{"abi":"12345"}}POST/ib/content/api/arch/context/switchbank. It
            // must match the @POST path below, so changing one means changing the other.
            requestDigest = json + "POST/ib/content/api/arch/context/switchbank";
            signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER",
                    requestDigest);
            // The signature covers the unencrypted JSON, while the body carries the AES-encrypted
            // JSON. enqueue returns at once, and the overrides below run when the call completes.
            mCallInterface.switchBank(signature, authorization, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json)).enqueue(
                    new AbstractCallback<ResponseSwitchBank, ErrorSwitchBank>(
                            ResponseSwitchBank.class,
                            ErrorSwitchBank.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseSwitchBank response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onError(int responseCode) {
                            // A positive code, such as 404, gets the fixed text "Errore HTTP".
                            // Zero or a negative code gets ErrorNetwork's internal message, built
                            // from this anonymous callback's class.
                            String msgError = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorSwitchBank(responseCode, msgError));
                        }

                        @Override
                        public void onErrorNetwork(ErrorSwitchBank errorNetwork) {
                            // The ErrorSwitchBank handed in is forwarded to the bus unchanged.
                            mBusNetwork.post(errorNetwork);
                        }
                    }
            );

        } catch (Exception e) {
            // Failures before the call is enqueued are only logged, and no event is posted for
            // this attempt.
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Retrofit contract: both the body and the call result are raw Strings, and the fixed CALLER
     * header is sent alongside the signature and bearer headers.
     */
    public interface Interface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/arch/context/switchbank")
        Call<String> switchBank(
                @Header("X-ISP-Signature") String requestDigest,
                @Header("Authorization") String authorization,
                @Body String request);
    }
}
