/*
 * Sends the create PE execution request and reports its outcome later through an EventBus.
 * callCreatePEExecution serializes the request to JSON, encrypts it as the body, and signs the
 * plain JSON together with the method and path. It then enqueues the Retrofit call with the
 * signature, bearer and credential-type headers. Each callback outcome ends as one posted event:
 * the response on success, or an ErrorCreatePEExecution for an error body or an error code.
 */
package com.velvonia.model.networking.services.createPEExecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCreatePEExecution {

    /**
     * Retrofit proxy built once in the constructor from the given client; every request goes
     * through it.
     */
    private CreatePEExecutionInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceCreatePEExecution(EventBus cBusNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(CreatePEExecutionInterface.class);
        mBusNetwork = cBusNetwork;
    }

    /**
     * Returns at once and the result arrives later on the bus. Callers therefore register for
     * ResponseCreatePEExecutionNetwork and ErrorCreatePEExecution before calling.
     */
    public void callCreatePEExecution(String cJwtToken, RequestCreatePEExecutionNetwork cBody, String typeCredential) {
        String json = JacksonUtils.toJson(cBody);
        // The serialized body carries OTP/OTS, so it is not written to the log
        LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - callCreatePEExecution() - Serialize");
        // Builds "Bearer <token>" for the Authorization header; a null token becomes "Bearer
        // null".
        String bearer = new StringBuilder().append("Bearer ").append(cJwtToken).toString();
        try {
            String encryptedJson = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json);
            // The signature covers the plain JSON, not the encrypted body, followed by "POST" and
            // the path. The path repeats the @POST value, so the two must stay equal.
            String signedJson = CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER", json + "POST" + "/ib/content/api/app/cardless/createPEExecution");

            mInterfaceImpl.callCreatePEExecution(signedJson, bearer, typeCredential, encryptedJson).enqueue(new AbstractCallback<ResponseCreatePEExecutionNetwork, ErrorCreatePEExecution>(ResponseCreatePEExecutionNetwork.class, ErrorCreatePEExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCreatePEExecutionNetwork successResponse) {
                    LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - callCreatePEExecution() - SUCCESS");
                    mBusNetwork.post(successResponse);
                }

                @Override
                public void onErrorNetwork(ErrorCreatePEExecution error) {
                    LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - callCreatePEExecution() - FAILURE");
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - callCreatePEExecution() - FAILURE with errorCode:[" + errorCode + "]");

                    String message;
                    // Positive codes are treated as HTTP statuses, so 500 gives "Errore HTTP".
                    // Zero or negative codes get the internal-error message.
                    if (errorCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    ErrorCreatePEExecution errorBus = new ErrorCreatePEExecution(errorCode, message);
                    mBusNetwork.post(errorBus);
                }
            });

        } catch (Exception e) {
            // An exception from encryption, signing or enqueueing is only logged. No event reaches
            // the bus, so listeners get no reply.
            LogUtils.logThrowable(e);
        }
    }

    public interface CreatePEExecutionInterface {
        /**
         * The fixed CALLER header is added to every request, alongside the three headers passed on
         * each call.
         */
        @POST(value = "/ib/content/api/app/cardless/createPEExecution")
        @Headers("CALLER: INIT")
        Call<String> callCreatePEExecution(@Header(value = "X-ISP-Signature") String cSignature, @Header(value = "Authorization") String cBearer, @Header("TipoCredenziale") String typeCredential, @Body String cBody);
    }
}
