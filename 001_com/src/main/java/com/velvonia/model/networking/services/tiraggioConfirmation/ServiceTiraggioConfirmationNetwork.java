package com.velvonia.model.networking.services.tiraggioConfirmation;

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
 * Confirms a simulated drawdown on the instalment credit line of a logged-in customer. The reply
 * is posted as ResponseTiraggioConfirmationNetwork; every failure is posted as a
 * WrapperErrorTiraggioConfirmation around the ErrorNetwork.
 */
public class ServiceTiraggioConfirmationNetwork {

    private static final String TAG = "ServiceTiraggioConfirmationNetwork";
    private static final String PATH = "/ib/content/api/app/creditirateali/confermaPrestito";

    private final ServiceTiraggioConfirmationNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceTiraggioConfirmationNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceTiraggioConfirmationNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pTipoCredenziale goes unchanged into the TipoCredenziale header; null leaves it out.
     */
    public void callTiraggioConfirmation(String pToken, RequestTiraggioConfirmationNetwork pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callTiraggioConfirmation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callTiraggioConfirmation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseTiraggioConfirmationNetwork, ErrorNetwork>(ResponseTiraggioConfirmationNetwork.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTiraggioConfirmationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork pError) {
                    postError(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    postError(new ErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    private void postError(ErrorNetwork pError) {
        WrapperErrorTiraggioConfirmation wrapper = new WrapperErrorTiraggioConfirmation();
        wrapper.setErrorNetwork(pError);
        mBusNetwork.post(wrapper);
    }

    public interface ServiceTiraggioConfirmationNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callTiraggioConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
