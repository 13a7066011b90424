package com.velvonia.model.networking.services.eliminaOperazione;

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

/**
 * Removes a scheduled operation from the customer's agenda and posts the ResponseEliminaOperazione
 * or the ErrorEliminaOperazione on the network bus.
 */
public class ServiceEliminaOperazione {

    private final EliminaOperazioneInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEliminaOperazione(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(EliminaOperazioneInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestEliminaOperazione(String token, String operationId) {
        RequestEliminaOperazionePayload payload = new RequestEliminaOperazionePayload();
        payload.setId(operationId);
        RequestEliminaOperazione request = new RequestEliminaOperazione();
        request.setPayload(payload);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/agendaservice/eliminaOperazione";
        try {
            Call<String> call = mInterfaceImpl.callEliminaOperazione(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseEliminaOperazione, ErrorEliminaOperazione>(ResponseEliminaOperazione.class, ErrorEliminaOperazione.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEliminaOperazione result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorEliminaOperazione error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEliminaOperazione(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface EliminaOperazioneInterface {

        @POST("/ib/content/api/app/agendaservice/eliminaOperazione")
        @Headers("CALLER: INIT")
        Call<String> callEliminaOperazione(@Header("X-ISP-Signature") String signature,
                                           @Header("Authorization") String bearer,
                                           @Body String body);
    }
}
