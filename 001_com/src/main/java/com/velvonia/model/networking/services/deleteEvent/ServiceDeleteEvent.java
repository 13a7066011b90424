package com.velvonia.model.networking.services.deleteEvent;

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
 * Removes an event from the customer's agenda and posts the ResponseDeleteEvent or the
 * ErrorDeleteEvent on the network bus.
 */
public class ServiceDeleteEvent {

    private final DeleteEventInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeleteEvent(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DeleteEventInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestDeleteEvent(String token, String eventId) {
        RequestDeleteEventPayload payload = new RequestDeleteEventPayload();
        payload.setId(eventId);
        RequestDeleteEvent request = new RequestDeleteEvent();
        request.setPayload(payload);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/agendaservice/deleteEvent";
        try {
            Call<String> call = mInterfaceImpl.callDeleteEvent(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDeleteEvent, ErrorDeleteEvent>(ResponseDeleteEvent.class, ErrorDeleteEvent.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeleteEvent result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDeleteEvent error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDeleteEvent(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DeleteEventInterface {

        @POST("/ib/content/api/app/agendaservice/deleteEvent")
        @Headers("CALLER: INIT")
        Call<String> callDeleteEvent(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearer,
                                     @Body String body);
    }
}
