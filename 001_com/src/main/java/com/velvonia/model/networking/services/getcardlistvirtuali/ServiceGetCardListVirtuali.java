/*
 * Requests the list of virtual cards and posts the outcome on the network EventBus. The caller's
 * request tree is serialized to JSON once. That same string is signed with the method and path,
 * then encrypted as the body, so signature and body always come from identical text. The call runs
 * asynchronously with no caching. The callback posts the parsed response, a parsed error, or an
 * error built from the status code, each as a separate event type for subscribers.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetCardListVirtuali {

    private final RequestGetCardListVirtualiInterface   mInterfaceImpl;
    private final EventBus                              mBusNetwork;

    public ServiceGetCardListVirtuali(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        // One proxy is built per service instance from the annotated interface and the given
        // client.
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(RequestGetCardListVirtualiInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    public void requestGetCardListVirtuali(String pToken, RequestGetCardListVirtuali pArgs) {
        String payload = JacksonUtils.toJson(pArgs);

        // SERVICE SPECIFIC CONSTANTS
        final String URL = "/ib/content/api/app/cartevirtuali/getCardList";

        try {
            // The token is sent with a "Bearer " prefix, and the signature goes in the
            // X-ISP-Signature header.
            Call<String> call = mInterfaceImpl.callGetCardListVirtuali(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + URL),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetCardListVirtuali, ErrorGetCardListVirtuali>(
                    ResponseGetCardListVirtuali.class,
                    ErrorGetCardListVirtuali.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetCardListVirtuali pResult) {
                    // Successful responses are forwarded untouched, and no copy is cached.
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetCardListVirtuali pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // For example, status 503 posts "Errore HTTP" with code 503, while 0 posts the
                    // internal message for this callback's class.
                    String description = pStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCardListVirtuali(pStatusCode, description));
                }
            });

        } catch (Exception e) {
            // Any exception here is logged and swallowed, so the caller sees no event for the
            // request.
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestGetCardListVirtualiInterface {

        @POST("/ib/content/api/app/cartevirtuali/getCardList")
        @Headers({"CALLER: INIT"})
        Call<String> callGetCardListVirtuali(
                @Header("X-ISP-Signature") String pHMACSignature,
                @Header("Authorization") String pBearer,
                @Body String pPayloadJson);

    }
}
