package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sends a prelogin deposit to a SmartSave. It behaves like ServiceDepositPrelogin except for the
 * path and the extra reportID.
 */
public class ServiceDepositPreloginSmartsave {

    private final ServiceDepositPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The Retrofit interface is created over the given OkHttpClient. The bus receives every result
     * posted by requestDepositPrelogin.
     */
    public ServiceDepositPreloginSmartsave(EventBus busNetwork, OkHttpClient tokenOkHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(tokenOkHttpClient).create(ServiceDepositPreloginInterface.class);
        mBusNetwork = busNetwork;
    }


    /**
     * Metodo preposto alla chiamata al servizio di deposito prelogin su uno SmartSave
     *
     * @param authToken,    token di autorizzazione, passato nell'HEADER della richiesta
     * @return la chiamata avviata, oppure null in caso di errore
     */
    public Call requestDepositPrelogin(String authToken, String reportCode, String reportCodeParent, ResponseListTargetsPayload.Target target, BigDecimal depositAmount, BigDecimal freeAmount, String reportID) {

        //creazione dell'oggetto di richiesta da passare al servizio di deposito. Si tratta di un POJO (bean) che rappresenta il JSON di partenza della richiesta, e verrà trasformato nella stringa JSON
        RequestDepositPreloginSmartsave requestDepositPrelogin;
        // Only the code of the target is copied into a new Target, with the last-update date set
        // to null. The caller's object is not modified.
        if(target!=null){
            ResponseListTargetsPayload.Target targetLightweight = new ResponseListTargetsPayload.Target();
            targetLightweight.setCode(target.getCode());
            targetLightweight.setDateLastRecordUpdate(null);
            requestDepositPrelogin = new RequestDepositPreloginSmartsave(reportCode, reportCodeParent, targetLightweight, depositAmount, freeAmount,reportID);
        }else{
            // With no target, the field stays null and NON_NULL leaves it out of the payload JSON.
            requestDepositPrelogin = new RequestDepositPreloginSmartsave(reportCode, reportCodeParent, target, depositAmount, freeAmount,reportID);
        }


        // conversione dell'oggetto di richiesta in JSON
        String json = JacksonUtils.toJson(requestDepositPrelogin);
        LogUtils.logInfo(ServiceDepositPreloginSmartsave.class.getSimpleName(), json);

        //logica per ottenere la signature. E' necessario sia codificare il payload (cifrarlo) sia costruire la signature HMAC
        // la signature va aggiunta come header alla chiamata
        Call<String> call = null;
        String signatureHeader;
        String encodedAndBase64encoded;
        // cifratura del payload (ossia dell'oggetto del payload, convertito in JSON)
        try {
            String authTokenWithBearer = "Bearer " + authToken;
            String httpMethod = "POST";
            // The HMAC covers the plain JSON, then "POST", then the SmartSave path, joined with no
            // separator. The path here must stay identical to the @POST value below.
            signatureHeader = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", json + httpMethod + "/ib/content/api/app/prelogin/smartsave/versaPrelogin");
            // The body sent is the encrypted JSON, while the signature above is computed over the
            // plain JSON.
            encodedAndBase64encoded = CryptNetworkUtils.encryptAes("PAYLOAD_KEY_PLACEHOLDER", json);
            call = mInterfaceImpl.callDepositPrelogin(signatureHeader, authTokenWithBearer, encodedAndBase64encoded);
            // The response type is the same as for the Salvadanaio deposit. Results are posted
            // later, asynchronously.
            call.enqueue(new AbstractCallback<ResponseDepositPrelogin, ErrorDepositPrelogin>(ResponseDepositPrelogin.class, ErrorDepositPrelogin.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDepositPrelogin response) {
                    // Only an exitCode equal to "ok", ignoring case, posts the response itself.
                    if (response.getExitCode().toLowerCase().equals("ok")){
                        mBusNetwork.post(response);
                    }
                    else{
                        mBusNetwork.post(new ErrorDepositPrelogin(0, ErrorNetwork.Messages.INTERNAL(this.getClass())));
                    }
                }

                @Override
                public void onErrorNetwork(ErrorDepositPrelogin error) {
                    // When the response carries a first ERROR entry, its message key is posted.
                    // Otherwise the error itself, or a generic internal error, is posted.
                    if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null) {
                        mBusNetwork.post(new ErrorDepositPrelogin(error.getCode(), error.getReturnMessages().getERROR()[0].getMessageKey()));
                    } else {
                        mBusNetwork.post(error != null ? error : new ErrorDepositPrelogin(0, ErrorNetwork.Messages.INTERNAL(this.getClass())));
                    }
                }

                @Override
                public void onError(int code) {
                    // A positive code gets the generic HTTP message; zero or negative gets the
                    // internal-error message.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorDepositPrelogin(code, message));
                }
            });
        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is only logged, and nothing is
            // posted on the bus. If it happens before the call is created, null is returned.
            LogUtils.logThrowable(e);
        }

        return call;
    }


    /**
     * Interfaccia che rappresenta la chiamata al servizio di deposito prelogin su uno SmartSave
     */
    public interface ServiceDepositPreloginInterface {

        /**
         * Every request carries the fixed header CALLER: INIT. This path must stay equal to the
         * one signed in requestDepositPrelogin.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/smartsave/versaPrelogin")
        Call<String> callDepositPrelogin(@Header("X-ISP-Signature") String xIspSignatureHeader, @Header("Authorization") String authTokenWithBearer, @Body String body);

    }

}
