/*
 * Sends the outcome request. The caller passes a token and the request inputs; the method builds
 * and serializes the request, signs and encrypts it, and enqueues it on a Retrofit interface
 * created once in the constructor. The reply is not returned to the caller. Success, service
 * errors and HTTP or internal failures are each posted as objects on the EventBus given at
 * construction. The returned Call is null when setup throws.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * [DOC] Nome Servizio : getOutcomeVersamento
 *        Metodo Http    : POST
 *
 */
public class ServiceGetOutcomeVersamento {

    private final EventBus mBusNetwork;
    private final ServiceGetOutcomeVersamentoInterface mInterfaceImpl;

    public ServiceGetOutcomeVersamento(EventBus busNetwork, OkHttpClient httpClient){
        // Retrofit builds the interface implementation from its annotations, and every call goes
        // through the HTTP client passed in here.
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(ServiceGetOutcomeVersamentoInterface.class);
        mBusNetwork = busNetwork;
    }

    public interface ServiceGetOutcomeVersamentoInterface {

        /**
         * Each call carries the fixed CALLER header, while the signature and authorization headers
         * change per call; the body is the encrypted string, not the JSON.
         */
        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/smartsave/getOutcomeVersamento")
        retrofit2.Call<String> callGetOutcomeVersamento(
                @Header("X-ISP-Signature") String signHeader,
                @Header("Authorization") String authHeader,
                @Body String bodyRequestEnc);
    }

    public retrofit2.Call requestGetOutcomeVersamento(String token
            , ResponseGetListaPianiSmartsavePayload responseGetListaPianiSmartsavePayload
            , Rapporto rapportoTrasfOut
            , Rapporto rapportoTrasfIn
            , BigDecimal importoConfirmed
            , BigDecimal saldoDisp
            , boolean flagSalvadanaio) {

        RequestGetOutcomeVersamento requestGetOutcomeVersamento = new RequestGetOutcomeVersamento(responseGetListaPianiSmartsavePayload
                , rapportoTrasfOut
                , rapportoTrasfIn
                , importoConfirmed
                , saldoDisp
                , flagSalvadanaio);

        // The same JSON string is both signed and encrypted; building it again between those steps
        // could make the signature stop matching the body.
        final String requestJson = JacksonUtils.toJson(requestGetOutcomeVersamento);

        // Logs the request JSON before it is encrypted.
        LogUtils.logInfo(ServiceGetOutcomeVersamento.class.getSimpleName(),requestJson);

        retrofit2.Call call = null;
        try {
            // Signature covers body + HTTP method + path
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestJson + "POST/ib/content/api/app/smartsave/getOutcomeVersamento");
            String bearer = "Bearer " + token;
            String iSession = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJson);
            call = mInterfaceImpl.callGetOutcomeVersamento(signature, bearer, iSession);
            call.enqueue(new AbstractCallback<ResponseGetOutcomeVersamento, ErrorGetOutcomeVersamento>(ResponseGetOutcomeVersamento.class, ErrorGetOutcomeVersamento.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetOutcomeVersamento response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetOutcomeVersamento error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int resultCodeHTTP) {
                    // A positive HTTP code gets the generic HTTP message; zero or a negative code
                    // counts as an internal failure and takes its message from
                    // ErrorNetwork.Messages.INTERNAL. Both cases post a plain ErrorNetwork, not
                    // the service-specific error type.
                    String genericMsg = resultCodeHTTP > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorNetwork(resultCodeHTTP, genericMsg));
                }
            });

        } catch (Exception ex) {
            // An exception thrown while signing, encrypting or enqueuing is logged and swallowed.
            // This method posts no event for it, and the caller gets null.
            LogUtils.logThrowable(ex);
            call = null;
        }

        return call;
    }
}
