/*
 * Sends the logged-in agenda event list request and reports the outcome only through an EventBus.
 * The request is serialized to JSON, signed with HMAC over the JSON plus method and path,
 * encrypted with AES, and posted through a Retrofit interface built in the constructor. An
 * AbstractCallback posts a ResponseEventList on success or an ErrorGetEventList on failure, so
 * callers subscribe on the bus instead of reading a return value.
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

public class ServiceAgendaGetEventList {

    private final AgendaGetEventListInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    /**
     * The Retrofit proxy is built once per instance from the given OkHttpClient and reused for
     * every call.
     */
    public ServiceAgendaGetEventList(EventBus mBusNetwork, OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client)
                .create(AgendaGetEventListInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callAgendaEventList(RequestEventList requestEventList, String token) {

        // Serialization runs before the try block, so anything it throws is not caught or logged
        // here.
        String request = JacksonUtils.toJson(requestEventList);

        String serviceType = "POST";
        // This path must match the @POST path below, because it is part of the signed text.
        String servicePath = "/ib/content/api/app/agendaservice/getEventList";

        try {

            // HMAC --> Sign
            String hmacKey = "HMAC_KEY_PLACEHOLDER";
            // The signed text is the plaintext JSON, then "POST", then the path, joined with no
            // separators; the body actually sent is the encrypted text.
            String hmacToSign = request + serviceType + servicePath;
            String hmac = CryptNetworkUtils.signHmac(hmacKey, hmacToSign);

            // AES
            String keyAES = "AES_KEY_PLACEHOLDER";
            String dataToCrypt = request;
            String requestNetwork = CryptNetworkUtils.encryptAes(keyAES, dataToCrypt);

            this.mInterfaceImpl.callAgendaEventList(hmac, "Bearer " + token, requestNetwork)
                    .enqueue(new AbstractCallback<ResponseEventList, ErrorGetEventList>(
                            ResponseEventList.class, ErrorGetEventList.class, this.mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseEventList eventList) {
                            ServiceAgendaGetEventList.this.mBusNetwork.post(eventList);
                        }

                        @Override
                        public void onErrorNetwork(ErrorGetEventList error) {
                            ServiceAgendaGetEventList.this.mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int errorCode) {
                            String error;
                            // Positive codes are reported as an HTTP error; zero or negative codes
                            // get the internal message.
                            if (errorCode > 0) {
                                error = "Errore HTTP";
                            } else {
                                // getClass() here returns the anonymous callback's class, not this
                                // service's.
                                error = ErrorNetwork.Messages.INTERNAL(getClass());
                            }
                            ServiceAgendaGetEventList.this.mBusNetwork.post(new ErrorGetEventList(errorCode, error));
                        }
                    });
        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is only logged; nothing is posted,
            // so bus subscribers get no event for this call.
            LogUtils.logThrowable(e);
        }

    }

    public interface AgendaGetEventListInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/agendaservice/getEventList")
        Call<String> callAgendaEventList(@Header("X-ISP-Signature") String hmac, @Header("Authorization") String authorization, @Body String requestNetwork);

    }
}
