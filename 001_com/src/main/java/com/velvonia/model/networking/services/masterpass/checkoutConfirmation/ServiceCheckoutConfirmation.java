/*
 * Sends the confirmation step of a checkout payment and reports the outcome asynchronously on an
 * EventBus. The constructor builds a Retrofit implementation of the nested interface from the
 * given OkHttpClient. callCheckoutConfirmation serializes the request to JSON, encrypts it as the
 * body, signs the plaintext with method and URL, and enqueues the POST. The callback posts a
 * ResponseCheckoutConfirmation on success and an ErrorCheckoutConfirmation on either error path.
 */
package com.velvonia.model.networking.services.masterpass.checkoutConfirmation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response.ResponseCheckoutConfirmation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceCheckoutConfirmation {

    private static final String TAG = "ServiceCheckoutConfirmation";
    private final EventBus mBusNetwork;
    private final RequestCheckoutConfirmationInterface mInterfaceImpl;


    public ServiceCheckoutConfirmation(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ServiceCheckoutConfirmation.RequestCheckoutConfirmationInterface.class);
        mBusNetwork = busNetwork;

    }

    /**
     * Chiamata per completare l'operazione di pagamento di masterpass sul servizio di checkout
     */
    public void callCheckoutConfirmation(String token, RequestCheckoutConfirmation requestCheckoutConfirmation, final String url, String tipoCredenziale) {

        String requestCheckoutConfirmationString = JacksonUtils.toJsonString(requestCheckoutConfirmation);
        LogUtils.logInfo(TAG, "callCheckoutConfirmation");

        try {

            // The caller passes the raw token; the Bearer prefix for the Authorization header is
            // added here.
            String auth = "Bearer "+token;
            //Criptazione messaggio
            String payloadCrypted = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestCheckoutConfirmationString);
            //Generazione Hash/HMAC
            String stringForSignature = requestCheckoutConfirmationString+"POST"+url;
            String signature = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", stringForSignature);

            mInterfaceImpl.callCheckoutConfirmation(signature, auth, url, tipoCredenziale, payloadCrypted).enqueue(new AbstractCallback<ResponseCheckoutConfirmation, ErrorCheckoutConfirmation>(ResponseCheckoutConfirmation.class, ErrorCheckoutConfirmation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCheckoutConfirmation success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onErrorNetwork(ErrorCheckoutConfirmation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int status) {
                    // A positive status is treated as an HTTP failure, so 500 gives type 500 with
                    // "Errore HTTP"; zero or below gets the internal message built from the
                    // callback's class.
                    String message = status > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckoutConfirmation(status, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestCheckoutConfirmationInterface {

        /**
         * The CALLER header is fixed. The URL is supplied per call, the encrypted string is the
         * whole body, and the signature, bearer token and credential type travel as headers.
         */
        @Headers("CALLER: INIT")
        @POST
        Call<String> callCheckoutConfirmation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token, @Url String url, @Header("TipoCredenziale") String tipoCrendeziale, @Body String request);

    }
}
