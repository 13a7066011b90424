/*
 * Sends a card activation confirmation request and delivers the result through an EventBus instead
 * of a return value. The request is turned into JSON and signed together with "POST" and the URL
 * constant. It is then encrypted as the body and sent with a bearer token and a credential-type
 * header. The queued call's callback posts to the bus the parsed response, the parsed
 * ErrorConfermaAttivazioneCarta, or one built from the HTTP code.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceConfermaAttivazioneCarta {
    /**
     * Used both as the Retrofit path and in the signed text, so the two always match.
     */
    private static final String URL = "/ib/content/api/app/transferAttivazione/confermaAttivazioneCarta";
    private final EventBus mBusNetwork;

    public interface ConfermaAttivazioneCartaInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = URL)
        Call<String> callConfermaAttivazioneCarta(@Header(value = "X-ISP-Signature") String header,
                                                  @Header(value = "Authorization") String accessToken,
                                                  @Header(value = "TipoCredenziale") String tipoCredenziale,
                                                  @Body String request);

    }

    /**
     * Set only in the constructor, from the Retrofit instance built on the given client.
     */
    private ConfermaAttivazioneCartaInterface mInterfaceImpl;

    public ServiceConfermaAttivazioneCarta(EventBus busServiceNetwork, OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaAttivazioneCartaInterface.class);
        this.mBusNetwork = busServiceNetwork;
    }

    /**
     * Returns after queueing, and callers must subscribe to the response and error types to see
     * the outcome. tipoCredenziale goes unchanged into its own header and is not part of the
     * signature.
     */
    public void requestConfermaAttivazioneCarta(final String accessToken, RequestConfermaAttivazioneCarta request, String tipoCredenziale) {
        // Holds plain JSON: it is signed as is and encrypted only when passed as the call's body
        // argument.
        String encryptedRequestJSON = JacksonUtils.toJson(request);

        try {
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", encryptedRequestJSON+"POST"+URL);
            Call<String> call = mInterfaceImpl.callConfermaAttivazioneCarta(signature, "Bearer " + accessToken, tipoCredenziale, CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", encryptedRequestJSON));
            call.enqueue(new AbstractCallback<ResponseConfermaAttivazioneCarta, ErrorConfermaAttivazioneCarta>(ResponseConfermaAttivazioneCarta.class, ErrorConfermaAttivazioneCarta.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseConfermaAttivazioneCarta resp) {
                    mBusNetwork.post(resp);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaAttivazioneCarta err) {
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int httpErrorCode) {
                    // Code 404 gives "Errore HTTP", while 0 or a negative code gives the internal
                    // message for the anonymous callback class.
                    String message = httpErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorConfermaAttivazioneCarta(httpErrorCode, message));
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or queueing are only logged, so no event reaches
            // the bus and subscribers wait in vain.
            LogUtils.logThrowable(e);
        }
    }
}
