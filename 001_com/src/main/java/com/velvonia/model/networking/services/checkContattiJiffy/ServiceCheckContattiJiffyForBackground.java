/*
 * Sends the contacts-check request to an endpoint URL chosen for each call and answers through the
 * event bus with a ContentCriptato object, not a parsed response. The constructor stores a flag
 * that is copied into each ContentCriptato built here. On success the raw response body is posted
 * as received. On an error status or a transport failure, the caller's fallback object is posted
 * if one was given. Otherwise a replacement response with an empty contact list is built,
 * encrypted and posted.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.contentcriptato.ContentCriptato;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceCheckContattiJiffyForBackground {


    private final String TAG = "ServiceCheckContattiJiffyForBackground";
    /**
     * Set once in the constructor and copied into the ContentCriptato objects built by this
     * instance.
     */
    private boolean flagService;

    public ServiceCheckContattiJiffyForBackground(final EventBus busNetwork,
                                                  final OkHttpClient httpClient,
                                                  Boolean flag) {
        this.mInterfaceImpl = Injection.getRetrofit(httpClient).create(CheckContattiJiffyForBackgroundInterface.class);
        this.mBusNetwork = busNetwork;
        this.flagService = flag;
    }

    public interface CheckContattiJiffyForBackgroundInterface {
        @Headers("CALLER: INIT")
        @POST()
        Call<String> callCheckContattiJiffyForBackground(@Header("X-ISP-Signature") String xISPSignature,
                                                         @Header("Authorization") String accessToken,
                                                         @Url String url,
                                                         @Body String requestPayload);
    }

    private final CheckContattiJiffyForBackgroundInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * urlEndPoint is both the request URL and part of the signed text, so the two always agree.
     * contentCriptato is not sent; it is only the object posted when the call fails. Exceptions
     * while building the call are logged and nothing is posted.
     */
    public void requestCheckContattiJiffyBackgroundService(final String accessToken,
                                                           final RequestCheckContattiJiffyNetwork requestCheckTwiceJiffy,
                                                           String urlEndPoint,
                                                           ContentCriptato contentCriptato) {

        final String requestPayload = JacksonUtils.toJson(requestCheckTwiceJiffy);

        LogUtils.logInfo(TAG, " " + requestPayload);

        try {

            this.mInterfaceImpl.callCheckContattiJiffyForBackground(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestPayload +
                            "POST" +
                            urlEndPoint),
                    "Bearer " + accessToken,
                    urlEndPoint,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestPayload)
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {

                        // Only successful responses are logged to the event logger here.
                        ServiceEventLogger.logResponseEvent(response, call);

                        try {

                            // The body is passed on as received, with no decrypting or parsing
                            // done here.
                            ContentCriptato contentCriptato = new ContentCriptato();
                            contentCriptato.setContent(response.body());
                            contentCriptato.setFlagtoService(flagService);

                            mBusNetwork.post(contentCriptato);

                        } catch (Exception e) {

                            // Here contentCriptato is the method parameter, because the local one
                            // above is scoped to the try block.
                            handleFallback(response, contentCriptato);

                        }

                    } else {

                        handleFallback(response, contentCriptato);

                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // A transport failure has no response, so a rebuild starts from an empty
                    // response.
                    handleFallback(null, contentCriptato);

                }

                /**
                 * Pubblica il content ricevuto se presente, altrimenti ricostruisce
                 * una risposta con la lista contatti vuota
                 * */
                private void handleFallback(Response<String> response, ContentCriptato contentCriptato) {

                    if (contentCriptato != null) {
                        postContentCriptato(contentCriptato);
                    } else {
                        postLegacyResponse(response);
                    }
                }

                private void postContentCriptato(ContentCriptato contentCriptato) {
                    mBusNetwork.post(contentCriptato);
                }

                @Deprecated
                private void postLegacyResponse(Response<String> response) {

                    ResponseCheckContattiJiffyNetwork allResponse = new ResponseCheckContattiJiffyNetwork();

                    if (response != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body()));

                            allResponse = JacksonUtils
                                    .fromJson(String.valueOf(jsonObject).getBytes(), ResponseCheckContattiJiffyNetwork.class);

                        } catch (Exception e) {

                            LogUtils.logInfo(TAG, "An error occurs deserializing ResponseCheckContattiJiffyNetwork");

                        }
                    }
                    ResponseCheckContattiJiffyPayload payload = null;

                    if (allResponse.getPayload() != null) {
                        payload = allResponse.getPayload();
                    } else {
                        payload = new ResponseCheckContattiJiffyPayload();
                    }

                    // Replaces the list rather than clearing it, so a payload taken from the
                    // response keeps its other fields but loses every contact.
                    payload.setUtenti(new ArrayList<>());
                    allResponse.setPayload(payload);
                    String res = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", JacksonUtils.toJson(allResponse));

                    ContentCriptato contentCriptato = new ContentCriptato();
                    contentCriptato.setContent(res);
                    contentCriptato.setFlagtoService(flagService);
                    mBusNetwork.post(contentCriptato);
                }
            });

        } catch (Exception ex) {

            LogUtils.logThrowable(ex);
        }

    }

}
