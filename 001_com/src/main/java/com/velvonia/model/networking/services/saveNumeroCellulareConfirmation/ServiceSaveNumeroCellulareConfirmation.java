package com.velvonia.model.networking.services.saveNumeroCellulareConfirmation;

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
 * Confirms the change of the Jiffy phone number.
 */
public class ServiceSaveNumeroCellulareConfirmation {

    private static final String TAG = "ServiceSaveNumeroCellulareConfirmation";
    private static final String PATH = "/ib/content/api/app/cellulareJiffyService/saveNumeroCellulareExecution";

    private final ServiceSaveNumeroCellulareConfirmationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSaveNumeroCellulareConfirmation(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceSaveNumeroCellulareConfirmationInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseSaveNumeroCellulareConfirmationNetwork or the
     * ErrorSaveNumeroCellulareConfirmation on the network bus; nothing is returned.
     */
    public void requestSaveNumeroCellulareConfirmation(String pToken, RequestSaveNumeroCellulareConfirmationNetwork pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestSaveNumeroCellulareConfirmation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSaveNumeroCellulareConfirmation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseSaveNumeroCellulareConfirmationNetwork, ErrorSaveNumeroCellulareConfirmation>(ResponseSaveNumeroCellulareConfirmationNetwork.class, ErrorSaveNumeroCellulareConfirmation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSaveNumeroCellulareConfirmationNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorSaveNumeroCellulareConfirmation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSaveNumeroCellulareConfirmation(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceSaveNumeroCellulareConfirmationInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callSaveNumeroCellulareConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
