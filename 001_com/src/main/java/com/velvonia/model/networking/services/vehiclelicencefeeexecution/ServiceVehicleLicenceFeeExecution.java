package com.velvonia.model.networking.services.vehiclelicencefeeexecution;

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
 * Pays a simulated vehicle licence fee for a logged-in customer. The outcome is posted on the
 * network bus as a ResponseVehicleLicenceFeeExecution or, since no more specific error class
 * exists for this call, an ErrorNetwork.
 */
public class ServiceVehicleLicenceFeeExecution {

    private static final String TAG = "ServiceVehicleLicenceFeeExecution";
    private static final String PATH = "/ib/content/api/app/taxes/vehicleLicenceFeeExecution";

    private final ServiceVehicleLicenceFeeExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceVehicleLicenceFeeExecution(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceVehicleLicenceFeeExecutionInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pTipoCredenziale goes unchanged into the TipoCredenziale header; null leaves it out. The
     * outcome is posted on the network bus.
     */
    public void requestVehicleLicenceFeeExecution(String pToken, RequestVehicleLicenceFeeExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "requestVehicleLicenceFeeExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callVehicleLicenceFeeExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseVehicleLicenceFeeExecution, ErrorNetwork>(ResponseVehicleLicenceFeeExecution.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseVehicleLicenceFeeExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceVehicleLicenceFeeExecutionInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callVehicleLicenceFeeExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
