/*
 * Fetches the card list for a logged-in session and reports the outcome as an event on the network
 * EventBus, not as a return value. A cached response for the same path and JSON payload is posted
 * at once and no call is made. Otherwise the payload is signed and encrypted, the Retrofit call
 * runs asynchronously, and its callback posts the result or the error later.
 */
package com.velvonia.model.networking.services.getcardlist;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.RestCache;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetCardList {

    private final RequestGetCardListInterface   mInterfaceImpl;
    private final EventBus                      mBusNetwork;

    public ServiceGetCardList(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        // Retrofit builds the endpoint proxy from the interface annotations once per service
        // instance, using the client passed in.
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(RequestGetCardListInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    public void requestGetCardList(String pToken, RequestGetCardList pArgs) {
        String payload = JacksonUtils.toJson(pArgs);

        String key = "/ib/content/api/app/transferAttivazione/getCardList";
        // The lookup key is the path plus the exact JSON text, so payloads whose serialized text
        // differs in any way never share an entry.
        ResponseGetCardList cached = (ResponseGetCardList) RestCache.getInstance().withKey(key, payload).get();
        if(cached != null){
            mBusNetwork.post(cached);
            return;
        }

        final String HIDDEN_PATH = "/ib/content/api/app/transferAttivazione/getCardList";

        try {
            // The signature covers payload, then "POST", then the path; the body sent is the
            // AES-encrypted payload, not the plain JSON.
            Call<String> call = mInterfaceImpl.callGetCardList(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + HIDDEN_PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetCardList, ErrorGetCardList>(
                            ResponseGetCardList.class,
                            ErrorGetCardList.class,
                            mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetCardList pResult) {
                    if(pResult != null){
                        // Only non-null results are stored, so a later identical request can be
                        // answered from the cache.
                        RestCache.getInstance().withKey(HIDDEN_PATH, payload).put(pResult);
                    }
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetCardList pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive status such as 500 gives "Errore HTTP"; zero or below gets the
                    // internal message built from this callback's class.
                    String description = pStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCardList(pStatusCode, description));
                }
            });

        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is only logged, so subscribers
            // receive no event.
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestGetCardListInterface {

        @POST("/ib/content/api/app/transferAttivazione/getCardList")
        @Headers({"CALLER: INIT"})
        Call<String> callGetCardList(
                @Header("X-ISP-Signature") String pHMACSignature,
                @Header("Authorization") String pBearer,
                @Body String pPayloadJson);

    }
}
