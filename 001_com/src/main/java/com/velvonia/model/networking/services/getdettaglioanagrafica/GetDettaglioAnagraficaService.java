/*
 * Sends the profile-details POST request and reports the outcome as events on an EventBus rather
 * than as return values. The constructor builds a Retrofit implementation of the nested interface
 * from the given OkHttpClient. callGetDettaglioAnagrafica serialises the payload to JSON, signs
 * it, sends it AES-encrypted as the body, and enqueues the call. The callback posts either a
 * DettaglioAnagraficaResponse or an ErrorGetDettaglioAnagrafica to the same bus, so subscribers
 * need to listen for both types.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GetDettaglioAnagraficaService {

    private GetDettaglioAnagraficaInterface
        mInterfaceImpl;
    private final EventBus
        mBusNetwork;

    public GetDettaglioAnagraficaService(
        final EventBus iBus,
        OkHttpClient iOkHttpClient) {

        mInterfaceImpl =
            Injection.getRetrofit(iOkHttpClient)
                .create(GetDettaglioAnagraficaInterface.class);
        mBusNetwork = iBus;
    }

    public interface GetDettaglioAnagraficaInterface {

        /**
         * The caller builds the signature header and the encrypted body. This path must stay
         * identical to the path concatenated into the signed string in callGetDettaglioAnagrafica.
         */
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/myprofile/getDettaglioAnagrafica")
        Call<String>
            callGetDettaglioAnagrafica(@Header("X-ISP-Signature") String iSignature,
                                       @Header("Authorization") String iAuthorization,
                                       @Body String iRequest);
    }

    public void callGetDettaglioAnagrafica(final String iAuthToken,
                                           final GenericPayload payload) {

        // The JSON is computed once, so that the signature and the encrypted body cover the same
        // text.
        final String
            data = JacksonUtils.toJson(payload),
            authorization = "Bearer " + iAuthToken;
        try {

            // The HMAC input is the plain JSON followed by the method and path, while the body
            // sent is the AES-encrypted JSON. Changing the endpoint therefore means updating both
            // this string and the annotation.
            final Call<String>
                call = mInterfaceImpl
                .callGetDettaglioAnagrafica(
                    CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", data + "POST/ib/content/api/app/myprofile/getDettaglioAnagrafica"),
                    authorization,
                    CryptNetworkUtils.encryptAes("YOUR_AES_KEY", data));

            // enqueue runs the request off the calling thread, and results arrive through the
            // callback below, which receives both result classes and the bus.
            call.enqueue(
                new AbstractCallback<DettaglioAnagraficaResponse, ErrorGetDettaglioAnagrafica>(
                    DettaglioAnagraficaResponse.class,
                    ErrorGetDettaglioAnagrafica.class,
                    mBusNetwork) {

                    @Override
                    public void onSuccess(DettaglioAnagraficaResponse iPayload) {
                        mBusNetwork.post(iPayload);
                    }

                    @Override
                    public void onErrorNetwork(ErrorGetDettaglioAnagrafica errorPayload) {
                        mBusNetwork.post(errorPayload);
                    }

                    @Override
                    public void onError(int iResponseCode) {

                        // A positive code is an HTTP status, so 500, for example, gives "Errore
                        // HTTP". Zero or a negative code falls back to ErrorNetwork's internal
                        // message, built from this anonymous callback's class.
                        final String errorMessage =
                            (iResponseCode > 0
                                ? "Errore HTTP" :
                                ErrorNetwork
                                    .Messages.INTERNAL(this.getClass()));

                        mBusNetwork
                            .post(new ErrorGetDettaglioAnagrafica(iResponseCode, errorMessage));
                    }
                });
        } catch (Exception iException) {
            // Failures while signing, encrypting or enqueueing are only logged. No event reaches
            // the bus in that case, so subscribers get no reply.
            LogUtils.logThrowable(iException);
        }
    }
}
