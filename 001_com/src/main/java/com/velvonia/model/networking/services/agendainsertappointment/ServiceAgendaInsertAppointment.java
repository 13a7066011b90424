package com.velvonia.model.networking.services.agendainsertappointment;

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
 * Books an appointment through insertAppointment and posts the ResponseInsertAppointment or the
 * ErrorInsertAppointment on the network bus.
 */
public class ServiceAgendaInsertAppointment {

    private final AgendaInsertAppointmentInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAgendaInsertAppointment(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(AgendaInsertAppointmentInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * token is the second-level access token.
     */
    public void callInsertAppointment(RequestInsertAppointment request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/agendaservice/insertAppointment";
        try {
            Call<String> call = mInterfaceImpl.callInsertAppointment(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseInsertAppointment, ErrorInsertAppointment>(ResponseInsertAppointment.class, ErrorInsertAppointment.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInsertAppointment result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorInsertAppointment error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInsertAppointment(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface AgendaInsertAppointmentInterface {

        @POST("/ib/content/api/app/agendaservice/insertAppointment")
        @Headers("CALLER: INIT")
        Call<String> callInsertAppointment(@Header("X-ISP-Signature") String signature,
                                           @Header("Authorization") String bearer,
                                           @Body String body);
    }
}
