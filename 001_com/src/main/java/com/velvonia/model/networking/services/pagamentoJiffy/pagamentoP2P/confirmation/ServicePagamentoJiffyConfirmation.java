package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Confirms a simulated Jiffy payment to a contact. The path is the same logged in and in prelogin;
 * only the token differs.
 */
public class ServicePagamentoJiffyConfirmation {

    private static final String TAG = "ServicePagamentoJiffyConfirmation";
    private static final String PATH = "/ib/content/api/app/jiffy/pagamentoJiffyConfirmation";

    private final ServicePagamentoJiffyConfirmationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServicePagamentoJiffyConfirmation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServicePagamentoJiffyConfirmationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponsePagamentoJiffyConfirmationNetwork or the ErrorPagamentoJiffyConfirmation
     * on the network bus; nothing is returned.
     */
    public void requestPagamentoJiffyConfirmation(String pToken, RequestPagamentoJiffyConfirmationNetwork pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestPagamentoJiffyConfirmation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callPagamentoJiffyConfirmation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePagamentoJiffyConfirmationNetwork, ErrorPagamentoJiffyConfirmation>(ResponsePagamentoJiffyConfirmationNetwork.class, ErrorPagamentoJiffyConfirmation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePagamentoJiffyConfirmationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorPagamentoJiffyConfirmation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorPagamentoJiffyConfirmation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePagamentoJiffyConfirmationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callPagamentoJiffyConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
