/*
 * Sends the execution request and reports its result on the event bus. The request is turned into
 * JSON, signed with HMAC over the JSON plus the method and path, encrypted with AES and posted
 * through Retrofit. The callback then posts the parsed response, the parsed error or an HTTP error
 * object to the bus for subscribers to handle.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.riba.transactionexecution.ErrorRibaTransactionExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceTransactionExecutionCBill {

    public interface RequestTransactionExecutionCBillInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/common/transactionExecution")
        Call<String> callTransactionExecutionCBill(@Header("X-ISP-Signature") String xSign,
                                                   @Header("Authorization") String tokenOauth2,
                                                   @Header("TipoCredenziale") String typeAuthentication,
                                                   @Body String payload);
    }

    private final RequestTransactionExecutionCBillInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Builds the Retrofit interface on the given OkHttpClient through Injection; the bus receives
     * the outcomes of later requests.
     */
    public ServiceTransactionExecutionCBill(EventBus bus, OkHttpClient newOkHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(newOkHttpClient).create(RequestTransactionExecutionCBillInterface.class);
        mBusNetwork = bus;
    }

    public void requestTransactionExecutionCBill(final String keyHmac, final RequestTransactionExecutionCBill transactionCBill, final String typeCredential) {
        // Serialized outside the try, so an exception thrown here reaches the caller instead of
        // the log.
        final String jsonRequest = JacksonUtils.toJson(transactionCBill);

        try {
            // Must match the @POST path, because the signature covers it.
            final String serviceName = "/ib/content/api/app/common/transactionExecution";

            // The signed text is the plain JSON, not the encrypted body, followed by the method
            // and the path.
            final String bodyForEncrypt = jsonRequest + "POST" + serviceName;
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", bodyForEncrypt);
            // The keyHmac argument is sent as the bearer token in the Authorization header.
            final String tokenAuth = "Bearer " + keyHmac;

            final String encryptRequest = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);
            final Call<String> call = mInterfaceImpl.callTransactionExecutionCBill(signature, tokenAuth, typeCredential, encryptRequest);

            call.enqueue(new AbstractCallback<ResponseTransactionExecutionCBill, ErrorTransactionExecutionCBill>(ResponseTransactionExecutionCBill.class,
                    ErrorTransactionExecutionCBill.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseTransactionExecutionCBill response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(final ErrorTransactionExecutionCBill error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(final int httpStatusCode) {
                    // A positive status gives "Errore HTTP"; zero or less gives the internal
                    // message. Both are posted as ErrorRibaTransactionExecution, not as the CBill
                    // error type.
                    final String message = (httpStatusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorRibaTransactionExecution(httpStatusCode, message));
                }
            });

        } catch (Exception e) {
            // A failure while signing, encrypting or queueing is only logged, so no event reaches
            // the bus for this request.
            LogUtils.logThrowable(e);
        }
    }


}
