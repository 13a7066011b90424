/*
 * Sends the authenticated IBAN check and reports the outcome on an event bus instead of returning
 * it. Each call serializes the IBAN to JSON, signs that JSON followed by the method and path with
 * an HMAC, and encrypts the JSON with AES. It then sends the encrypted body through the Retrofit
 * Interface built in the constructor. Replies arrive asynchronously in an AbstractCallback, which
 * posts either the parsed response or an ErrorCheckIban on the shared EventBus. callCheckIban
 * posts the response with a country code filled in, while callCheckIbanByIban posts it wrapped
 * together with the IBAN.
 */
package com.velvonia.model.networking.services.checkIban;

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

public class ServiceCheckIban {

    /**
     * Retrofit proxy for the checkIban endpoint, created once per service from the supplied
     * OkHttpClient.
     */
    private Interface mCallInterface;
    private final EventBus mBusNetwork;

    // Constructor
    public ServiceCheckIban(EventBus busNetwork,
                              OkHttpClient client) {
        // setup services
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        // Every result and error from both calls is posted on this bus, so callers must subscribe
        // to it to see any outcome.
        mBusNetwork = busNetwork;
    }

    /**
     * Chiamata al webServices per verificare se un iban e' valorizzato o meno
     *
     * @param authToken AuthToken
     * @param iban      iban da verificare
     */
    public void callCheckIban(String authToken, final String iban) {
        // Wraps the IBAN so that Jackson writes it as the payload field of the JSON body.
        final RequestCheckIban requestInfo = new RequestCheckIban(iban);
        String jsonRequest = JacksonUtils.serialize(requestInfo);
        LogUtils.logInfo("CHECKIBAN", "ServiceCheckIban, callCheckIban -> serialize >> " + jsonRequest);
        final String headerAuth = "Bearer " + authToken;
        try {
            // la firma copre il body seguito da metodo e path della chiamata
            String token = "POST/ib/content/api/app/transfer/checkIban";
            // The signed text is the plain JSON with the method and path appended. The token must
            // stay equal to the @POST path in Interface, otherwise the signature describes a
            // different call.
            String hmacSignature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonRequest + token);
            // Only the encrypted JSON is sent as the body, while the signature covers the
            // unencrypted form.
            String encrypt = CryptNetworkUtils.encryptAes("AES_ENCRYPTION_KEY_PLACEHOLDER", jsonRequest);
            mCallInterface.callCheckIban(hmacSignature, headerAuth, encrypt).enqueue(new AbstractCallback<ResponseCheckIban, ErrorCheckIban>(ResponseCheckIban.class, ErrorCheckIban.class, mBusNetwork) {

                /**
                 * {@inheritDoc}
                 */
                @Override
                          public void onSuccess(ResponseCheckIban response) {
                              // When the payload's country code is null or empty, it is replaced
                              // by the first two characters of the requested IBAN; for example, an
                              // IBAN starting with "IT60" gives "IT". This relies on the IBAN
                              // having at least two characters.
                              if (response != null && response.getPayload() != null
                                      && (response.getPayload().getCodicePaese()==null || response.getPayload().getCodicePaese().isEmpty())){
                                  //se vuoto o nullo:
                                  //forza il codice paese
                                  response.getPayload().setCodicePaese(iban.substring(0, 2));
                              }
                              mBusNetwork.post(response);
                          }

                          /**
                           * {@inheritDoc}
                           */
                          @Override
                          public void onError(int code) {
                              // A positive code is reported as an HTTP error; a zero or negative
                              // code gets the internal message built for this callback's class.
                              String desc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                              mBusNetwork.post(new ErrorCheckIban(code, desc));
                          }

                          /**
                           * {@inheritDoc}
                           */
                          @Override
                          public void onErrorNetwork(ErrorCheckIban error) {
                              // An error body already parsed as ErrorCheckIban is forwarded
                              // unchanged.
                              mBusNetwork.post(error);
                          }
                      }
            );
        } catch (Exception e) {
            // Failures while serializing, signing, encrypting or queuing the call are only logged,
            // so no event reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }
    /**
     * Chiamata al webServices per verificare se un iban e' valorizzato o meno
     *
     * @param authToken AuthToken
     * @param iban      iban da verificare
     */
    public void callCheckIbanByIban(String authToken, final String iban) {
        final RequestCheckIban requestInfo = new RequestCheckIban(iban);
        String jsonRequest = JacksonUtils.serialize(requestInfo);
        final String headerAuth = "Bearer " + authToken;
        try {
            // la firma copre il body seguito da metodo e path della chiamata
            String token = "POST/ib/content/api/app/transfer/checkIban";
            String hmacSignature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonRequest + token);
            String encrypt = CryptNetworkUtils.encryptAes("AES_ENCRYPTION_KEY_PLACEHOLDER", jsonRequest);
            // Same request and error handling as callCheckIban, but the reply is not modified.
            mCallInterface.callCheckIban(hmacSignature, headerAuth, encrypt).enqueue(new AbstractCallback<ResponseCheckIban, ErrorCheckIban>(ResponseCheckIban.class, ErrorCheckIban.class, mBusNetwork) {

                      @Override
                      public void onSuccess(ResponseCheckIban response) {
                          // Wraps the response, which may be null or lack a country code, with the
                          // IBAN captured from the call, so a subscriber can match it to its own
                          // request.
                          ResponseCheckIbanByIban responseCheckIbanByIban = new ResponseCheckIbanByIban();
                          responseCheckIbanByIban.setIban(iban);
                          responseCheckIbanByIban.setResponseGetIban(response);
                          mBusNetwork.post(responseCheckIbanByIban);
                      }

                      /**
                       * {@inheritDoc}
                       */
                      @Override
                      public void onError(int code) {
                          String desc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                          mBusNetwork.post(new ErrorCheckIban(code, desc));
                      }

                      /**
                       * {@inheritDoc}
                       */
                      @Override
                      public void onErrorNetwork(ErrorCheckIban error) {
                          mBusNetwork.post(error);
                      }
                  }
            );
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    // Interfaccia che mappa le Api
    public interface Interface {

        /**
         * Every request carries the fixed CALLER: INIT header; the signature and bearer token are
         * supplied per call.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/transfer/checkIban")
        Call<String> callCheckIban(@Header("X-ISP-Signature") String Signature, @Header("Authorization") String authorization, @Body String body);

    }

}
