package com.velvonia.model.networking.services.masterpass.pagaOra;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.pagaOra.request.RequestPagaOra;
import com.velvonia.model.networking.services.masterpass.pagaOra.response.ResponsePagaOra;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Pays a pending Masterpass checkout in the background. Unlike the other wallet services the call
 * runs on the caller's thread: the reply is returned and a failure is thrown, because the
 * background payment flow needs the outcome before it can notify the user.
 */
public class ServicePagaOra extends AbstractNetworkService {

    private static final String TAG = "ServicePagaOra";

    private final PagaOraInterface mInterfaceImpl;

    public ServicePagaOra(EventBus busNetwork, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(PagaOraInterface.class);
    }

    /**
     * Blocks until the server answers. A server or network error is thrown as
     * ErrorNetworkException; any other failure is logged and gives null.
     */
    public ResponsePagaOra callPagaOra(String token, RequestPagaOra request, String path, String tipoCredenziale)
            throws ErrorNetworkException {
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "callPagaOra");
        try {
            return execute(mInterfaceImpl.callPagaOra(getIspSignature(path, body, "POST"), "Bearer " + token, path,
                    tipoCredenziale, getEncryptedBody(body)), body, ResponsePagaOra.class, ErrorNetwork.class);
        } catch (ErrorNetworkException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public interface PagaOraInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callPagaOra(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token,
                @Url String path, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
