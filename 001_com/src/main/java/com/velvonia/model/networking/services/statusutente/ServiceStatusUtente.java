/*
 * Sends the status-utente request and reports the result as events on the EventBus it was built
 * with. The constructor creates the Retrofit proxy from the authenticated client.
 * checkStatusUtente builds an empty request, logs it, signs the plain JSON, encrypts it and
 * enqueues the call. The reply is posted as a ResponseStatusUtente, and either failure hook posts
 * an ErrorStatusUtente.
 */
package com.velvonia.model.networking.services.statusutente;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class ServiceStatusUtente {

    public static final String TAG = "ServiceStatusUtente";
    private NetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The signature and the bearer value go in headers, and the encrypted text goes in the raw
     * body. The reply is received as a String for the callback to map.
     */
    public interface NetInterface {
        @POST(value = "/ib/content/api/sec/statusutente")
        Call<String> call(@Header(value = "X-ISP-Signature") String xISPSignature, @Header(value =
                "Authorization") String headerAuth, @Body String body);
    }

    public ServiceStatusUtente(EventBus busNetwork, OkHttpClient authClient) {
        mInterfaceImpl = Injection.getRetrofit(authClient).create(NetInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The token is the only input, because the body is always the empty request. Nothing is
     * returned; listeners get the outcome from the bus.
     */
    public void checkStatusUtente(String token) {

        // Create the JSON body
        RequestStatusUtente requestStatusUtente = new RequestStatusUtente();
        String jsonStatusUtenteRequest = JacksonUtils.toJson(requestStatusUtente);
        LogUtils.logMessage(TAG + "> " + jsonStatusUtenteRequest);

        // Create the Authorization header
        String headerAuth = "Bearer " + token;

        // The signed text is the unencrypted JSON followed directly by "POST" and the path.
        // Changing the endpoint in the annotation alone would leave the signature computed over
        // the old path.
        try {
            // Sign the request
            String signature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonStatusUtenteRequest + "POST/ib/content/api/sec/statusutente");

            // Encrypt the payload
            String encryptedPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonStatusUtenteRequest);

            // headerAuth is "Bearer " plus the token as given; a null token becomes "Bearer null".
            Call<String> call_service = mInterfaceImpl.call(signature, headerAuth, encryptedPayload);
            // The call runs asynchronously, so the method returns before any of these hooks fires.
            call_service.enqueue(new AbstractCallback<ResponseStatusUtente, ErrorStatusUtente>
                    (ResponseStatusUtente.class, ErrorStatusUtente.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseStatusUtente responseStatusUtente) {
                    mBusNetwork.post(responseStatusUtente);
                }

                @Override
                public void onErrorNetwork(ErrorStatusUtente error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int event) {
                    // For example, event 401 is treated as an HTTP status and posts code 401 with
                    // "Errore HTTP". Event 0 or below posts the internal message named after the
                    // anonymous callback class.
                    String message = event > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorStatusUtente(event, message));
                }
            });
        } catch (Exception e) {
            // Exceptions here are logged and swallowed. No ErrorStatusUtente is posted, so
            // subscribers get no event for this attempt.
            LogUtils.logException(e);
        }
    }
}
