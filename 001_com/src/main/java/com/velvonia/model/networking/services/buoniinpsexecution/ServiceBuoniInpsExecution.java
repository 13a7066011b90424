/*
 * Sends the vouchers execution request and reports the outcome on an event bus instead of
 * returning it. The request from the caller's wrapper is turned into JSON. That JSON is
 * AES-encrypted to form the body and HMAC-signed together with the method and path to form the
 * X-ISP-Signature header, then the call is queued on Retrofit. Subscribers on the given bus
 * receive a WrapperResponseBuoniInpsExecution on success. When AbstractCallback passes back a
 * parsed ErrorBuoniInpsExecution, they receive a WrapperErrorTransactionExecution; when it reports
 * a bare int code, they receive a plain ErrorBuoniInpsExecution.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceBuoniInpsExecution {
    private final EventBus mBusNetwork;
    private final RequestBuoniInpsExecutionInterface mInterfaceImpl;

    public ServiceBuoniInpsExecution(final EventBus eventBusParam, final OkHttpClient okHttpClientParam) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClientParam).create(RequestBuoniInpsExecutionInterface.class);
        mBusNetwork = eventBusParam;
    }

    /**
     * Only the wrapper's request is serialized and sent. numeroTotaleBuoni stays on the client and
     * is copied into the success wrapper afterwards.
     */
    public void requestBuoniInpsExecution(final String stringAccessTokenInternal, final WrapperRequestBuoniInpsExecution wrapper, final String stringTipoCredenziale) {
        final RequestBuoniInpsExecution requestBuoniInpsExecution = wrapper.getRequest();
        final String stringRequest = JacksonUtils.toJson(requestBuoniInpsExecution);

        try {
            final String stringAuthorization = "Bearer " + stringAccessTokenInternal;
            final String stringAESKey = "YOUR_AES_KEY";
            final String stringBody = CryptNetworkUtils.encryptAes(stringAESKey, stringRequest);

            final String stringHMACKey = "YOUR_HMAC_KEY";
            // The signed message is the plain JSON, not the encrypted body, followed directly by
            // "POST" and the endpoint path with no separator. This path must stay in step with the
            // @POST path on the interface below if either one changes.
            final String stringMessage = stringRequest + "POST/ib/content/api/app/buoniInps/buoniInpsExecution";
            final String stringXISPSignature = CryptNetworkUtils.signHmac(stringHMACKey, stringMessage);

            final Call<String> call = mInterfaceImpl.callBuoniInpsExecution(stringXISPSignature, stringAuthorization, stringTipoCredenziale, stringBody);

            // The two class arguments tell AbstractCallback which types to build for success and
            // for error. Because enqueue is asynchronous, these callbacks run after this method
            // has returned.
            call.enqueue(new AbstractCallback<ResponseBuoniInpsExecution, ErrorBuoniInpsExecution>(ResponseBuoniInpsExecution.class, ErrorBuoniInpsExecution.class, mBusNetwork) {

                @Override
                public void onError(final int intErrorCode) {
                    // A positive code is treated as an HTTP status and gets the text "Errore
                    // HTTP"; for example, 500 gives "Errore HTTP". Zero or a negative code gets
                    // the internal message built from this anonymous callback's class.
                    final String stringErrorMessage = (intErrorCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBuoniInpsExecution(intErrorCode, stringErrorMessage));
                }

                @Override
                public void onErrorNetwork(final ErrorBuoniInpsExecution error) {
                    final WrapperErrorTransactionExecution errorWrapper = new WrapperErrorTransactionExecution();

                    errorWrapper.setErrorNetwork(error);
                    // The caller's original request wrapper is attached to the error, so
                    // subscribers receive the request that failed alongside the parsed error.
                    errorWrapper.setParcelable(wrapper);
                    mBusNetwork.post(errorWrapper);
                }

                @Override
                public void onSuccess(final ResponseBuoniInpsExecution result) {

                    final WrapperResponseBuoniInpsExecution responseWrapper = new WrapperResponseBuoniInpsExecution();

                    responseWrapper.setResponse(result);
                    // The voucher total and the request come from the caller's wrapper, not from
                    // the server response.
                    responseWrapper.setNumeroTotaleBuoni(wrapper.getNumeroTotaleBuoni());
                    responseWrapper.setRequestBuoniInpsExecution(wrapper.getRequest());
                    mBusNetwork.post(responseWrapper);
                }
            });
        } catch (final Exception e) {
            // An exception while serializing, encrypting, signing or queuing the call is only
            // logged, and no event of any kind is posted on the bus for that attempt.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestBuoniInpsExecutionInterface {
        /**
         * The CALLER header has the same fixed value on every call. The signature, authorization
         * and credential-type headers and the body are supplied per call, and the body is the
         * encrypted string rather than raw JSON.
         */
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/buoniInps/buoniInpsExecution")
        Call<String> callBuoniInpsExecution(@Header(value = "X-ISP-Signature") String stringXISPSignatureParam,
                                            @Header(value = "Authorization") String stringAuthorizationParam,
                                            @Header(value = "TipoCredenziale") String stringTipoCredenzialeParam,
                                            @Body String payload);
    }
}
