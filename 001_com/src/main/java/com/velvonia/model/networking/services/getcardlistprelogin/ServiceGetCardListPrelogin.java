/*
 * Requests the card list before login and posts the result or an error to the network EventBus. It
 * shares request and response types with the logged-in call but reports failures as its own error
 * type. Unlike that call, it has no cache, so every request goes to the network. The JSON payload
 * is signed together with the method and path, encrypted, and sent asynchronously, and outcomes
 * arrive later through the callback.
 */
package com.velvonia.model.networking.services.getcardlistprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetCardListPrelogin {

    private final RequestGetCardListInterface mInterfaceImpl;
    private final EventBus                    mBusNetwork;

    public ServiceGetCardListPrelogin(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        // The proxy comes from this class's own interface, whose path is the prelogin one.
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(RequestGetCardListInterface.class);
        this.mBusNetwork    = pEventBusNetwork;
    }

    public void requestGetCardListPrelogin(String pToken, RequestGetCardList pArgs) {
        String payload = JacksonUtils.toJson(pArgs);

        // SERVICE SPECIFIC CONSTANTS
        final String URL        = "/ib/content/api/app/prelogin/transferAttivazione/getCardList";

        try {
            Call<String> call = mInterfaceImpl.callGetCardList(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + URL),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetCardList, ErrorGetCardListPrelogin>(
                    ResponseGetCardList.class,
                    ErrorGetCardListPrelogin.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetCardList pResult) {
                    // The result is posted as it is, with nothing cached.
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetCardListPrelogin pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A status such as 404 gives "Errore HTTP"; a code of zero or below gets the
                    // internal message naming this callback's class.
                    String description = pStatusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCardListPrelogin(pStatusCode, description));
                }
            });

        } catch (Exception e) {
            // Exceptions raised before or during enqueuing are logged only, so no error event
            // reaches the bus.
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestGetCardListInterface {

        @POST("/ib/content/api/app/prelogin/transferAttivazione/getCardList")
        @Headers({"CALLER: INIT"})
        Call<String> callGetCardList(
                @Header("X-ISP-Signature") String pHMACSignature,
                @Header("Authorization") String pBearer,
                @Body String pPayloadJson);

    }
}
