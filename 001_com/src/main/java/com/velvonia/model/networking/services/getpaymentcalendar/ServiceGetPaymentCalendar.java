/*
 * Sends the payment calendar request to either the regular endpoint or the prelogin endpoint and
 * reports the outcome on an EventBus instead of returning it. Each request method builds a payload
 * with a null start date and the given service code, serializes it to JSON, encrypts it, signs the
 * plain JSON followed by the method and path, and queues the call. A successful call posts a
 * ResponseGetPaymentCalendar. An error from onErrorNetwork or from onError posts an
 * ErrorGetPaymentCalendar. The constructor builds the Retrofit proxy that both methods share.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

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

public class ServiceGetPaymentCalendar {

    /**
     * Every outcome of every request goes to this bus.
     */
    private final EventBus mBusNetwork;
    private final RequestGetPaymentCalendarInterface mInterfaceImpl;

    /**
     * Builds the Retrofit proxy for the interface at the bottom of this class from the given
     * OkHttpClient.
     */
    public ServiceGetPaymentCalendar(EventBus mBusNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestGetPaymentCalendarInterface.class);
        this.mBusNetwork = mBusNetwork;
    }



    /**
     * tipoBonifico becomes codiceServizio and dataInizio stays null. The token gets a Bearer
     * prefix for the Authorization header.
     */
    public void requestGetPaymentCalendar(String authToken, String tipoBonifico){
        RequestGetPaymentCalendarPayload mRequestGetPaymentCalendarPayload = new RequestGetPaymentCalendarPayload();
        mRequestGetPaymentCalendarPayload.setDataInizio(null);
        mRequestGetPaymentCalendarPayload.setCodiceServizio(tipoBonifico);


        RequestGetPaymentCalendar mRequestGetPaymentCalendar = new RequestGetPaymentCalendar();
        mRequestGetPaymentCalendar.setPayload(mRequestGetPaymentCalendarPayload);
        String request = JacksonUtils.toJson(mRequestGetPaymentCalendar);
        String bearer = "Bearer " + authToken;

        try {
            // Encryption and signing both take the same plain JSON string, but only the encrypted
            // form is sent as the body.
            String encryptedRequest = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", request);
            // the signature covers the plain request followed by method and path
            String signature = CryptNetworkUtils.calculateSignatureForInterceptor("SIGNATURE_KEY_PLACEHOLDER", request + "POST/ib/content/api/app/common/getPaymentCalendar");

            // Arguments follow the interface order: the signature header, then the Authorization
            // header, then the body.
            Call<String> call = mInterfaceImpl.callGetPaymentCalendar( signature, bearer, encryptedRequest);


            // The response and error classes passed here let the callback hand back typed results.
            // Every branch below posts to the same bus, so subscribers tell outcomes apart by
            // event type.
            call.enqueue(new AbstractCallback<ResponseGetPaymentCalendar, ErrorGetPaymentCalendar>(ResponseGetPaymentCalendar.class, ErrorGetPaymentCalendar.class, mBusNetwork){

                @Override
                public void onSuccess(ResponseGetPaymentCalendar result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetPaymentCalendar result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onError(int statusCode) {
                    String errorMessage;
                    // A positive code is treated as an HTTP status and gets a fixed message. Zero
                    // or a negative code gets a message built from the class of this anonymous
                    // callback. The error keeps the code in either case.
                    if(statusCode > 0){
                        errorMessage = "Errore HTTP";
                    }
                    else{
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    ErrorGetPaymentCalendar error = new ErrorGetPaymentCalendar(statusCode, errorMessage);


                    mBusNetwork.post(error);
                }

            });


        } catch (Exception e) {
            // If encryption, signing or queueing throws, the exception is only logged and no event
            // is posted, so bus subscribers receive nothing for this request.
            LogUtils.logThrowable(e);
        }

    }

    public void requestGetPaymentCalendarPrelogin(String authToken, String tipoBonifico){
        RequestGetPaymentCalendarPayload mRequestGetPaymentCalendarPayload = new RequestGetPaymentCalendarPayload();

        mRequestGetPaymentCalendarPayload.setDataInizio(null);
        mRequestGetPaymentCalendarPayload.setCodiceServizio(tipoBonifico);


        RequestGetPaymentCalendar mRequestGetPaymentCalendar = new RequestGetPaymentCalendar();
        mRequestGetPaymentCalendar.setPayload(mRequestGetPaymentCalendarPayload);
        String request = JacksonUtils.toJson(mRequestGetPaymentCalendar);
        String bearer = "Bearer " + authToken;

        try {
            String encryptedRequest = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", request);
            String signature = CryptNetworkUtils.calculateSignatureForInterceptor("SIGNATURE_KEY_PLACEHOLDER", request + "POST/ib/content/api/app/prelogin/common/getPaymentCalendar");

            Call<String> call = mInterfaceImpl.callGetPaymentCalendarPrelogin( signature, bearer, encryptedRequest);


            call.enqueue(new AbstractCallback<ResponseGetPaymentCalendar, ErrorGetPaymentCalendar>(ResponseGetPaymentCalendar.class, ErrorGetPaymentCalendar.class, mBusNetwork){

                @Override
                public void onSuccess(ResponseGetPaymentCalendar result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetPaymentCalendar result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onError(int statusCode) {
                    String errorMessage;
                    if(statusCode > 0){
                        errorMessage = "Errore HTTP";
                    }
                    else{
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    ErrorGetPaymentCalendar error = new ErrorGetPaymentCalendar(statusCode, errorMessage);


                    mBusNetwork.post(error);
                }

            });


        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }


    /**
     * Each call sends a fixed CALLER header and the encrypted string as its body. The reply comes
     * back as a raw String for AbstractCallback to handle.
     */
    public interface RequestGetPaymentCalendarInterface {
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/common/getPaymentCalendar")
        Call<String> callGetPaymentCalendar(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/prelogin/common/getPaymentCalendar")
        Call<String> callGetPaymentCalendarPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }

}
