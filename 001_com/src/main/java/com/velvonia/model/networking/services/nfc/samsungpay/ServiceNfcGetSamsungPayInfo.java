package com.velvonia.model.networking.services.nfc.samsungpay;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.GetSamsungPayInfoErrorNetwork;
import com.velvonia.model.networking.services.nfc.samsungpay.request.RequestNfcGetSamsungPayInfo;
import com.velvonia.model.networking.services.nfc.samsungpay.response.ResponseNfcGetSamsungPayInfo;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads what Samsung Pay needs to add a card of the customer.
 */
public class ServiceNfcGetSamsungPayInfo {

    private static final String TAG = "ServiceNfcGetSamsungPayInfo";
    private static final String PATH = "/ib/content/api/app/nfc/getSamsungPayInfo";

    private final ServiceNfcGetSamsungPayInfoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceNfcGetSamsungPayInfo(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceNfcGetSamsungPayInfoInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseNfcGetSamsungPayInfo or the GetSamsungPayInfoErrorNetwork on the network
     * bus; nothing is returned.
     */
    public void callGetSamsungPayInfo(String pToken, RequestNfcGetSamsungPayInfo pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callGetSamsungPayInfo: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetSamsungPayInfo(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseNfcGetSamsungPayInfo, GetSamsungPayInfoErrorNetwork>(ResponseNfcGetSamsungPayInfo.class, GetSamsungPayInfoErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseNfcGetSamsungPayInfo pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(GetSamsungPayInfoErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new GetSamsungPayInfoErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceNfcGetSamsungPayInfoInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetSamsungPayInfo(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
