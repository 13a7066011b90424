package com.velvonia.model.networking.services.loansList;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Loads the instalment credit contract and the loans of the customer. The call has no parameters,
 * so the body is an empty JSON object.
 */
public class ServiceGetLoansListNetwork {

    private static final String TAG = "ServiceGetLoansListNetwork";
    private static final String PATH = "/ib/content/api/app/creditirateali/listaPrestiti";

    private final ServiceGetLoansListNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetLoansListNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceGetLoansListNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseGetLoansListNetwork or the ErrorLoansList on the network bus; nothing is
     * returned.
     */
    public void callGetLoansList(String pToken) {
        final String payload = "{}";
        LogUtils.logInfo(TAG, "callGetLoansList: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callGetLoansList(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseGetLoansListNetwork, ErrorLoansList>(ResponseGetLoansListNetwork.class, ErrorLoansList.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetLoansListNetwork pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorLoansList pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorLoansList(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceGetLoansListNetworkInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callGetLoansList(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
