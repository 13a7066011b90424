package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the products of the customer with their settings. The request has no parameters.
 */
public class PrelievoStrutturaImpostazioneProdottiService {

    private static final String TAG = "PrelievoStrutturaImpostazioneProdottiService";
    private static final String PATH = "/ib/content/api/app/myprofile/prelievoStrutturaImpostazioneProdotti";

    private final PrelievoStrutturaImpostazioneProdottiServiceInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public PrelievoStrutturaImpostazioneProdottiService(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(PrelievoStrutturaImpostazioneProdottiServiceInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the PrelievoStrutturaImpostazioneProdottiPojo or the
     * ErrorPrelievoStrutturaImpostazioneProdotti on the network bus; nothing is returned.
     */
    public void callPrelievoStrutturaInformazioneProdotti(String pToken, GenericPayload pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callPrelievoStrutturaInformazioneProdotti: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPrelievoStrutturaInformazioneProdotti(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<PrelievoStrutturaImpostazioneProdottiPojo, ErrorPrelievoStrutturaImpostazioneProdotti>(PrelievoStrutturaImpostazioneProdottiPojo.class, ErrorPrelievoStrutturaImpostazioneProdotti.class, mBusNetwork) {

                @Override
                public void onSuccess(PrelievoStrutturaImpostazioneProdottiPojo pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPrelievoStrutturaImpostazioneProdotti pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPrelievoStrutturaImpostazioneProdotti(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface PrelievoStrutturaImpostazioneProdottiServiceInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callPrelievoStrutturaInformazioneProdotti(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
