/*
 * Sends a PFM tag-association request asynchronously and reports the outcome on an EventBus rather
 * than through the return value. The constructor builds a Retrofit implementation of the nested
 * interface from the given OkHttpClient. callAssociteTag then turns the request into JSON, signs
 * that JSON together with the method and path using HMAC, encrypts the JSON with AES and enqueues
 * the POST. The callback posts either the response or a PfmAssociateTagErrorNetwork on the same
 * bus, so callers subscribe to those event types instead of reading the returned Call.
 */
package com.velvonia.model.networking.services.pfm.associatetag;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequest;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Servizio di associazione dei tag PFM
 */
public class ServicePfmAssociateTagNetwork {

    /**
     * Classe da usare in fase di log
     */
    private final static String TAG = ServicePfmAssociateTagNetwork.class.getSimpleName();

    /**
     * Bus Eventi
     */
    private final EventBus mBusNetwork;

    /**
     * Interfaccia
     */
    private ServicePfmAssociateTagNetworkInterface mInterfaceImpl;

    /**
     * Costruttore
     */
    public ServicePfmAssociateTagNetwork(final EventBus busNetwork,
                                         final OkHttpClient okHttpClient) {
        // Injection supplies the Retrofit instance for this client; the interface proxy is created
        // once here and reused for every call.
        Retrofit retrofitImpl = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofitImpl.create(ServicePfmAssociateTagNetworkInterface.class);

        this.mBusNetwork = busNetwork;
    }

    /**
     * Interfaccia del servizio
     */
    public interface ServicePfmAssociateTagNetworkInterface {

        /**
         * Call
         */
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/entrateuscite/associateTag")
        Call<String> callAssociteTag(@Header("X-ISP-Signature") String xIspSignature,
                                     @Header("Authorization") String authorization,
                                     @Body String body);
    }

    /**
     * Call; l'esito viene pubblicato sul bus eventi
     */
    public Call<String> callAssociteTag(final String jwtToken, final PfmAssociateTagRequest request) {
        LogUtils.logInfo(TAG, "callAssociteTag");
        Call<String> call = null;

        // The request is serialized once, and this single JSON string is both the signature input
        // and the plaintext that gets encrypted, so both describe the same bytes.
        final String jsonPayload = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, jsonPayload);

        try {
            final String authorization = "Bearer " + jwtToken;
            // The signed text is the plain JSON followed directly by "POST" and the path, with no
            // separator; the path repeats the @POST value above, so a change to one needs the same
            // change here.
            final String signatureString = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    jsonPayload + "POST/ib/content/api/app/entrateuscite/associateTag");
            // The request body is the AES-encrypted JSON, while the signature covers the
            // unencrypted JSON.
            final String encryptedPayload = CryptNetworkUtils
                    .encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);
            // Arguments follow the interface order: the HMAC goes to the X-ISP-Signature header,
            // the bearer token to Authorization and the encrypted text to the body.
            call = mInterfaceImpl.callAssociteTag(signatureString, authorization, encryptedPayload);

            // Asynch
            call.enqueue(new AbstractCallback<PfmAssociateTagResponse, PfmAssociateTagErrorNetwork>(
                    PfmAssociateTagResponse.class,
                    PfmAssociateTagErrorNetwork.class,
                    mBusNetwork) {
                // Receives a PfmAssociateTagResponse, the class given to AbstractCallback above,
                // and posts it unchanged.
                @Override
                public void onSuccess(PfmAssociateTagResponse response) {
                    ServicePfmAssociateTagNetwork.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(PfmAssociateTagErrorNetwork errorNetwork) {
                    ServicePfmAssociateTagNetwork.this.mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive code is treated as an HTTP status and gets a generic message,
                    // while zero or a negative code gets ErrorNetwork's internal message; for
                    // example, 500 gives "Errore HTTP" and 0 gives the internal text.
                    String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServicePfmAssociateTagNetwork.this.mBusNetwork.post(new PfmAssociateTagErrorNetwork(errorCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // If JSON, signing, encryption or call creation throws, the exception is only logged
            // and nothing is posted on the bus.
            LogUtils.logThrowable(e);
        }

        // Returns the enqueued Call, or null when an exception happened before the call was
        // created.
        return call;
    }
}
