/*
 * Submits a profile insertion to the SMS-alert endpoint and reports the result on an event bus.
 * insertProfile serializes the request to JSON, signs the JSON with the method and path, encrypts
 * the body, and enqueues an asynchronous call. Its callback posts a ResponseInsertProfile or an
 * ErrorRequestProfile.
 */
package com.velvonia.model.networking.services.insertprofile;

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

public class ServiceInsertProfile {

    public interface Interface {

        @Headers({"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/avvisiSms/insertProfile")
        Call<String> insertProfile(@Header(value = "X-ISP-Signature") String xispHeader,
                                   @Header(value = "Authorization") String authorization,
                                   @Header(value = "TipoCredenziale") String tipoCredenziale,
                                   @Body String body);

    }

    private final EventBus mBusNetwork;
    /**
     * Retrofit proxy created once in the constructor from the client's Retrofit instance.
     */
    private Interface mCallInterface;

    public ServiceInsertProfile(EventBus bus, OkHttpClient client) {
        mCallInterface = Injection.getRetrofit(client).create(ServiceInsertProfile.Interface.class);
        mBusNetwork = bus;
    }

    /**
     * The credential type goes unchanged into the TipoCredenziale header and is not part of the
     * signed text, which is the JSON body plus "POST" and the path. Serialization runs before the
     * try, so its exceptions reach the caller; exceptions in signing, encryption or enqueueing are
     * logged and nothing is posted.
     */
    public void insertProfile(String token, RequestInsertProfile request, String tipoCredeziale) {
        String body = JacksonUtils.toJson(request);
        String jwt = "Bearer " + token;
        try {
            mCallInterface.insertProfile(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", body + "POST/ib/content/api/app/avvisiSms/insertProfile"), jwt, tipoCredeziale, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER",body)).enqueue(new AbstractCallback<ResponseInsertProfile, ErrorRequestProfile>(ResponseInsertProfile.class, ErrorRequestProfile.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseInsertProfile responseInsertProfile) {
                    mBusNetwork.post(responseInsertProfile);
                }

                @Override
                public void onError(int statusCode) {
                    // For example, status 401 posts ErrorRequestProfile(401, "Errore HTTP"); a
                    // code of zero or below uses the internal message for this callback class.
                    String statusMessage = statusCode > 0 ? "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRequestProfile(statusCode, statusMessage));
                }

                @Override
                public void onErrorNetwork(ErrorRequestProfile error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
