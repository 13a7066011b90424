package com.velvonia.model.networking.services.smartsave.getListaRateSmartsave;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads all the instalments of a Smartsave plan, with no period and no filter.
 */
public class ServiceGetListaRateSmartsave {

    private static final String TAG = "ServiceGetListaRateSmartsave";
    private static final String PATH = "/ib/content/api/app/smartsave/getListaRate";

    private final ServiceGetListaRateSmartsaveInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListaRateSmartsave(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetListaRateSmartsaveInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetListaRateSmartsave or the ErrorGetListaRateSmartsave on the network
     * bus; nothing is returned.
     */
    public void requestGetListaRateSmartsave(String pToken, ResponseGetListaPianiSmartsavePayload pPiano, Rapporto pRapporto) {
        final String payload = JacksonUtils.toJson(new RequestGetListaRateSmartsave(pPiano, pRapporto, 0, 0, null, null));
        LogUtils.logInfo(TAG, "requestGetListaRateSmartsave: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetListaRate(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetListaRateSmartsave, ErrorGetListaRateSmartsave>(ResponseGetListaRateSmartsave.class, ErrorGetListaRateSmartsave.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetListaRateSmartsave pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaRateSmartsave pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListaRateSmartsave(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetListaRateSmartsaveInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetListaRate(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
