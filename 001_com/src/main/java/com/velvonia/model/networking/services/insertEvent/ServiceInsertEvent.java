/*
 * Sends an insert-event request and reports the outcome as events on a network EventBus rather
 * than returning it. The constructor builds two Retrofit proxies from one Retrofit instance, one
 * for each endpoint path. requestInsertEvent serializes the request to JSON, HMAC-signs the JSON
 * followed by "POST" and the path, AES-encrypts the JSON as the body, and enqueues the call on the
 * proxy chosen by the repository flag. The callback posts a ResponseInsertEvent or an
 * ErrorInsertEvent, so subscribers must already be registered on the same bus when the call
 * completes.
 */
package com.velvonia.model.networking.services.insertEvent;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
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

public class ServiceInsertEvent {

    public static final String TAG = "ServiceInsertEvent";

    /**
     * Both proxies come from the Retrofit built around the given client, so they share its
     * configuration; the bus passed here is the one every callback posts to.
     */
    public ServiceInsertEvent(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestInsertEventInterface.class);
        mInterfacePreloginImpl = retrofit.create(RequestInsertEventPreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The authorization argument is the bare token and the prefix is added here, so "abc" is sent
     * as "Bearer abc" and null as "Bearer null". Nothing is returned; results arrive only as bus
     * events.
     */
    public void requestInsertEvent(String authorization, RequestInsertEvent request) {
        // Serialization runs before the try block, so an exception from toJson reaches the caller
        // instead of being logged.
        String jsonBody = JacksonUtils.toJson(request);
        try {
            String bearer = "Bearer " + authorization;
            LogUtils.logInfo(TAG, jsonBody);

            Call<String> call;
            // The signed text must name the same path as the chosen proxy's @POST annotation, so
            // each branch picks the path and the proxy together; for a body of {"payload":{}} the
            // non-prelogin branch signs
            // {"payload":{}}POST/ib/content/api/app/agendaservice/insertEvent.
            if(Repository.getInstance().isUserFromPreLogin2()){
                call = mInterfacePreloginImpl.callInsertEvent(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER", jsonBody + "POST" + "/ib/content/api/app/prelogin/agendaservice/insertEvent"), bearer, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));
            }else {
                call = mInterfaceImpl.callInsertEvent(CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER", jsonBody + "POST" + "/ib/content/api/app/agendaservice/insertEvent"), bearer, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER",jsonBody));
            }

            call.enqueue(new AbstractCallback<ResponseInsertEvent, ErrorInsertEvent>(ResponseInsertEvent.class, ErrorInsertEvent.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseInsertEvent response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorInsertEvent error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is reported as an HTTP error; zero or a negative code gets
                    // the internal message built from this anonymous callback's class.
                    String m = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInsertEvent(code, m));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    // Retrofit interface
    private final RequestInsertEventInterface mInterfaceImpl;

    private final RequestInsertEventPreloginInterface mInterfacePreloginImpl;

    private final EventBus mBusNetwork;

    // Retrofit interfaces

    public interface RequestInsertEventInterface {
        /**
         * Each call also carries the fixed CALLER: INIT header. The body parameter takes the
         * encrypted string, while the signature covers the plain JSON.
         */
        @POST("/ib/content/api/app/agendaservice/insertEvent")
        @Headers({"CALLER: INIT"})
        Call<String> callInsertEvent(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String authorization,
                                     @Body String body);
    }

    public interface RequestInsertEventPreloginInterface {
        @POST("/ib/content/api/app/prelogin/agendaservice/insertEvent")
        @Headers({"CALLER: INIT"})
        Call<String> callInsertEvent(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String authorization,
                                     @Body String body);
    }
}
