/*
 * Fetches the update dates from a fixed GET endpoint and reports the outcome only through the
 * EventBus. The constructor builds a Retrofit proxy of NetworkInterface from the given
 * OkHttpClient. getDataAggiornamento signs the path, adds an optional bearer token and enqueues
 * the call asynchronously; the callback then posts the response, a server error, or an error built
 * from the failure code.
 */
package com.velvonia.model.networking.services.recuperaDataAggiornamento;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public class ServiceGetRecuperaDataAggiornamento {

    private final EventBus mBusNetwork;
    private NetworkInterface mInterfaceImpl;

    public ServiceGetRecuperaDataAggiornamento(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofitBuilder = Injection.getRetrofit(client);
        mInterfaceImpl = retrofitBuilder.create(NetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Metodo di accesso al servizio che recupera le date di aggiornamento
     *
     * @param accessToken token di accesso; se vuoto la richiesta parte senza Authorization
     */
    public void getDataAggiornamento(String accessToken) {
        // Keeps its initial value if signing fails below, and the request is still sent.
        String signature = "";
        try {
            // The signed text is the HTTP method followed by the same path declared on
            // NetworkInterface, so the two must change together.
            signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", "GET/ib/content/api/app/timestampService/recuperaDataAggiornamento");
        } catch (Exception getProfileException) {
            LogUtils.logThrowable(getProfileException);
        }

        // Retrofit omits a header whose value is null, so a null or empty token sends no
        // Authorization header; for example, "abc" becomes "Bearer abc".
        if (accessToken == null || accessToken.isEmpty()) {
            accessToken = null;
        } else {
            accessToken = "Bearer " + accessToken;
        }

        try {
            mInterfaceImpl.getDataAggiornamento(signature, accessToken).enqueue(new AbstractCallback<ResponseRecuperaDataAggiornamento, ErrorRecuperaDataAggiornamento>(ResponseRecuperaDataAggiornamento.class, ErrorRecuperaDataAggiornamento.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseRecuperaDataAggiornamento response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorRecuperaDataAggiornamento error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // Positive codes are HTTP statuses, so 404 gives "Errore HTTP" with code 404;
                    // zero or negative codes get the internal message, where getClass() names this
                    // anonymous callback class.
                    String messageLog = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRecuperaDataAggiornamento(errorCode, messageLog));
                }
            });
        } catch (Exception getPushException) {
            // Failures while building or enqueuing the call are only logged, and no event reaches
            // the bus for this request.
            LogUtils.logThrowable(getPushException);

        }

    }

    public interface NetworkInterface {

        @GET("/ib/content/api/app/timestampService/recuperaDataAggiornamento")
        @Headers("CALLER: INIT")
        Call<String> getDataAggiornamento(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String accessToken);
    }
}
