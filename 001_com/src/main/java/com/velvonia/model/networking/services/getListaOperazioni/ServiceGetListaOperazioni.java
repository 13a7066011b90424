/*
 * Sends signed, encrypted POST requests to three endpoints and delivers every outcome
 * asynchronously on an EventBus instead of returning it. Each call method serializes its request
 * with Jackson and logs the JSON. It then HMAC-signs the plain body joined to the method and path,
 * encrypts the body with AES and enqueues a Retrofit call. An AbstractCallback subclass posts a
 * success payload, a server error payload or a built error object to the shared bus. The returned
 * Call is null if anything failed before it was created. Only the transaction-list request stamps
 * a caller-supplied callToken on its results, so subscribers can match replies to requests.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.getTags.PfmGetTagsErrorNetwork;
import com.velvonia.model.networking.services.pfm.getTags.PfmGetTagsRequest;
import com.velvonia.model.networking.services.pfm.getTags.PfmGetTagsResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSplitTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.transactionSplit.PfmSplitTransactionRequest;
import com.velvonia.model.networking.services.pfm.transactionSplit.PfmSplitTransactionResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaOperazioni {

    private static final String TAG = ServiceGetListaOperazioni.class.getSimpleName();
    private final RequestGetListaOperazioniInterface mInterfaceImpl;
    private final EventBus mBusNetwork;


    public static final String SOLO_ADDEBITATE = "ADDEBITATI";
    public static final String TUTTE = "TUTTI";

    /**
     * Every endpoint takes and returns a plain String, so the encrypted body goes out unchanged
     * and decoding the reply is left to AbstractCallback.
     */
    public interface RequestGetListaOperazioniInterface {

        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/listaoperazioni/getListaOperazioni")
        Call<String> callGetListaOperazioni(@Header("X-ISP-Signature") String header_ns_signature,
                                            @Header("Authorization") final String token,
                                            @Body final String body);


        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/configurazione/tagList")
        Call<String> callGetTagsList(@Header("X-ISP-Signature") String header_ns_signature,
                                     @Header("Authorization") final String token,
                                     @Body final String body);

        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/entrateuscite/splitTransaction")
        Call<String> callTransactionSplit(@Header("X-ISP-Signature") String header_ns_signature,
                                          @Header("Authorization") final String token,
                                          @Body final String body);

    }

    /**
     * The bus is shared by all callbacks created later, so every result from this instance reaches
     * the same subscribers.
     */
    public ServiceGetListaOperazioni(EventBus bus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestGetListaOperazioniInterface.class);
        mBusNetwork = bus;
    }

    public Call<String> callTransactionSplit(String token, final PfmSplitTransactionRequest splitRequest) {
        String body = JacksonUtils.toJson(splitRequest);
        LogUtils.logInfo(TAG, body);
        Call<String> call = null;

        try {
            // The signed text is the unencrypted JSON followed by "POST" and the path, with no
            // separators; it must keep matching the @POST path of the method actually called.
            String toSign = body + "POST" + "/ib/content/api/app/entrateuscite/splitTransaction";
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", toSign);
            String auth = "Bearer " + token;

            // The signature covers the plain body, while the body actually sent is its
            // AES-encrypted form.
            call = mInterfaceImpl.callTransactionSplit(signature, auth, CryptNetworkUtils
                    .encryptAes("YOUR_ENCRYPTION_KEY", body));

            // The callback receives both result classes and the bus; its three overrides below
            // decide what gets posted.
            call.enqueue(new AbstractCallback<PfmSplitTransactionResponse, PfmSplitTransactionErrorNetwork>(PfmSplitTransactionResponse.class, PfmSplitTransactionErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmSplitTransactionResponse payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(PfmSplitTransactionErrorNetwork errorPayload) {
                    mBusNetwork.post(errorPayload);
                }

                @Override
                public void onError(final int httpStatusCode) {
                    // A positive status such as 500 yields the fixed text "Errore HTTP"; zero or a
                    // negative value yields the internal message built from this anonymous
                    // callback's class.
                    final String network_error = (httpStatusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    final PfmSplitTransactionErrorNetwork Error = new PfmSplitTransactionErrorNetwork(httpStatusCode, network_error);
                    mBusNetwork.post(Error);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return call;
    }


    /**
     * Same sign, encrypt and enqueue flow as callTransactionSplit, aimed at the tag-list endpoint,
     * with tag response and error types on the bus.
     */
    public Call<String> callGetTags(String token, final PfmGetTagsRequest tagsRequest) {
        String body = JacksonUtils.toJson(tagsRequest);
        LogUtils.logInfo(TAG, body);
        Call<String> call = null;

        try {
            String toSign = body + "POST" + "/ib/content/api/app/configurazione/tagList";
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", toSign);
            String auth = "Bearer " + token;

            call = mInterfaceImpl.callGetTagsList(signature, auth, CryptNetworkUtils
                    .encryptAes("YOUR_ENCRYPTION_KEY", body));

            call.enqueue(new AbstractCallback<PfmGetTagsResponse, PfmGetTagsErrorNetwork>(PfmGetTagsResponse.class, PfmGetTagsErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmGetTagsResponse payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(PfmGetTagsErrorNetwork errorPayload) {
                    mBusNetwork.post(errorPayload);
                }

                @Override
                public void onError(final int httpStatusCode) {
                    // Same status rule as in the split callback: a positive code gets the generic
                    // HTTP text, any other value gets the internal message.
                    final String network_error = (httpStatusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    final PfmGetTagsErrorNetwork Error = new PfmGetTagsErrorNetwork(httpStatusCode, network_error);
                    mBusNetwork.post(Error);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return call;
    }


    /**
     * Builds the request with no network access. ids, filters, page, size and sort go into the
     * constructor. extraFilters are added only when non-null and non-empty. A zero fromMillis or
     * toMillis means no bound, so fromMillis=0 with toMillis=5000 adds only the upper limit.
     */
    public static RequestGetListaOperazioni paramsToRequest(final List<String> idsRapporti, final List<String> filters,
                                                            final List<String> extraFilters,
                                                            final long fromMillis, final long toMillis,
                                                            final int page, final int size, final String sort) {
        final RequestGetListaOperazioni request = new RequestGetListaOperazioni(idsRapporti, filters,
                 page, size, sort);

        if (extraFilters != null && extraFilters.size() > 0) {
            request.addFilters(extraFilters);
        }

        if (fromMillis != 0) {
            request.addFromMillis(fromMillis);
        }
        if (toMillis != 0) {
            request.addToMillis(toMillis);
        }
        return request;
    }

    /**
     * The callToken is copied onto whichever object is posted, so a subscriber can discard replies
     * to older requests.
     */
    public Call requestGetListaOperazioni(String token, final RequestGetListaOperazioni listaOperazioniRequest, final long callToken) {

        Call<String> call = null;
        String body = JacksonUtils.toJson(listaOperazioniRequest);
        LogUtils.logInfo(TAG, body);
        try {
            String toSign = body + "POST" + "/ib/content/api/app/listaoperazioni/getListaOperazioni";
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", toSign);
            String auth = "Bearer " + token;

            call = mInterfaceImpl.callGetListaOperazioni(signature, auth, CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", body));

            call.enqueue(new AbstractCallback<ResponseGetListaOperazioni, ErrorGetListaOperazioni>(ResponseGetListaOperazioni.class, ErrorGetListaOperazioni.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListaOperazioni payload) {
                    // A null payload is still posted, but without a callToken, since there is no
                    // object to stamp.
                    if (payload != null) {
                        payload.setCallToken(callToken);
                    }
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaOperazioni errorPayload) {
                    // A missing error body is replaced by an empty ErrorGetListaOperazioni, so
                    // subscribers always receive an error carrying the callToken.
                    if (errorPayload == null) {
                        errorPayload = new ErrorGetListaOperazioni();
                    }
                    errorPayload.setCallToken(callToken);
                    mBusNetwork.post(errorPayload);
                }

                @Override
                public void onError(final int httpStatusCode) {
                    final String network_error = (httpStatusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorGetListaOperazioni Error = new ErrorGetListaOperazioni(httpStatusCode, network_error);
                    // The token is set here too, so HTTP and internal failures can be matched to
                    // their request just like server errors.
                    Error.setCallToken(callToken);
                    mBusNetwork.post(Error);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return call;
    }
}
