/*
 * Performs the pending-process deletion as an encrypted, signed POST and delivers the result only
 * through the EventBus passed to the constructor. The constructor builds the Retrofit
 * implementation of the nested interface over the given OkHttpClient. callDeletePendingProcess
 * turns the request into JSON, encrypts it as the body, signs it and enqueues the call. The
 * callback posts a ResponseDeletePendingProcess or an ErrorDeletePendingProcess, so subscribers
 * for both types must be registered on that bus.
 */
package com.velvonia.model.networking.services.masterpass.deletePendingProcess;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcess;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.response.ResponseDeletePendingProcess;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Gestisce la chiamata all'API per la cancellazione del pending process
 */
public class ServiceDeletePendingProcess {
    private final static String TAG = ServiceDeletePendingProcess.class.getSimpleName();
    private final RequestDeletePendingProcessInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeletePendingProcess(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestDeletePendingProcessInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * jwt goes out as a Bearer token in the Authorization header, and tipoCredenziale is sent
     * unchanged as its own header.
     */
    public void callDeletePendingProcess(String jwt, RequestDeletePendingProcess request, String url, String tipoCredenziale){
        final String jsonRequest = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "callDeletePendingProcess");
        LogUtils.logInfo(TAG, jsonRequest);

        try {
            String auth = "Bearer " + jwt;
            String encryptedData = CryptNetworkUtils.encryptAes("YOUR_PAYLOAD_ENCRYPTION_KEY", jsonRequest);
            // The signed text is the plaintext JSON followed by POST and the url, so it has to use
            // exactly the string later passed as the call address.
            String signatureHeader = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", jsonRequest + "POST" + url);
            // The call runs asynchronously; the classes given to AbstractCallback are the types
            // its success and network-error callbacks receive.
            mInterfaceImpl.callDeletePendingProcess(signatureHeader, auth, url, tipoCredenziale, encryptedData).enqueue(new AbstractCallback<ResponseDeletePendingProcess, ErrorDeletePendingProcess>(ResponseDeletePendingProcess.class, ErrorDeletePendingProcess.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeletePendingProcess response) {
                    ServiceDeletePendingProcess.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDeletePendingProcess error) {
                    ServiceDeletePendingProcess.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // Codes above zero become Errore HTTP, e.g. 500. Zero or a negative code uses
                    // the internal message for this anonymous callback class.
                    String stringError = errorCode > 0 ? "Errore HTTP" : (ErrorNetwork.Messages.INTERNAL(getClass()));
                    ServiceDeletePendingProcess.this.mBusNetwork.post(new ErrorDeletePendingProcess(errorCode, stringError));
                }
            });
        } catch (Exception e) {
            // If building or enqueuing fails, the exception is logged and nothing is posted on the
            // bus.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestDeletePendingProcessInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callDeletePendingProcess(@Header("X-ISP-Signature") String signedPayload, @Header("Authorization") String contentType, @Url String url, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
