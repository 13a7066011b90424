/*
 * Fetches the detail of a revocable payment order of one of seven kinds by sending one signed,
 * encrypted POST per kind, and delivers the outcome on an EventBus instead of returning it. The
 * constructor builds seven Retrofit service proxies from a single Retrofit instance.
 * getDettaglioDispositiva picks a request method from an upper-cased type string and casts the
 * untyped request to that method's request class. Each request method serialises the request to
 * JSON, signs the JSON plus method and path with HMAC, encrypts the JSON with AES and enqueues the
 * call. Success, server error and HTTP or internal failure are each posted to the shared bus as a
 * type-specific object, so listeners must be registered on that bus to see any result.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.CBILLPaymentDetail.ResponseDettaglioCBILLNetwork;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.detailCBILL.RequestCBILLPaymentDetailNetwork;
import com.velvonia.model.networking.services.detailF24.RequestDetailF24Network;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioNetwork;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoNetwork;
import com.velvonia.model.networking.services.dettaglioBollettino.RequestDettaglioBollettinoNetwork;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoNetwork;
import com.velvonia.model.networking.services.getDetailInTransfer.RequestGetDetailsInTransferNetwork;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferNetwork;
import com.velvonia.model.networking.services.getDetailTransfer.RequestGetDetailTransferNetwork;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferNetwork;
import com.velvonia.model.networking.services.multePaymentDetail.RequestMultePaymentDetailNetwork;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Questa classe permette di lanciare tutte le chiamate
 * necessarie per avere i dettagli delle dispositive da azzeare
 */
public class ServiceGetDetailsRevocable {

    /**
     * Bus shared by every callback. Results never come back from the request methods; they only
     * arrive here as posted events, so a subscriber tells routes and outcomes apart by the event's
     * class.
     */
    private final EventBus mBusNetwork;

    /**
     * One Retrofit proxy per route, created once in the constructor and reused for every request.
     * None is reassigned afterwards.
     */
    private DettagliBonificoInterface mInterfaceDettagliBonifico;
    private DettagliBonificoEsteroInterface mInterfaceDettagliBonificoEstero;
    private DettagliBollettinoInterface mInterfaceDettagliBollettino;
    private DettagliMultaInterface mInterfaceDettagliMulta;
    private DettagliF24SemplificatoInterface mInterfaceDettagliF24Semplificato;
    private DettagliF24OrdinarioInterface mInterfaceDettagliF24Ordinario;
    private DettagliCBILLInterface mInterfaceDettagliCBILL;

    /**
     * INTERFACE F24 SEMPLIFICATO
     */
    public interface DettagliF24SemplificatoInterface {
        /**
         * Every route has this shape: a fixed CALLER header, the signature header, the bearer
         * token and the encrypted body sent as a raw string, with the reply typed as a plain
         * String.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/f24/detailF24SemplificatoPayment")
        Call<String> callDettagliF24Semplificato(@Header("X-ISP-Signature") String signature,
                                                 @Header("Authorization") String token,
                                                 @Body String body);
    }

    /**
     * INTERFACE F24 ORDINARIO
     */
    public interface DettagliF24OrdinarioInterface {
        /**
         * Only the path differs from the simplified F24 route. The same path is repeated verbatim
         * inside the signed text in requestGetDettaglioF24Ordinario, so a change here needs the
         * same change there.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/f24/detailF24OrdinarioPayment")
        Call<String> callDettagliF24Ordinario(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String token,
                                              @Body String body);
    }


    /**
     * INTERFACE BOLLETTINO PREMARCATO
     */
    public interface DettagliBollettinoInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/revocation/bollettinoPreDetail")
        Call<String> callDettagliBollettino(@Header("X-ISP-Signature") String signature,
                                            @Header("Authorization") String token,
                                            @Body String body);
    }

