package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends a RAV payment execution, logged-in or prelogin, like the MAV one. The reply travels with
 * its request: a WrapperResponseRavTransactionExecution on success, a
 * WrapperErrorTransactionExecution on a server error, so that the result screen can offer a retry.
 */
public class ServiceRavTransactionExecution {

    private static final String PATH = "/ib/content/api/app/mavrav/transactionRavExecution";
    private static final String PATH_PRELOGIN = "/ib/content/api/app/prelogin/mavrav/transactionRavExecution";

    private final RequestRavTransactionExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRavTransactionExecution(EventBus pBus, OkHttpClient pClient) {
        mInterfaceImpl = Injection.getRetrofit(pClient).create(RequestRavTransactionExecutionInterface.class);
        mBusNetwork = pBus;
    }

    public void requestRavTransactionExecution(String pToken, RequestRavTransactionExecution pRequest, String pTipoCredenziale) {
        execute(PATH, pToken, pRequest, pTipoCredenziale);
    }

    public void requestRavTransactionExecutionPrelogin(String pToken, RequestRavTransactionExecution pRequest, String pTipoCredenziale) {
        execute(PATH_PRELOGIN, pToken, pRequest, pTipoCredenziale);
    }

    private void execute(String path, String pToken, final RequestRavTransactionExecution pRequest, String pTipoCredenziale) {
        String payload = JacksonUtils.toJson(pRequest);
        try {
            // The signature covers the plain JSON, the method and the path; the body goes out encrypted.
            Call<String> call = mInterfaceImpl.callRavTransactionExecution(
                    path,
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + path),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseRavTransactionExecution, ErrorNetwork>(ResponseRavTransactionExecution.class, ErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRavTransactionExecution pResult) {
                    WrapperResponseRavTransactionExecution result = new WrapperResponseRavTransactionExecution();
                    result.setRequestRavTransactionExecution(pRequest);
                    result.setResponseRavTransactionExecution(pResult);
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork pError) {
                    WrapperErrorTransactionExecution error = new WrapperErrorTransactionExecution();
                    error.setErrorNetwork(pError);
                    error.setParcelable(pRequest);
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int pStatusCode) {
                    // No HTTP answer or an unreadable one: posted without the request, as for MAV.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestRavTransactionExecutionInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callRavTransactionExecution(@Url String path,
                                                 @Header("X-ISP-Signature") String signature,
                                                 @Header("Authorization") String bearer,
                                                 @Header("TipoCredenziale") String tipoCredenziale,
                                                 @Body String body);
    }
}
