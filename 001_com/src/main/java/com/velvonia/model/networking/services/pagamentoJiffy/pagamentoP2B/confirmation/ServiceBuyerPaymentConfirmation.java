package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Confirms a simulated Jiffy payment to a merchant; the reply has the same form as the one of a payment to a contact. The caller picks the path (logged in or prelogin) together with the token. The call is
 * either queued, with the outcome posted on the bus, or run on the caller's thread for the
 * payments made in the background.
 */
public class ServiceBuyerPaymentConfirmation extends AbstractNetworkService {

    private static final String TAG = "ServiceBuyerPaymentConfirmation";

    private final BuyerPaymentConfirmationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBuyerPaymentConfirmation(EventBus busNetwork, OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(BuyerPaymentConfirmationInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Posts the ResponsePagamentoJiffyConfirmationNetwork or the ErrorBuyerPaymentConfirmation on the network bus.
     */
    public void requestBuyerPaymentConfirmation(String token, RequestBuyerPaymentConfirmation request, String path, String tipoCredenziale) {
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "requestBuyerPaymentConfirmation");
        try {
            mInterfaceImpl.callBuyerPaymentConfirmation(getIspSignature(path, body, "POST"), "Bearer " + token, path, tipoCredenziale,
                    getEncryptedBody(body)).enqueue(new AbstractCallback<ResponsePagamentoJiffyConfirmationNetwork, ErrorBuyerPaymentConfirmation>(ResponsePagamentoJiffyConfirmationNetwork.class, ErrorBuyerPaymentConfirmation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePagamentoJiffyConfirmationNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorBuyerPaymentConfirmation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBuyerPaymentConfirmation(code, message));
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
    public ResponsePagamentoJiffyConfirmationNetwork requestSynchronousBuyerPaymentConfirmation(String token, RequestBuyerPaymentConfirmation request, String path, String tipoCredenziale)
            throws ErrorNetworkException {
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "requestSynchronousBuyerPaymentConfirmation");
        try {
            return execute(mInterfaceImpl.callBuyerPaymentConfirmation(getIspSignature(path, body, "POST"), "Bearer " + token, path,
                    tipoCredenziale, getEncryptedBody(body)), body, ResponsePagamentoJiffyConfirmationNetwork.class, ErrorBuyerPaymentConfirmation.class);
        } catch (ErrorNetworkException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public interface BuyerPaymentConfirmationInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callBuyerPaymentConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token,
                @Url String path, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
