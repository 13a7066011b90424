/*
 * Sends the card activation simulation request and reports its outcome on an EventBus. The request
 * JSON is HMAC-signed with "POST" and the URL constant appended, AES-encrypted into the body, and
 * sent with a bearer token. Unlike the confirmation call, it sends no credential-type header. When
 * the queued call finishes, the callback posts to the bus the parsed response, the parsed
 * ErrorConfermaAttivazioneCartaSimulation, or one built from the HTTP code.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCartaSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceConfermaAttivazioneCartaSimulation {
    /**
     * Shared by the POST annotation and the signing step, so path and signature cannot drift
     * apart.
     */
    private static final String URL = "/ib/content/api/app/transferAttivazione/confermaAttivazioneCartaSimulation";
    private final EventBus mBusNetwork;

    public interface ConfermaAttivazioneCartaSimulationInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = URL)
        Call<String> callConfermaAttivazioneCartaSimulation(@Header(value = "X-ISP-Signature") String header,
                                                            @Header(value = "Authorization") String accessToken,
                                                            @Body String request);

    }

    /**
     * Assigned once in the constructor from the Retrofit instance for the given client.
     */
    private ConfermaAttivazioneCartaSimulationInterface mInterfaceImpl;

    public ServiceConfermaAttivazioneCartaSimulation(EventBus busServiceNetwork, OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaAttivazioneCartaSimulationInterface.class);
        this.mBusNetwork = busServiceNetwork;
    }

    /**
     * Asynchronous: nothing is returned, and the outcome arrives on the bus after the call
     * completes.
     */
    public void requestConfermaAttivazioneCartaSimulation(final String accessToken, RequestConfermaAttivazioneCartaSimulation request) {
        String encryptedRequestJSON = JacksonUtils.toJson(request);

        try {
            // For a request serialized as {} the signed text is
            // {}POST/ib/content/api/app/transferAttivazione/confermaAttivazioneCartaSimulation;
            // the plaintext is signed, and the encrypted form is only sent.
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", encryptedRequestJSON+"POST"+URL);
            Call<String> call = mInterfaceImpl.callConfermaAttivazioneCartaSimulation(signature, "Bearer " + accessToken, CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", encryptedRequestJSON));
            // The two classes passed here let the callback parse a success reply or an error body
            // into the matching type before the methods below run.
            call.enqueue(new AbstractCallback<ResponseConfermaAttivazioneCartaSimulation, ErrorConfermaAttivazioneCartaSimulation>(ResponseConfermaAttivazioneCartaSimulation.class, ErrorConfermaAttivazioneCartaSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseConfermaAttivazioneCartaSimulation resp) {
                    mBusNetwork.post(resp);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaAttivazioneCartaSimulation err) {
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int httpErrorCode) {
                    // A positive code such as 503 yields "Errore HTTP"; zero or below yields the
                    // internal message for the anonymous callback class.
                    String message = httpErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorConfermaAttivazioneCartaSimulation(httpErrorCode, message));
                }
            });
        } catch (Exception e) {
            // Any exception while signing, encrypting or queueing is logged and dropped, so the
            // bus receives no event.
            LogUtils.logThrowable(e);
        }
    }
}
