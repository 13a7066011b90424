/*
 * Sends a scandoc request to the backend and reports the outcome only through an EventBus, never
 * as a return value. requestScanDoc serializes the request to JSON once and saves each attached
 * file through ScanDocumentUtils. It then picks the pre-login or the regular endpoint, HMAC-signs
 * the JSON together with the method and path, and AES-encrypts the JSON as the body. The enqueued
 * callback posts either the parsed ResponseScanDocNetwork or an ErrorScandoc on the bus passed to
 * the constructor. Callers must be subscribed to that bus to see any result.
 */
package com.velvonia.model.networking.services.scandoc;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.presentation.views.utils.ScanDocumentUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceScanDocNetwork {

    /**
     * Regular endpoint. The static CALLER header is added to every call, while the signature and
     * bearer token are supplied per request and the body is already an encrypted string.
     */
    public interface ScanDocInterface {
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/scandoc/scandoc")
        Call<String> callScanDocExecution(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String tokenAuth,
                @Body String body);
    }

    /**
     * Has the same method signature as ScanDocInterface, with only the path differing, so
     * requestScanDoc can assign either proxy's Call to a single variable.
     */
    public interface ScanDocInterfacePrelogin {
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/prelogin/scandoc/scandoc")
        Call<String> callScanDocExecution(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String tokenAuth,
                @Body String body);
    }

    private final EventBus mBusNetwork;
    private final ScanDocInterface mInterfaceImpl;
    private final ScanDocInterfacePrelogin mInterfacePreloginImpl;

    /**
     * Both Retrofit proxies are created once, here, from the same Retrofit built by
     * Injection.getRetrofit over the given OkHttpClient.
     */
    public ServiceScanDocNetwork(EventBus busNetwork, final OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        this.mInterfaceImpl = retrofit.create(ScanDocInterface.class);
        this.mInterfacePreloginImpl = retrofit.create(ScanDocInterfacePrelogin.class);
        this.mBusNetwork = busNetwork;
    }

    public void requestScanDoc(String tokenJwt,
                               final RequestScanDocNetwork request) {

        // Serialized once, so the exact same string is logged, signed and encrypted, and the
        // signature covers precisely the plaintext inside the body.
        final String requestAsString = JacksonUtils.toJson(request);

        // This runs before the try block, so a null payload, scandocRequest or file list, or any
        // failure while saving a photo, propagates to the caller and nothing is posted to the bus.
        List<FileScanDoc> filesScanDoc = request.getPayload()
                .getScandocRequest().getFileScanDocs();

        // Each file value is saved before the network call is made, so saving happens whatever the
        // later outcome.
        for (FileScanDoc fileScanDoc: filesScanDoc) {
            ScanDocumentUtils.saveScanPhoto(fileScanDoc.getValue());
        }
        LogUtils.logInfo("ScanDoc", ServiceScanDocNetwork.this.getClass().getSimpleName() + " - Request scandoc: "
                        + requestAsString);
        try {
            String token = "Bearer " + tokenJwt;
            Call<String> call;
            // The signed route depends on whether the user comes from the pre-login flow
            if (Repository.getInstance().isUserFromPreLogin2()){
                // The signed input is the JSON followed directly by "POST" and the path, with no
                // separator. The path here must match the @POST value of the proxy used below, so
                // changing an endpoint means updating both.
                String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
                        requestAsString + "POST/ib/content/api/app/prelogin/scandoc/scandoc");
                String body = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", requestAsString);
                call = mInterfacePreloginImpl.callScanDocExecution(signature, token, body);
            } else {
                String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
                        requestAsString + "POST/ib/content/api/app/scandoc/scandoc");
                String body = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", requestAsString);
                call = mInterfaceImpl.callScanDocExecution(signature, token, body);
            }
            // AbstractCallback is constructed with the success and error classes and the bus.
            // Every override below ends by posting exactly one object to that bus.
            call.enqueue(new AbstractCallback<ResponseScanDocNetwork, ErrorScandoc>(ResponseScanDocNetwork.class, ErrorScandoc.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseScanDocNetwork response) {
                    try {
                        // Success requires the first scandocResponse entry to have at least one
                        // document field set. Later entries, docType, locale and returnStatus play
                        // no part in the check. For example, a first entry carrying only
                        // returnStatus falls to the else branch. A null payload or list, or an
                        // empty list, throws here, and the catch posts the same -1 error.
                        if (response != null && (response.getPayload().getScandocResponse().get(0).getF24Ordinario() != null ||
                                response.getPayload().getScandocResponse().get(0).getF24Semplificato() != null ||
                                response.getPayload().getScandocResponse().get(0).getCartaIdentita() != null ||
                                response.getPayload().getScandocResponse().get(0).getBollettinoPremarcato() != null ||
                                response.getPayload().getScandocResponse().get(0).getMav() != null ||
                                response.getPayload().getScandocResponse().get(0).getRav() != null)) {
                            LogUtils.logInfo("ScanDoc", getClass().getSimpleName()
                                    + " - onSuccess(), OK, not null");
                            // The whole response is posted, so subscribers read the
                            // scandocResponse list themselves.
                            mBusNetwork.post(response);
                        } else {
                            LogUtils.logError("ScanDoc", getClass().getSimpleName()
                                    + " - onSuccess(), KO, NULL RESPONSE");
                            mBusNetwork.post(new ErrorScandoc(-1, "Error scanDoc - onSuccess - null response"));
                        }
                    } catch (Exception ex) {
                        LogUtils.logError("ScanDoc", getClass().getSimpleName()
                                + " - onSuccess(), ERROR: " + ex.getMessage());
                        LogUtils.logThrowable(ex);
                        mBusNetwork.post(new ErrorScandoc(-1, "Error scanDoc - onSuccess - null response"));
                    }
                }

                @Override
                public void onErrorNetwork(ErrorScandoc error) {
                    try {
                        // A null error is replaced with a generic -1 ErrorScandoc, so subscribers
                        // still receive an event.
                        if (error != null) {
                            LogUtils.logInfo("ScanDoc", getClass().getSimpleName()
                                    + " - onFailure(), OK, not null");
                            mBusNetwork.post(error);
                        } else {
                            LogUtils.logError("ScanDoc", getClass().getSimpleName()
                                    + " - onFailure(), KO, NULL ERROR");
                            mBusNetwork.post(new ErrorScandoc(-1, "Error scanDoc - onFailure"));
                        }
                    } catch (Exception ex) {
                        LogUtils.logError("ScanDoc", getClass().getSimpleName()
                                + " - onFailure(), ERROR: " + ex.getMessage());
                        LogUtils.logThrowable(ex);
                        mBusNetwork.post(new ErrorScandoc(-1, "Error scanDoc - onFailure"));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    LogUtils.logError("ScanDoc", getClass().getSimpleName()
                            + " - onFailure(), KO, ERRORCODE " + errorCode);
                    // The code received is passed through unchanged as the code of the posted
                    // ErrorScandoc.
                    mBusNetwork.post(new ErrorScandoc(errorCode, "Error scanDoc"));
                }
            });
        } catch (Exception e) {
            // Covers signing, encryption and call creation. An exception here is only logged, and
            // no event is posted to the bus.
            LogUtils.logThrowable(e);
        }
    }
}
