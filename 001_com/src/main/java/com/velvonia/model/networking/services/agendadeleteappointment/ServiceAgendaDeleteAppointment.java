/*
 * Sends the appointment-deletion request with a bearer token and relays the outcome as events on
 * the EventBus. The request is serialized to JSON, signed with HMAC over the JSON plus method and
 * path, AES-encrypted and enqueued. AbstractCallback receives the reply together with the response
 * and error classes. The three overrides post either a ResponseDeleteAppointment or an
 * ErrorDeleteAppointment.
 */
package com.velvonia.model.networking.services.agendadeleteappointment;

import com.velvonia.applogic.utils.LogUtils;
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

/**
 * Classe che elabora la chiamata a servizio di cancellazione di un appuntamento
 */
public class ServiceAgendaDeleteAppointment {

    private final AgendaDeleteAppointmenttInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceAgendaDeleteAppointment(final EventBus busNetwork,
                                        final OkHttpClient clientApache) {
        final Retrofit retrofit = Injection.getRetrofit(clientApache);
        // The Retrofit proxy is created once per service instance and reused for every call.
        this.mInterfaceImpl = retrofit.create(AgendaDeleteAppointmenttInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Metodo che effettua la chiamata a servizio a deleteAppointment
     * @param request
     * @param token
     */
    public void callAgendaDeleteAppointment(final RequestDeleteAppointment request, final String token) {
        final String requestString = JacksonUtils.toJson(request);
        try {
            final String authHeader = "Bearer " + token;
            // The path in the signed text must match the @POST path below; otherwise the signature
            // covers a different endpoint from the one called.
            final String signature = CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER",
                    requestString + "POST" + "/ib/content/api/app/agendaservice/deleteAppointment");
            final String encodeReq = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);

            final Call<String> req = mInterfaceImpl.callAgendaDeleteAppointment(signature, authHeader, encodeReq);

            // The response class, the error class and the bus are handed to AbstractCallback,
            // which calls the overrides below.
            req.enqueue(new AbstractCallback<ResponseDeleteAppointment, ErrorDeleteAppointment>(ResponseDeleteAppointment.class,
                    ErrorDeleteAppointment.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseDeleteAppointment success) {
                    mBusNetwork.post(success);
                }
                @Override
                public void onErrorNetwork(final ErrorDeleteAppointment error) {
                    mBusNetwork.post(error);
                }
                @Override
                public void onError(final int errorCode) {
                    // Errore HTTP (codice > 0) o errore interno
                    String errorMsg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // For errorCode 500 this posts ErrorDeleteAppointment(500, "Errore HTTP"). For
                    // 0 or below, the text comes from ErrorNetwork.Messages.INTERNAL, given the
                    // anonymous callback class because getClass() runs inside it.
                    mBusNetwork.post(new ErrorDeleteAppointment(errorCode, errorMsg));
                }
            });
        } catch (final Exception e) {
            // Exceptions while signing, encrypting or preparing the call are only logged, and no
            // event is posted for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface AgendaDeleteAppointmenttInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/agendaservice/deleteAppointment")
        Call<String> callAgendaDeleteAppointment(@Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String token,
                                               @Body String body);
    }

}
