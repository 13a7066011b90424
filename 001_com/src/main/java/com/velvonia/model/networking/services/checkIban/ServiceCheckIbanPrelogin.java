/*
 * Performs the same IBAN check as the authenticated service, but against the prelogin endpoint,
 * and reports results on an event bus. Each call turns the IBAN into JSON, signs the JSON followed
 * by the method and prelogin path with an HMAC, encrypts it with AES, and sends it through the
 * package-private Interface. Replies and failures are posted on the shared EventBus. callCheckIban
 * posts the response with its country code filled in when missing, while callCheckIbanByIban posts
 * it paired with the IBAN.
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

public class ServiceCheckIbanPrelogin {

    /**
     * Retrofit proxy for the prelogin endpoint, built once from the given client.
     */
    private Interface mCallInterface;
    private final EventBus mBusNetwork;
   public ServiceCheckIbanPrelogin(EventBus busNetwork,
                            OkHttpClient client) {
        // setup services
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        // All outcomes of both calls go to this bus; nothing is returned to the caller.
        mBusNetwork = busNetwork;
    }

    /**
     * Chiamata al webServices per verificare se un iban e' valorizzato o meno
     *
     * @param authToken AuthToken
     * @param iban      iban da verificare
     */
    public void callCheckIban(String authToken, final String iban) {
        // The IBAN becomes the payload field of the JSON request body.
        final RequestCheckIban requestInfo = new RequestCheckIban(iban);
        String jsonRequest = JacksonUtils.serialize(requestInfo);
        // The token is still sent as a bearer Authorization header on this prelogin route.
        final String headerAuth = "Bearer " + authToken;
        try {
            // la firma copre il body seguito da metodo e path della chiamata
            String token = "POST/ib/content/api/app/prelogin/transfer/checkIban";
            // The signature covers the JSON followed by the method and prelogin path, which must
            // match the @POST value on callCheckIban2.
            String hmacSignature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonRequest + token);
            // The body sent is the AES-encrypted JSON, not the plain text that was signed.
            String encrypt = CryptNetworkUtils.encryptAes("AES_ENCRYPTION_KEY_PLACEHOLDER", jsonRequest);
            mCallInterface.callCheckIban2(hmacSignature, headerAuth, encrypt).enqueue(new AbstractCallback<ResponseCheckIban, ErrorCheckIban>(ResponseCheckIban.class, ErrorCheckIban.class, mBusNetwork) {

                          /**
                           * {@inheritDoc}
                           */
                          @Override
                          public void onSuccess(ResponseCheckIban response) {
                              // A null or empty country code is replaced by the IBAN's first two
                              // characters; for example, "FR76..." yields "FR". This relies on the
                              // IBAN having at least two characters.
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
                              // A code above zero means an HTTP failure; otherwise the internal
                              // message for this callback's class is used.
                              String desc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                              mBusNetwork.post(new ErrorCheckIban(code, desc));
                          }

                          /**
                           * {@inheritDoc}
                           */
                          @Override
                          public void onErrorNetwork(ErrorCheckIban error) {
                              // A parsed error body is forwarded exactly as it arrived.
                              mBusNetwork.post(error);
                          }
                      }
            );
        } catch (Exception e) {
            // Exceptions thrown before or during enqueue are only logged and post nothing, so
            // subscribers get no event for this call.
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
            String token = "POST/ib/content/api/app/prelogin/transfer/checkIban";
            String hmacSignature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonRequest + token);
            String encrypt = CryptNetworkUtils.encryptAes("AES_ENCRYPTION_KEY_PLACEHOLDER", jsonRequest);
            // Same signed, encrypted request to the prelogin endpoint; only the success handling
            // differs.
            mCallInterface.callCheckIban2(hmacSignature, headerAuth, encrypt).enqueue(new AbstractCallback<ResponseCheckIban, ErrorCheckIban>(ResponseCheckIban.class, ErrorCheckIban.class, mBusNetwork) {

                      @Override
                      public void onSuccess(ResponseCheckIban response) {
                          // Pairs the raw response with the requested IBAN, without filling in the
                          // country code.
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
    interface Interface {

        /**
         * Every call through this proxy adds the fixed CALLER: INIT header and targets the
         * prelogin path that the signature token repeats.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/transfer/checkIban")
        Call<String> callCheckIban2(@Header("X-ISP-Signature") String Signature,
                                   @Header("Authorization") String authorization,
                                   @Body String body);

    }

}
