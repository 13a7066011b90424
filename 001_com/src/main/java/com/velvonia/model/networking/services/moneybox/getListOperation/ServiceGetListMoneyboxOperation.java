/*
 * Sends the moneybox operation list request and delivers the outcome through an EventBus. The
 * request object is serialised to JSON. A signature is computed over the plain JSON plus method
 * and path, the body is encrypted, and the call is queued asynchronously. The callback trims a
 * successful response to the latest five operations, newest first, then posts it. Errors are
 * posted as ErrorGetListMoneyboxOperation. Callers get back the queued Call, or null when building
 * or queuing it failed.
 */
package com.velvonia.model.networking.services.moneybox.getListOperation;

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
 * <p/>
 * Service class to perform moneybox request to server
 */
public class ServiceGetListMoneyboxOperation {


    /**
     * Interface
     */
    public interface RequestGetListMoneyboxOperationInterface {

        /**
         * CALLER is fixed on every call, while the signature and authorization headers are
         * supplied per request. The body is sent as an already encrypted string.
         */
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/salvadanaioService/getListaMovimentiSalvadanaio")
        Call<String> callGetListOperation(@Header(value = "X-ISP-Signature") String signature,
                                          @Header(value = "Authorization") String token,
                                          @Body String request);

    }

    /**
     * Bus for response
     */
    private final EventBus mBusNetwork;

    /**
     * Call service implementation
     */
    private final RequestGetListMoneyboxOperationInterface mInterfaceImpl;

    /**
     * Constructor
     *
     * @param busNetwork Bus Network useful to return response/incompatibilities
     * @param okHttp     OkHttpClient to be used
     */
    public ServiceGetListMoneyboxOperation(EventBus busNetwork, OkHttpClient okHttp) {
        // Retrofit builds the endpoint implementation once, over the given OkHttp client, and each
        // request reuses it.
        this.mInterfaceImpl = Injection.getRetrofit(okHttp).create(RequestGetListMoneyboxOperationInterface.class);
        // Every outcome of every request is posted on this bus.
        this.mBusNetwork = busNetwork;
    }

    /**
     * Perform a request for the moneybox operation list
     * Return a response {@link ResponseGetListMoneyboxOperation} or an error {@link ErrorGetListMoneyboxOperation} to {@link EventBus}
     *
     * @param token              String
     * @param moneyboxId         {@link String}
     * @param accountingDateFrom {@link Long}
     * @param accountingDateTo   {@link Long}
     * @param reportType         {@link Integer}
     * @return Return a Call perform or null if error occurs
     */
    public Call requestGetListMoneyboxOperation(String token, String moneyboxId, Long accountingDateFrom, Long accountingDateTo, Integer reportType) {

        // Serialisation and logging sit outside the try, so a failure here reaches the caller
        // instead of producing a null return.
        String jsonRequest = JacksonUtils.toJson(new RequestGetListMoneyboxOperation(moneyboxId, accountingDateFrom, accountingDateTo, reportType));
        //log request
        LogUtils.logInfo(ServiceGetListMoneyboxOperation.class.getSimpleName(), jsonRequest);
        Call call = null;
        try {
            // String concatenation turns a null token into "Bearer null" rather than failing.
            token = "Bearer " + token;
            // The signed text is the plaintext JSON followed by "POST" and the same path as the
            // endpoint annotation, while the body carries the encrypted JSON. Editing the path in
            // one place but not the other makes the signed text differ from the actual request.
            call = mInterfaceImpl.callGetListOperation(
                    //request hmac signature
                    CryptNetworkUtils.signHmac("YOUR_HMAC_SECRET_KEY", jsonRequest + "POST/ib/content/api/app/salvadanaioService/getListaMovimentiSalvadanaio"),
                    //auth token
                    token,
                    //encrypted request
                    CryptNetworkUtils.encryptAes("YOUR_AES_KEY", jsonRequest));
            // AbstractCallback is handed the response class, the error class and the bus, and it
            // dispatches to the three overrides below.
            call.enqueue(new AbstractCallback<ResponseGetListMoneyboxOperation, ErrorGetListMoneyboxOperation>(
                            ResponseGetListMoneyboxOperation.class,
                            ErrorGetListMoneyboxOperation.class,
                            mBusNetwork)
                           {
                               @Override
                               public void onSuccess(ResponseGetListMoneyboxOperation response) {
                                   // Trimming happens before posting, so subscribers never see the
                                   // full operation list.
                                   filterOperationForPreview(response);
                                   mBusNetwork.post(response);
                               }

                               @Override
                               public void onErrorNetwork(ErrorGetListMoneyboxOperation error) {
                                   mBusNetwork.post(error);
                               }

                               @Override
                               public void onError(int code) {
                                   // A positive code is reported as an HTTP error; zero or
                                   // negative gets the internal message built from this anonymous
                                   // callback's class.
                                   String message = code > 0 ?
                                           "Errore HTTP" :
                                           ErrorNetwork.Messages.INTERNAL(getClass());

                                   mBusNetwork.post(new ErrorGetListMoneyboxOperation(code, message));
                               }
                           }
            );

        } catch (Exception e) {
            // Any failure while signing, encrypting, creating or queuing the call ends here; this
            // method then posts nothing to the bus.
            LogUtils.logThrowable(e);
            call = null;
        }

        // Null means the request was never queued, so callers must check before cancelling or
        // inspecting it.
        return call;
    }

    /**
     * Keep at most the last 5 operations, in reverse order, for moneybox preview
     *
     * @param response {@link ResponseGetListMoneyboxOperation}
     */
    private void filterOperationForPreview(ResponseGetListMoneyboxOperation response) {
        // Any null along the chain leaves the response untouched.
        if (response != null && response.getPayload() != null && response.getPayload().getMoneyboxOperations() != null) {
            ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] unfilteredMoneyboxOperation = response.getPayload().getMoneyboxOperations();
            ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] filteredMoneyboxOperation;
            // The new array holds at most five entries: 7 operations give 5 slots, 3 give 3, and 0
            // give an empty array.
            if (unfilteredMoneyboxOperation.length >= 5) {
                filteredMoneyboxOperation = new ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[5];
            } else {
                filteredMoneyboxOperation = new ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[unfilteredMoneyboxOperation.length];
            }
            int counter = 0;
            //invert search in array
            int inversionCounterIndex = unfilteredMoneyboxOperation.length - 1;
            // The loop stops at the new array's length, so the read index never drops below zero.
            while (counter < filteredMoneyboxOperation.length){
                filteredMoneyboxOperation[counter] = unfilteredMoneyboxOperation[inversionCounterIndex];
                counter++;
                inversionCounterIndex--;
            }
            // The trimmed, reversed array replaces the original on the same payload object that is
            // then posted.
            response.getPayload().setMoneyboxOperations(filteredMoneyboxOperation);
        }
    }
}
