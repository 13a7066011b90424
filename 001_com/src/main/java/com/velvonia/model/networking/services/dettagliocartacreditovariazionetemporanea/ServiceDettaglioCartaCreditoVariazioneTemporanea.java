package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the limits of a credit card and their temporary changes and posts the
 * ResponseDettaglioCartaCreditoVariazioneTemporanea or the
 * ErrorDettaglioCartaCreditoVariazioneTemporanea on the network bus, as the debit card service
 * does.
 */
public class ServiceDettaglioCartaCreditoVariazioneTemporanea {

    private final DettaglioCartaCreditoVariazioneTemporaneaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDettaglioCartaCreditoVariazioneTemporanea(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DettaglioCartaCreditoVariazioneTemporaneaInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestDettaglioCartaCreditoVariazioneTemporanea(String token, RequestDettaglioCartaCreditoVariazioneTemporanea request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardLimits/dettaglioCartaCreditoVariazioneTemporaneaService";
        try {
            Call<String> call = mInterfaceImpl.callDettaglioCartaCreditoVariazioneTemporanea(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDettaglioCartaCreditoVariazioneTemporanea, ErrorDettaglioCartaCreditoVariazioneTemporanea>(ResponseDettaglioCartaCreditoVariazioneTemporanea.class, ErrorDettaglioCartaCreditoVariazioneTemporanea.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDettaglioCartaCreditoVariazioneTemporanea result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDettaglioCartaCreditoVariazioneTemporanea error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDettaglioCartaCreditoVariazioneTemporanea(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DettaglioCartaCreditoVariazioneTemporaneaInterface {

        @POST("/ib/content/api/app/cardLimits/dettaglioCartaCreditoVariazioneTemporaneaService")
        @Headers("CALLER: INIT")
        Call<String> callDettaglioCartaCreditoVariazioneTemporanea(@Header("X-ISP-Signature") String signature,
                                                                   @Header("Authorization") String bearer,
                                                                   @Body String body);
    }
}
