package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Simulates a Jiffy payment to a merchant. The caller picks the path (logged in or prelogin) together with the token. The call is
 * either queued, with the outcome posted on the bus, or run on the caller's thread for the
 * payments made in the background.
 */
public class ServiceBuyerPaymentSimulation extends AbstractNetworkService {

    private static final String TAG = "ServiceBuyerPaymentSimulation";

    private final BuyerPaymentSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBuyerPaymentSimulation(EventBus busNetwork, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(BuyerPaymentSimulationInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Posts the ResponseBuyerPaymentSimulation or the ErrorBuyerPaymentSimulation on the network bus.
     */
    public void requestBuyerPaymentSimulation(String token, RequestBuyerPaymentSimulation request, String path, String tipoCredenziale) {
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "requestBuyerPaymentSimulation");
        try {
            mInterfaceImpl.callBuyerPaymentSimulation(getIspSignature(path, body, "POST"), "Bearer " + token, path, tipoCredenziale,
                    getEncryptedBody(body)).enqueue(new AbstractCallback<ResponseBuyerPaymentSimulation, ErrorBuyerPaymentSimulation>(ResponseBuyerPaymentSimulation.class, ErrorBuyerPaymentSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBuyerPaymentSimulation response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorBuyerPaymentSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBuyerPaymentSimulation(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Blocks until the server answers. A server or network error is thrown as
     * ErrorNetworkException; any other failure is logged and gives null.
     */
    public ResponseBuyerPaymentSimulation requestSynchronousBuyerPaymentSimulation(String token, RequestBuyerPaymentSimulation request, String path, String tipoCredenziale)
            throws ErrorNetworkException {
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "requestSynchronousBuyerPaymentSimulation");
        try {
            return execute(mInterfaceImpl.callBuyerPaymentSimulation(getIspSignature(path, body, "POST"), "Bearer " + token, path,
                    tipoCredenziale, getEncryptedBody(body)), body, ResponseBuyerPaymentSimulation.class, ErrorBuyerPaymentSimulation.class);
        } catch (ErrorNetworkException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public interface BuyerPaymentSimulationInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callBuyerPaymentSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token,
                @Url String path, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
