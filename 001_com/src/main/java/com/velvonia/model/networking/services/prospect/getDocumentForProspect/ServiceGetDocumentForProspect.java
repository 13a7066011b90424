package com.velvonia.model.networking.services.prospect.getDocumentForProspect;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.response.ResponseGetDocumentForProspect;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Reads a contract document for the prospect to accept, on the path the caller gives.
 */
public class ServiceGetDocumentForProspect {

    private static final String TAG = "ServiceGetDocumentForProspect";

    private final ServiceGetDocumentForProspectInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetDocumentForProspect(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetDocumentForProspectInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetDocumentForProspect or the ErrorGetDocumentForProspect on the network
     * bus; nothing is returned.
     */
    public void callGetDocument(RequestGetDocumentForProspect pRequest, String pToken, String pPath) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callGetDocument: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetDocumentForProspect(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + pPath),
                    pToken != null ? "Bearer " + pToken : "",
                    pPath,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetDocumentForProspect, ErrorGetDocumentForProspect>(ResponseGetDocumentForProspect.class, ErrorGetDocumentForProspect.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetDocumentForProspect pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetDocumentForProspect pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetDocumentForProspect(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetDocumentForProspectInterface {

        @POST
        @Headers({"CALLER: INIT"})
        Call<String> callGetDocumentForProspect(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Url String url, @Body String body);
    }
}
