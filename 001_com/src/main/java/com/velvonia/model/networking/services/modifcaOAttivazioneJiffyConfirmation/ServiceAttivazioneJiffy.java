/*
 * Confirms a change or activation by POSTing to one fixed path, and reports the result only on the
 * EventBus passed to the constructor. requestAttivaJiffyProfile serializes the request, signs
 * payload + "POST" + path with HMAC, encrypts the same JSON with AES, and enqueues the Retrofit
 * call with the bearer token and a TipoCredenziale header. The callback posts either a
 * ResponseAttivazioneJiffyNetwork or an ErrorAttivazioneJiffyConfirmation.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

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
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceAttivazioneJiffy {
    private final EventBus mBusNetwork;
    private final AttivaJiffyProfileInterface mInterfaceImpl;

    public ServiceAttivazioneJiffy(EventBus busNetwork, OkHttpClient httpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(httpClient).create(AttivaJiffyProfileInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /***
     * Chiamata per attivare il jiffy profile
     * @param requestAttivazioneJiffyNetwork
     */
    public void requestAttivaJiffyProfile(String atf, final RequestAttivazioneJiffyNetwork requestAttivazioneJiffyNetwork, final String tipoCredenziale) {
        String requestJSonPayload = JacksonUtils.toJson(requestAttivazioneJiffyNetwork);
        // Must match the @POST value in AttivaJiffyProfileInterface: only this path, not a full
        // URL, is signed, so changing one alone makes the signature cover a path the request does
        // not use. For example, payload {"idOp":"x"} is signed as {"idOp":"x"}POST followed by
        // this path.
        final String pathEndPoint = "/ib/content/api/app/jiffy/modificaOAttivazioneJiffyConfirmation";
        try {

            // atf is the bearer token; a null atf gives "Bearer null" rather than an error.
            String bearerTokenParam = "Bearer " + atf;
            // Firma HMAC di body + metodo + path, body cifrato
            Call<String> jiffyAttivaHttpsCall =
                    mInterfaceImpl.callAttivaJiffyProfile(
                            CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestJSonPayload + "POST" + pathEndPoint),
                            bearerTokenParam, tipoCredenziale,
                            CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJSonPayload));

            jiffyAttivaHttpsCall.enqueue(new AbstractCallback<ResponseAttivazioneJiffyNetwork, ErrorAttivazioneJiffyConfirmation>(ResponseAttivazioneJiffyNetwork.class, ErrorAttivazioneJiffyConfirmation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAttivazioneJiffyNetwork object) {
                    // The parsed response is posted bare, so subscribers pick it up by its class.
                    mBusNetwork.post(object);
                }

                @Override
                public void onError(int responseCode) {
                    String message;
                    // Zero or below maps to the internal message for the anonymous callback class;
                    // positive codes such as 401 map to "Errore HTTP".
                    if (responseCode <= 0) {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    } else {
                        message = "Errore HTTP";
                    }
                    mBusNetwork.post(new ErrorAttivazioneJiffyConfirmation(responseCode, message));
                }

                @Override
                public void onErrorNetwork(ErrorAttivazioneJiffyConfirmation error) {
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Only logged: a failure here posts nothing, so no event reaches subscribers.
            LogUtils.logThrowable(e);
        }
    }


    /***
     * Interface per retrofit per la conferma di modifica o attivazione Jiffy
     */
    public interface AttivaJiffyProfileInterface {

        @Headers({"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/jiffy/modificaOAttivazioneJiffyConfirmation")
        Call<String> callAttivaJiffyProfile(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String bearerToken, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