    /**
     * BONIFICO
     */
    public interface DettagliBonificoInterface {
        /**
         * The signature built in requestGetDettagliBonifico covers "POST" plus this exact path, so
         * the annotation and that string must be kept in step.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/revocation/getDetailTransfer")
        Call<String> callDettagliBonifico(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String token,
                                          @Body String body);
    }


    /**
     * BONIFICO ESTERO
     */
    public interface DettagliBonificoEsteroInterface {
        /**
         * Paired with requestGetDettagliBonificoEstero, whose signed text ends with this same
         * path.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/revocation/getDetailInTransfer")
        Call<String> callDettagliBonificoEstero(@Header("X-ISP-Signature") String signature,
                                                @Header("Authorization") String token,
                                                @Body String body);
    }



    /**
     * MULTA
     */
    public interface DettagliMultaInterface {
        /**
         * The path is also copied into the HMAC input in requestGetDettagliMulta.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/revocation/multePaymentDetail")
        Call<String> callDettagliMulta(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String token,
                                       @Body String body);
    }

    /**
     * CBILL
     */
    public interface DettagliCBILLInterface {
        /**
         * The path is also copied into the HMAC input in requestGetDettagliCBILL.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/revocation/cbillDetail")
        Call<String> callDettagliCBILL(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String token,
                                       @Body String body);
    }

    /**
     * Constructor
     */
    public ServiceGetDetailsRevocable(EventBus bus, OkHttpClient client) {
        // All seven proxies share this Retrofit, so whatever Injection configures on it, together
        // with the given OkHttp client, applies to every route alike.
        Retrofit retrofit = Injection.getRetrofit(client);

        mInterfaceDettagliBonifico = retrofit.create(DettagliBonificoInterface.class);
        mInterfaceDettagliBonificoEstero = retrofit.create(DettagliBonificoEsteroInterface.class);
        mInterfaceDettagliBollettino = retrofit.create(DettagliBollettinoInterface.class);
        mInterfaceDettagliMulta = retrofit.create(DettagliMultaInterface.class);
        mInterfaceDettagliF24Semplificato = retrofit.create(DettagliF24SemplificatoInterface.class);
        mInterfaceDettagliF24Ordinario = retrofit.create(DettagliF24OrdinarioInterface.class);
        mInterfaceDettagliCBILL = retrofit.create(DettagliCBILLInterface.class);


        // The bus is read by the callbacks only when a reply arrives, which is always after
        // construction has finished.
        mBusNetwork = bus;
    }




    /**
     * @param token - serve per la header del network
     * @param request - richiesta generica oggetto SPECIFICA (non sappiamo quale!)
     * @param tipoDispositiva - in base ad n istruzioni SWITCH stabiliamo quale dei sotto-metodi attacare
     */
    public void getDettaglioDispositiva(String token, Object request, String tipoDispositiva) {
        // Type matching ignores case: "bonifico" and "Bonifico" both become "BONIFICO". A null
        // type throws NullPointerException here. A type that matches no case sends nothing and
        // posts nothing, so no subscriber ever hears back. The request must be an instance of the
        // class cast in the chosen case, or a ClassCastException is thrown before any network
        // work.
        switch (tipoDispositiva.toUpperCase()) {
            case "BONIFICO":
                requestGetDettagliBonifico(token, (RequestGetDetailTransferNetwork) request);
                break;
            case "BONIFICOESTERO":
                requestGetDettagliBonificoEstero(token, (RequestGetDetailsInTransferNetwork) request);
                break;
            case "BOLLETTINOPREMARCATO":
                requestGetDettagliBollettino(token, (RequestDettaglioBollettinoNetwork) request);
                break;
            // Both F24 kinds take the same RequestDetailF24Network class, so only the type string
            // decides which endpoint is called and which response class is posted.
            case "F24SEMPLIFICATO":
                requestGetDettaglioF24Semplificato(token, (RequestDetailF24Network) request);
                break;
            case "F24ORDINARIO":
                requestGetDettaglioF24Ordinario(token, (RequestDetailF24Network) request);
                break;
            case "MULTA":
                requestGetDettagliMulta(token, (RequestMultePaymentDetailNetwork) request);
                break;
            case "CBILL":
                requestGetDettagliCBILL(token, (RequestCBILLPaymentDetailNetwork) request);
                break;
        }
    }







