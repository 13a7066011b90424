/*
 * Runs the same sign, encrypt and post sequence as the logged-in event list service, but against
 * the prelogin path, and still sends the token as a Bearer header. The JSON of the request is
 * signed with HMAC together with method and path, the same JSON is AES-encrypted as the body, and
 * the call is enqueued through Retrofit. Its callback posts either a ResponseEventList or an
 * ErrorGetEventList on the shared EventBus, which is the only way results reach callers.
 */
package com.velvonia.model.networking.services.agendaeventlist;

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

public class ServiceAgendaGetEventListPrelogin {

    private final AgendaGetEventListInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceAgendaGetEventListPrelogin(EventBus mBusNetwork, OkHttpClient client) {
        // The Retrofit proxy comes from the given OkHttpClient and is reused for every call on
        // this instance.
        mInterfaceImpl = Injection.getRetrofit(client)
                .create(AgendaGetEventListInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callAgendaEventList(RequestEventList requestEventList, String token) {

        // Serialization happens outside the try block, so anything it throws reaches the caller
        // instead of being logged.
        String request = JacksonUtils.toJson(requestEventList);

        String serviceType = "POST";
        // The signed text includes this path, so it must match the @POST path in the interface
        // below, prelogin segment included.
        String servicePath = "/ib/content/api/app/prelogin/agendaservice/getEventList";

        try {
            // HMAC --> Sign
            String hmacKey = "HMAC_KEY_PLACEHOLDER";
            // Example: for request JSON J, the signed text is J + "POST" + the prelogin path, with
            // no separators.
            String hmacToSign = request + serviceType + servicePath;
            String hmac = CryptNetworkUtils.signHmac(hmacKey, hmacToSign);

            // AES
            String keyAES = "AES_KEY_PLACEHOLDER";
            String dataToCrypt = request;
            // The plaintext JSON is signed, but only its AES-encrypted form travels as the body.
            String requestNetwork = CryptNetworkUtils.encryptAes(keyAES, dataToCrypt);

            mInterfaceImpl.callAgendaEventList(hmac, "Bearer " + token, requestNetwork)
                    .enqueue(new AbstractCallback<ResponseEventList, ErrorGetEventList>(
                            ResponseEventList.class, ErrorGetEventList.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseEventList eventList) {
                            ServiceAgendaGetEventListPrelogin.this.mBusNetwork.post(eventList);
                        }

                        @Override
                        public void onErrorNetwork(ErrorGetEventList error) {
                            ServiceAgendaGetEventListPrelogin.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int errorCode) {
                            String error;
                            // Positive codes give the HTTP message; zero or negative codes give
                            // the internal one.
                            if (errorCode > 0) {
                                error = "Errore HTTP";
                            } else {
                                // Inside the anonymous callback, getClass() names the callback's
                                // class rather than this service.
                                error = ErrorNetwork.Messages.INTERNAL(getClass());
                            }
                            ServiceAgendaGetEventListPrelogin.this.mBusNetwork.post(new ErrorGetEventList(errorCode, error));
                        }
                    });
        } catch (Exception e) {
            // If signing, encryption or enqueuing fails, the exception is only logged and no event
            // is posted on the bus.
            LogUtils.logThrowable(e);
        }
    }

    public interface AgendaGetEventListInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/agendaservice/getEventList")
        Call<String> callAgendaEventList(@Header("X-ISP-Signature") String hmac, @Header("Authorization") String authorization, @Body String requestNetwork);

    }
}
