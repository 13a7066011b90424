/*
 * Sends the giroconto request through Retrofit and reports the outcome on an EventBus rather than
 * returning it. The request object becomes JSON; that JSON, followed by the method and path, is
 * signed with HMAC, and the JSON is AES-encrypted to form the body before the call is enqueued.
 * Each callback branch posts a ResponseGiroconto or an ErrorGiroconto to the bus given at
 * construction, so listeners must be registered on that bus.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto;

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

public class ServiceGiroconto {

    private final RequestGirocontoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGiroconto(EventBus bus, OkHttpClient httpClient){
        // Retrofit builds the interface implementation once per service from the given client, so
        // every call made here uses that client.
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestGirocontoInterface.class);
        mBusNetwork = bus;
    }

    public interface RequestGirocontoInterface {

        @POST("/ib/content/api/app/salvadanaioService/girocontoSalvadanaio")
        @Headers("CALLER: INIT")
        Call<String> callGirocontoSalvadanaio(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String token,
                                              @Body String body);

    }

    /**
     * Returns the enqueued Call so the caller can cancel it, or null if building, signing or
     * encrypting threw; in that case the catch block posts nothing to the bus.
     */
    public Call requestGirocontoSalvadanaio(final String token,String idOrdinante, String idBeneficiario, String impOperazione, Boolean boolVerifica) {

        Call call = null;

        String jsonBody = JacksonUtils.toJson(new RequestGiroconto(idOrdinante, idBeneficiario, impOperazione, boolVerifica));
        LogUtils.logInfo(ServiceGiroconto.class.getSimpleName(), jsonBody);

        try {
            // The signed text is the plain JSON followed by "POST" and the endpoint path, so keep
            // this path equal to the @POST value above.
            String sign = CryptNetworkUtils.signHmac("HMAC_SIGNING_KEY_PLACEHOLDER",
                    jsonBody+
                            "POST/ib/content/api/app/salvadanaioService/girocontoSalvadanaio");

            String auth ="Bearer " + token;

            // The signature covers the unencrypted JSON, while the body sent is its AES form.
            call = mInterfaceImpl.callGirocontoSalvadanaio(sign, auth, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonBody));

            call.enqueue(new AbstractCallback<ResponseGiroconto, ErrorGiroconto>(ResponseGiroconto.class, ErrorGiroconto.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseGiroconto response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGiroconto response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive httpCode gets the generic HTTP message, and zero or below gets
                    // the internal message built from this callback's class; either way the code
                    // itself is kept in the posted error.
                    String errorMsg = httpCode > 0
                            ? "Errore HTTP"
                            : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorGiroconto error = new ErrorGiroconto(httpCode, errorMsg);
                    mBusNetwork.post(error);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // The call is reset to null so the caller never receives a call whose setup failed.
            call = null;
        }

        return call;
    }



}