    /**
     * Request BONIFICO
     * questo oggetto serve per avere i dettagli di una dispositiva da azzeare
     */
    public void requestGetDettagliBonifico(String token, RequestGetDetailTransferNetwork request) {
        // Serialisation sits before the try block, so anything thrown here reaches the caller
        // instead of being logged.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            // For example, token "abc" becomes the header value "Bearer abc".
            String newToken = "Bearer " + token;
            // The signature covers the plain JSON followed by the HTTP method and path. For
            // example, JSON {"id":1} is signed as
            // {"id":1}POST/ib/content/api/app/revocation/getDetailTransfer, while the body carries
            // the AES-encrypted form of the same JSON. The call is enqueued, so this method
            // returns before any reply.
            mInterfaceDettagliBonifico.callDettagliBonifico(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/revocation/getDetailTransfer"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseGetDetailTransferNetwork, ErrorGetDettagliBonifico>(ResponseGetDetailTransferNetwork.class, ErrorGetDettagliBonifico.class, mBusNetwork) {

                // The callback receives the response class, the error class and the bus. The three
                // overrides below decide what is posted for each outcome.
                @Override
                public void onSuccess(ResponseGetDetailTransferNetwork response) {
                    // Subscribers for ResponseGetDetailTransferNetwork receive the response object
                    // exactly as the callback handed it over.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliBonifico error) {
                    // A server-side error already typed as ErrorGetDettagliBonifico is forwarded
                    // unchanged.
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code, such as 404 or 500, gives the generic "Errore HTTP". A zero
                    // or negative code gives the internal message built from this.getClass(),
                    // which here is the anonymous callback class, not the service.
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // This failure is posted with the same class as onErrorNetwork, so one
                    // subscriber handles both server and transport errors for transfers and can
                    // tell them apart by httpCode.
                    mBusNetwork.post(new ErrorGetDettagliBonifico(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Exceptions raised while signing, encrypting, building or enqueueing the call are
            // only logged. No event is posted, so subscribers get no result for this request.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request BONIFICO ESTERO
     * questo oggetto serve per avere i dettagli di una dispositiva da azzeare
     */
    public void requestGetDettagliBonificoEstero(String token, RequestGetDetailsInTransferNetwork request) {
        // The foreign-transfer pipeline matches the domestic one, except for the proxy, the path
        // in the signed text and the response and error classes.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            // The same "Bearer " prefix is applied to the token as on every route.
            String newToken = "Bearer " + token;
            mInterfaceDettagliBonificoEstero.callDettagliBonificoEstero(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/revocation/getDetailInTransfer"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseGetDetailsInTransferNetwork, ErrorGetDettagliBonificoEstero>(ResponseGetDetailsInTransferNetwork.class, ErrorGetDettagliBonificoEstero.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetDetailsInTransferNetwork response) {
                    // Delivered to subscribers of ResponseGetDetailsInTransferNetwork, which is
                    // distinct from the domestic transfer response class.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliBonificoEstero error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // The same split applies: a positive HTTP code gives "Errore HTTP", while zero
                    // or below gives the internal message.
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    mBusNetwork.post(new ErrorGetDettagliBonificoEstero(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // A failure before enqueueing is logged only and leaves the bus silent.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request BOLLETTINO
     */
    public void requestGetDettagliBollettino(String token, RequestDettaglioBollettinoNetwork request) {
        // For bollettini, the JSON is again built outside the try block, so a serialisation
        // failure propagates to the caller.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            String newToken = "Bearer " + token;
            // The HMAC input ends with the bollettinoPreDetail path, matching the annotation on
            // DettagliBollettinoInterface.
            mInterfaceDettagliBollettino.callDettagliBollettino(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/revocation/bollettinoPreDetail"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseDettaglioBollettinoNetwork, ErrorGetDettagliBollettino>(ResponseDettaglioBollettinoNetwork.class, ErrorGetDettagliBollettino.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDettaglioBollettinoNetwork response) {
                    // Posted as ResponseDettaglioBollettinoNetwork for the bollettino subscriber.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliBollettino error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // Both error paths for bollettini arrive as ErrorGetDettagliBollettino,
                    // carrying the code and message chosen just above.
                    mBusNetwork.post(new ErrorGetDettagliBollettino(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Logged only; no event is posted.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request MULTA
     */
    public void requestGetDettagliMulta(String token, RequestMultePaymentDetailNetwork request) {
        // For fines, the request is serialised once and the same JSON string feeds both the
        // signature and the encrypted body.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            String newToken = "Bearer " + token;
            // The signed text is the JSON followed by
            // "POST/ib/content/api/app/revocation/multePaymentDetail".
            mInterfaceDettagliMulta.callDettagliMulta(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/revocation/multePaymentDetail"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseMultePaymentDetailNetwork, ErrorGetDettagliMulta>(ResponseMultePaymentDetailNetwork.class, ErrorGetDettagliMulta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseMultePaymentDetailNetwork response) {
                    // Posted as ResponseMultePaymentDetailNetwork.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliMulta error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // Posted as ErrorGetDettagliMulta, whether the failure was an HTTP status or
                    // an internal failure.
                    mBusNetwork.post(new ErrorGetDettagliMulta(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Logged only, leaving fine subscribers without an event.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request F24Semplificato
     */
    public void requestGetDettaglioF24Semplificato(String token, RequestDetailF24Network request) {
        // Reached from the dispatcher for "F24SEMPLIFICATO", with the shared F24 request class.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            String newToken = "Bearer " + token;
            // Unlike most other routes, this path lives under /f24/ rather than /revocation/, and
            // the signed text follows it.
            mInterfaceDettagliF24Semplificato.callDettagliF24Semplificato(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/f24/detailF24SemplificatoPayment"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseDettaglioF24SemplificatoNetwork, ErrorGetDettagliF24Semplificato>(ResponseDettaglioF24SemplificatoNetwork.class, ErrorGetDettagliF24Semplificato.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDettaglioF24SemplificatoNetwork response) {
                    // Posted as ResponseDettaglioF24SemplificatoNetwork, which keeps it separate
                    // from ordinary F24 replies even though the request class is shared.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliF24Semplificato error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // Posted as ErrorGetDettagliF24Semplificato.
                    mBusNetwork.post(new ErrorGetDettagliF24Semplificato(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Logged only; no event is posted.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request F24Ordinario
     */
    public void requestGetDettaglioF24Ordinario(String token, RequestDetailF24Network request) {
        // Reached from the dispatcher for "F24ORDINARIO", with the same request class as the
        // simplified variant.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            String newToken = "Bearer " + token;
            // The signed text ends with detailF24OrdinarioPayment. Swapping the two F24 paths in
            // the signature or the annotations would make the signature disagree with the route
            // actually called.
            mInterfaceDettagliF24Ordinario.callDettagliF24Ordinario(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/f24/detailF24OrdinarioPayment"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseDetailF24OrdinarioNetwork, ErrorGetDettagliF24Ordinario>(ResponseDetailF24OrdinarioNetwork.class, ErrorGetDettagliF24Ordinario.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDetailF24OrdinarioNetwork response) {
                    // Posted as ResponseDetailF24OrdinarioNetwork.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliF24Ordinario error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // Posted as ErrorGetDettagliF24Ordinario.
                    mBusNetwork.post(new ErrorGetDettagliF24Ordinario(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Logged only; no event is posted.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Request CBILL
     */
    public void requestGetDettagliCBILL(String token, RequestCBILLPaymentDetailNetwork request) {
        // The CBILL request uses the same sign-encrypt-enqueue sequence as the other six routes.
        String jsonRequest = JacksonUtils.toJson(request);

        try {
            String newToken = "Bearer " + token;
            // The signed text ends with "POST/ib/content/api/app/revocation/cbillDetail".
            mInterfaceDettagliCBILL.callDettagliCBILL(
                    CryptNetworkUtils.signHmac
                            (
                                    "HMAC_KEY_PLACEHOLDER",
                                    jsonRequest + "POST/ib/content/api/app/revocation/cbillDetail"
                            ),
                    newToken,
                    CryptNetworkUtils.encryptAes
                            (
                                    "AES_KEY_PLACEHOLDER",
                                    jsonRequest
                            )
            ).enqueue(new AbstractCallback<ResponseDettaglioCBILLNetwork, ErrorGetDettagliCBILL>(ResponseDettaglioCBILLNetwork.class, ErrorGetDettagliCBILL.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDettaglioCBILLNetwork response) {
                    // Posted as ResponseDettaglioCBILLNetwork.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetDettagliCBILL error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String errorMessage = (httpCode > 0) ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(this.getClass());

                    // Posted as ErrorGetDettagliCBILL, with a code greater than zero meaning an
                    // HTTP status and zero or below meaning an internal failure.
                    mBusNetwork.post(new ErrorGetDettagliCBILL(httpCode, errorMessage));
                }
            });

        } catch (Exception ex) {
            // Logged only; as on every route, a failure before enqueueing produces no bus event.
            LogUtils.logThrowable(ex);
        }
    }



}
