/*
 * Sends the loan detail request for one financing and reports the outcome on an EventBus. The
 * Retrofit interface is built once in the constructor from the given OkHttpClient. Each call
 * serializes the request, signs the plain JSON together with the method and path, encrypts the
 * body, and enqueues it. Results arrive asynchronously. A successful response is cached by
 * financing id and then posted. Network errors, HTTP errors and failures while signing, encrypting
 * or enqueueing are posted as ErrorDettaglioPrestito.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import com.velvonia.applogic.presenters.finanziamenti.InformativaFinanziamentiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.finanziamenti.LoanDetailsSessionCache;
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

public class ServiceDettaglioPrestito {
    private final EventBus mBusNetwork;
    private final RequestDettaglioPrestitoInterface mInterfaceImpl;

    public ServiceDettaglioPrestito(final EventBus busNetwork, final OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestDettaglioPrestitoInterface.class);
        this.mBusNetwork = busNetwork;
    }


    /**
     * The path here must stay identical to the text concatenated into the signed string in
     * callDettaglioPrestito, because that string repeats it literally.
     */
    public interface RequestDettaglioPrestitoInterface {
        @POST("/ib/content/api/app/informativaPrestiti/dettaglioPrestito")
        @Headers("CALLER: INIT")
        Call<String> callDettaglioPrestito(@Header("X-ISP-Signature") String sign,
                                           @Header("Authorization") String accessToken,
                                           @Body String body);
    }

    public void callDettaglioPrestito(String whitelist, InformativaFinanziamentiPresenter.InfoFinanziamento financingInfo) {
        // Building and serializing the request happen before the try. An exception from converting
        // the id therefore propagates to the caller instead of being posted on the bus.
        final RequestDettaglioPrestitoPayload requestPayload = new RequestDettaglioPrestitoPayload(Long.valueOf(financingInfo.getId2()));
        final RequestDettaglioPrestito dettaglioPrestito = new RequestDettaglioPrestito();
        dettaglioPrestito.setPayload(requestPayload);
        final String request = JacksonUtils.serialize(dettaglioPrestito);
        LogUtils.logInfo("callDettaglioPrestito", getClass().getSimpleName() + " --> serialize: " + request);

        // A failure while signing, encrypting or enqueueing is logged and reported on the bus as
        // an internal error.
        try {
            // 1) Bearer add
            final String bearer = "Bearer " + whitelist;
            // 2) Signature generation
            String signatureBody = request + "POST/ib/content/api/app/informativaPrestiti/dettaglioPrestito";
            // Signs the unencrypted JSON followed by "POST" and the endpoint path. Signing happens
            // before encryption, so the signature covers the plain body, not the encrypted one.
            final String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", signatureBody);
            // 3) Encrypt Body
            String encryptedRequest = CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", request);
            // Call
            this.mInterfaceImpl.callDettaglioPrestito(signature, bearer, encryptedRequest).enqueue(new AbstractCallback<ResponseDettaglioPrestito, ErrorDettaglioPrestito>(ResponseDettaglioPrestito.class, ErrorDettaglioPrestito.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseDettaglioPrestito result) {
                    LogUtils.logInfo("onSuccess", getClass().getSimpleName() + " --> RESPONSE: " + result.toString());
                    // Caches before posting, so subscribers reacting to the event can already find
                    // the entry under the same id.
                    LoanDetailsSessionCache.getInstance().putDettaglioPrestito(financingInfo.getId2(), result);
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(final ErrorDettaglioPrestito error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(final int code) {
                    // A positive code is reported as an HTTP error, and zero or a negative code
                    // gets the internal message. For example, 500 gives "Errore HTTP", while 0
                    // gives the internal error text.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDettaglioPrestito(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // Uses code 0, matching the non-HTTP branch of onError, so subscribers see local
            // failures in the same form.
            mBusNetwork.post(new ErrorDettaglioPrestito(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }

    }
}
