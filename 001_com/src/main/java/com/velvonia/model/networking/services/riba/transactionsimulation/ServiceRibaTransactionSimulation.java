/*
 * Sends an encrypted, HMAC-signed transaction simulation request through Retrofit and reports the
 * outcome on an EventBus instead of returning it. requestRibaTransactionSimulation turns the
 * request into JSON, encrypts it for the body, signs the plain JSON together with the method and
 * path, and queues the call. The callback then posts either the response, tagged with the
 * request's randNumber, or an ErrorRibaTransactionSimulation.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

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

public class ServiceRibaTransactionSimulation
{
    private final EventBus mBusNetwork;
    private final RequestTransactionSimulationInterface mInterfaceImpl;

    public ServiceRibaTransactionSimulation(final EventBus busNetwork, OkHttpClient okHttpClient)
    {
        // The Retrofit proxy is built once per service instance from the OkHttpClient passed in.
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestTransactionSimulationInterface.class);
        this.mBusNetwork    = busNetwork;
    }

    public interface RequestTransactionSimulationInterface {
        /**
         * Every call carries a fixed CALLER header, and the body goes out as a raw string holding
         * the encrypted JSON.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/riba/transactionSimulation")
        Call<String> callRibaTransactionSimulation(@Header("X-ISP-Signature") String signatureHeader,
                                                   @Header("Authorization")      String token,
                                                                                 @Body()               String req);
    }

    /**
     * Returns at once, and results arrive later on mBusNetwork; objRequest must have a payload
     * set, because onSuccess reads its randNumber.
     */
    public void requestRibaTransactionSimulation(final String token, final RequestRibaTransactionSimulation objRequest) {
        String jsonReq=  JacksonUtils.toJson(objRequest);
        String bearerToken = "Bearer " + token;
        try {
            String encryptedReq = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonReq);
            // the signature is computed over the plain JSON, not the encrypted body
            String signature = "POST" + "/ib/content/api/app/riba/transactionSimulation";
            // The HMAC input is the JSON followed by "POST" and the path, for example
            // {...}POST/ib/content/api/app/riba/transactionSimulation; this path must match the
            // @POST value, or the signature will not cover the URL actually called.
            signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonReq + signature);
            this.mInterfaceImpl.callRibaTransactionSimulation( signature, bearerToken, encryptedReq).enqueue(new AbstractCallback<ResponseRibaTransactionSimulation, ErrorRibaTransactionSimulation>(ResponseRibaTransactionSimulation.class, ErrorRibaTransactionSimulation.class, this.mBusNetwork) {
                @Override
                public void onSuccess(ResponseRibaTransactionSimulation response) {
                    // Reads the request captured by this callback, so each response is tagged with
                    // the randNumber of the request that produced it.
                    RequestRibaTransactionSimulationPayload paylaod = objRequest.getPayload();
                    response.setRandomNumber(paylaod.getRandNumber());
                    ServiceRibaTransactionSimulation.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorRibaTransactionSimulation error) {
                    ServiceRibaTransactionSimulation.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code, such as 500, posts "Errore HTTP"; zero or a negative code
                    // posts the internal message, which is built from the anonymous callback's
                    // class because getClass() runs inside the callback.
                    String msg = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceRibaTransactionSimulation.this.mBusNetwork.post(new ErrorRibaTransactionSimulation(code, msg));
                }
            });
        } catch (Exception e) {
            // Failures while encrypting, signing or enqueuing are logged. No callback runs, so an
            // internal error is passed to mBusNetwork here.
            LogUtils.logThrowable(e);
            this.mBusNetwork.post(new ErrorRibaTransactionSimulation(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }


}
