/*
 * Sends payment-revocation requests to the server and reports each outcome as an event on a shared
 * EventBus. revocaDispositiva picks a request method from a type string. Each request method turns
 * its request into JSON, signs that JSON together with the HTTP method and path, AES-encrypts the
 * JSON as the body and enqueues an asynchronous Retrofit call. On success the callback posts that
 * operation's response object; on failure it posts an ErrorRevocaDispositiva. The F24 path reads
 * the typeF24 field, which revocaDispositiva writes just before the call, to choose between the
 * simplified and the ordinary F24 endpoint.
 */
package com.velvonia.model.networking.services.revocaDispositiva;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.RequestRevocaBollettinoNetwork;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.ResponseRevocaBollettinoNetwork;
import com.velvonia.model.networking.services.revokeCBILLPayment.RequestRevocaCBILLNetwork;
import com.velvonia.model.networking.services.revokeCBILLPayment.ResponseRevokeCBILLPaymentNetwork;
import com.velvonia.model.networking.services.revokeF24Payment.RequestRevokeF24PaymentNetwork;
import com.velvonia.model.networking.services.revokeF24Payment.ResponseRevokeF24PaymentNetwork;
import com.velvonia.model.networking.services.revokeInPayment.RequestRevocaBonificoEsteroNetwork;
import com.velvonia.model.networking.services.revokeInPayment.ResponseRevocaBonificoEsteroNetwork;
import com.velvonia.model.networking.services.revokeMavPayment.RequestRevocaMavNetwork;
import com.velvonia.model.networking.services.revokeMavPayment.ResponseRevocaMavNetwork;
import com.velvonia.model.networking.services.revokeMultaPayment.RequestRevocaMultaNetwork;
import com.velvonia.model.networking.services.revokeMultaPayment.ResponseRevocaMultaNetwork;
import com.velvonia.model.networking.services.revokePayment.RequestRevocaBonificoNetwork;
import com.velvonia.model.networking.services.revokePayment.ResponseRevocaBonificoNetwork;
import com.velvonia.model.networking.services.revokeRavPayment.RequestRevocaRavNetwork;
import com.velvonia.model.networking.services.revokeRavPayment.ResponseRevocaRavNetwork;
import com.velvonia.model.networking.services.revokeRibaPayment.RequestRevocaRibaNetwork;
import com.velvonia.model.networking.services.revokeRibaPayment.ResponseRevocaRibaNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Apart from typeF24, every field is assigned once in the constructor and then only read, so the
 * request methods share no per-call state other than that one field.
 */
public class ServiceRevocaDispositiva {

    /**
     * Key for the HMAC signature sent in X-ISP-Signature; every request method signs with this
     * same key.
     */
    private static final String HMAC_KEY = "YOUR_HMAC_KEY";
    /**
     * Key used to AES-encrypt the JSON body of every request. The server receives only the
     * encrypted form, while the signature is computed over the plain JSON.
     */
    private static final String AES_KEY = "YOUR_AES_KEY";

    /**
     * Retrofit proxies, one per endpoint, all created in the constructor from the same Retrofit
     * instance. Each one is used by a single request method, except the two F24 proxies, which are
     * both used by requestRevocaF24.
     */
    private RevocaBonificoInterface mInterfaceRevocaBonifico;
    private RevocaBonificoEsteroInterface mInterfaceRevocaBonificoEstero;
    private RevocaBollettinoInterface mInterfaceRevocaBollettino;
    private RevocaMultaInterface mInterfaceRevocaMulta;
    private RevocaMavInterface mInterfaceRevocaMav;
    private RevocaRavInterface mInterfaceRevocaRav;
    private RevocaRibaInterface mInterfaceRevocaRiba;
    private RevocaF24SemplificatoInterface mInterfaceF24SemplificatoInterface;
    private RevocaF24OrdinarioInterface mInterfaceF24OrdinarioInterface;
    private RevocaCBILLInterface mInterfaceRevocaCBILL;
    /**
     * Receives every outcome: response objects on success and ErrorRevocaDispositiva on failure.
     * It comes from the caller and is also passed to each AbstractCallback.
     */
    private final EventBus mBusNetwork;
    /**
     * Upper-cased F24 kind, written by revocaDispositiva just before it calls requestRevocaF24,
     * and null until the first F24 dispatch. Only the exact value F24SEMPLIFICATO selects the
     * simplified endpoint; any other value, null included, selects the ordinary one.
     */
    private String typeF24;



    /**
     * Creates all ten endpoint proxies up front from one Retrofit built by Injection on the given
     * client, so no proxy is created later and the request methods can use their fields without
     * null checks.
     */
    public ServiceRevocaDispositiva(EventBus eventBus, OkHttpClient okHttpClient) {

        Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        mInterfaceRevocaBonifico = retrofit.create(RevocaBonificoInterface.class);
        mInterfaceRevocaBonificoEstero = retrofit.create(RevocaBonificoEsteroInterface.class);
        mInterfaceRevocaBollettino = retrofit.create(RevocaBollettinoInterface.class);
        mInterfaceRevocaMulta = retrofit.create(RevocaMultaInterface.class);
        mInterfaceRevocaMav = retrofit.create(RevocaMavInterface.class);
        mInterfaceRevocaRav = retrofit.create(RevocaRavInterface.class);
        mInterfaceRevocaRiba = retrofit.create(RevocaRibaInterface.class);
        mInterfaceF24SemplificatoInterface = retrofit.create(RevocaF24SemplificatoInterface.class);
        mInterfaceF24OrdinarioInterface = retrofit.create(RevocaF24OrdinarioInterface.class);
        mInterfaceRevocaCBILL = retrofit.create(RevocaCBILLInterface.class);

        mBusNetwork = eventBus;

    }

    public interface RevocaBonificoInterface {
        @POST("/ib/content/api/app/revocation/revokePayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaBonifico(@Header("X-ISP-Signature") String signature,
                                        @Header("Authorization") String access,
                                           @Body String httpMessageBody);

}

    /**
     * Endpoint revokeInPayment, used only by requestRevocaBonificoEstero.
     */
    public interface RevocaBonificoEsteroInterface {
        @POST("/ib/content/api/app/revocation/revokeInPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaBonificoEstero(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String access,
                                              @Body String httpMessageBody);

    }

    /**
     * Endpoint revokeBollettinoPostalePremarcatoPayment, used only by requestRevocaBollettino.
     */
    public interface RevocaBollettinoInterface {
        @POST("/ib/content/api/app/revocation/revokeBollettinoPostalePremarcatoPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaBollettino(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                           @Body String httpMessageBody);

    }

    public interface RevocaMultaInterface {
        @POST("/ib/content/api/app/revocation/revokeMultaPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaMulta(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                         @Body String httpMessageBody);

    }

    public interface RevocaMavInterface {
        @POST("/ib/content/api/app/revocation/revokeMavPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaMav(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                      @Body String httpMessageBody);

    }

    public interface RevocaRavInterface {
        @POST("/ib/content/api/app/revocation/revokeRavPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaRav(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                       @Body String httpMessageBody);

    }

    public interface RevocaRibaInterface {
        @POST("/ib/content/api/app/revocation/revokeRibaPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaRiba(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                           @Body String httpMessageBody);

    }

    /**
     * Both F24 interfaces declare callRevocaF24 with the same parameters; only the path differs,
     * and requestRevocaF24 decides which one is called.
     */
    public interface RevocaF24SemplificatoInterface {
        @POST("/ib/content/api/app/f24/revokeF24SemplificatoPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaF24(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                           @Body String httpMessageBody);

    }

    public interface RevocaF24OrdinarioInterface {
        @POST("/ib/content/api/app/f24/revokeF24OrdinarioPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaF24(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                           @Body String httpMessageBody);

    }

    /**
     * The path segment is spelled revokeCbillPayment, with lowercase bill, and requestRevocaCBILL
     * signs the same spelling.
     */
    public interface RevocaCBILLInterface {
        @POST("/ib/content/api/app/revocation/revokeCbillPayment")
        @Headers({
                "CALLER: INIT"
        })
        Call<String> callRevocaCBILL(@Header("X-ISP-Signature") String signature, @Header("Authorization") String access,
                                   @Body String httpMessageBody);

    }



    /**
     * Upper-cases the type with the default locale and casts payment to the request class that
     * branch expects; for example mav and Mav both reach the MAV branch. A null type throws
     * NullPointerException. A payment of the wrong class throws ClassCastException here, before
     * any request is built and outside the try blocks of the request methods, so the exception
     * reaches the caller. A type that matches no case, such as BONIFICO_ESTERO, does nothing and
     * posts no event.
     */
    public void revocaDispositiva(String token, Object payment, String type) {
        switch (type.toUpperCase()){
            case "BONIFICO":
                requestRevocaBonifico(token, (RequestRevocaBonificoNetwork) payment);
                break;

            case "BONIFICOESTERO":
                requestRevocaBonificoEstero(token, (RequestRevocaBonificoEsteroNetwork) payment);
                break;

            case "BOLLETTINOPREMARCATO":
                requestRevocaBollettino(token, (RequestRevocaBollettinoNetwork) payment );
                break;

            case "MULTA":
                requestRevocaMulta(token, (RequestRevocaMultaNetwork)  payment );
                break;

            case "MAV":
                requestRevocaMav(token,(RequestRevocaMavNetwork) payment );
                break;

            case "RAV":
                requestRevocaRav(token, (RequestRevocaRavNetwork)  payment );
                break;

            case "RIBA":
                requestRevocaRiba(token, (RequestRevocaRibaNetwork)  payment );

                break;

            case "F24SEMPLIFICATO":
                // Records the F24 kind before the call, because requestRevocaF24 reads typeF24,
                // not its parameters, to choose both the signed path and the proxy; here both
                // point to revokeF24SemplificatoPayment.
                this.typeF24 = type.toUpperCase();
                requestRevocaF24(token, (RequestRevokeF24PaymentNetwork) payment);
                break;

            case "F24ORDINARIO":
                // requestRevocaF24 would already take the ordinary endpoint for this value, but
                // writing it also replaces an F24SEMPLIFICATO left by an earlier call, which would
                // otherwise send this request to the simplified endpoint.
                this.typeF24 = type.toUpperCase();
                requestRevocaF24(token, (RequestRevokeF24PaymentNetwork) payment);
                break;

            case "CBILL":
                requestRevocaCBILL(token, (RequestRevocaCBILLNetwork) payment);
                break;

        }
    }

    /**
     * Returns as soon as the call is queued; the outcome arrives later as an event on mBusNetwork.
     * Serialization runs before the try, so anything toJson throws reaches the caller. Failures
     * while signing, encrypting or building the call are only logged and post no event.
     */
    public void requestRevocaBonifico(
            final String token,
            final RequestRevocaBonificoNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            // the signature covers body, HTTP method and path
            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokePayment");
            // The token is prefixed with Bearer and a space; token abc gives Bearer abc, and a
            // null token gives Bearer null because Java string concatenation turns null into that
            // text.
            String access = "Bearer " + token;

            // The signature was computed over the plain JSON, but the body sent is its
            // AES-encrypted form.
            Call<String> callResult = mInterfaceRevocaBonifico.callRevocaBonifico(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            // The callback is given the response class, the error class and the bus. Each override
            // below only forwards to the bus, so subscribers react to the class of the posted
            // object.
            callResult.enqueue(new AbstractCallback<ResponseRevocaBonificoNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaBonificoNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaBonificoNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    // A status above zero is labelled Errore HTTP, so 404 gives
                    // ErrorRevocaDispositiva(404, Errore HTTP). Zero or below gets the internal
                    // message built from getClass(), which here is the anonymous callback class,
                    // not the service.
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // Uses the same class as the errors in onErrorNetwork, so subscribers can tell
                    // the two apart only by statusCode and message, and can't tell from the class
                    // which revocation failed.
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            // The exception is logged and swallowed. The caller sees a normal return, and neither
            // a success nor an error event is posted for this request.
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow as requestRevocaBonifico, against revokeInPayment, posting
     * ResponseRevocaBonificoEsteroNetwork on success.
     */
    public void requestRevocaBonificoEstero(
            final String token,
            final RequestRevocaBonificoEsteroNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            // The signed path must stay equal to the @POST path of RevocaBonificoEsteroInterface.
            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeInPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaBonificoEstero.callRevocaBonificoEstero(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaBonificoEsteroNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaBonificoEsteroNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaBonificoEsteroNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    // Same status split as the other callbacks: positive codes become Errore HTTP,
                    // and zero or below gets the internal message.
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow against revokeBollettinoPostalePremarcatoPayment; both its request and response
     * classes come from the package of that name.
     */
    public void requestRevocaBollettino(
            final String token,
            final RequestRevocaBollettinoNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            // This signed path is the longest one here; any change to it must be repeated in the
            // @POST of RevocaBollettinoInterface.
            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeBollettinoPostalePremarcatoPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaBollettino.callRevocaBollettino(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaBollettinoNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaBollettinoNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaBollettinoNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow against revokeMultaPayment, posting ResponseRevocaMultaNetwork on success.
     */
    public void requestRevocaMulta(
            final String token,
            final RequestRevocaMultaNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            // The signing string is the JSON followed directly by POST and the path, with no
            // separator; for a body {"a":1} it is
            // {"a":1}POST/ib/content/api/app/revocation/revokeMultaPayment.
            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeMultaPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaMulta.callRevocaMulta(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaMultaNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaMultaNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaMultaNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow against revokeMavPayment, posting ResponseRevocaMavNetwork on success.
     */
    public void requestRevocaMav(
            final String token,
            final RequestRevocaMavNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeMavPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaMav.callRevocaMav(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaMavNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaMavNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaMavNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow against revokeRavPayment, posting ResponseRevocaRavNetwork on success.
     */
    public void requestRevocaRav(
            final String token,
            final RequestRevocaRavNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeRavPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaRav.callRevocaRav(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaRavNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaRavNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaRavNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow against revokeRibaPayment, posting ResponseRevocaRibaNetwork on success.
     */
    public void requestRevocaRiba(
            final String token,
            final RequestRevocaRibaNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeRibaPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaRiba.callRevocaRiba(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevocaRibaNetwork, ErrorRevocaDispositiva>(
                    ResponseRevocaRibaNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevocaRibaNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Both the endpoint and the signed path follow typeF24, not the request. A direct call that
     * skips revocaDispositiva uses whatever the last F24 dispatch left, or the ordinary endpoint
     * if none has run yet. Both endpoints post ResponseRevokeF24PaymentNetwork on success, so
     * subscribers can't tell the F24 kind from the event class.
     */
    public void requestRevocaF24(
            final String token,
            final RequestRevokeF24PaymentNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            String signature = null;
            // typeF24 is tested twice, once here for the signed path and once below for the proxy,
            // and the two tests must stay identical. For example, F24SEMPLIFICATO signs the JSON
            // plus POST/ib/content/api/app/f24/revokeF24SemplificatoPayment and calls the
            // simplified proxy, while null signs the Ordinario path and calls the ordinary proxy.
            if(typeF24 != null && typeF24.equals("F24SEMPLIFICATO"))
                signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/f24/revokeF24SemplificatoPayment");
            else signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/f24/revokeF24OrdinarioPayment");
            String access = "Bearer " + token;
            Call<String> callResult;

             // Same condition as the signing branch above, so the proxy called matches the path
             // that was just signed.
             if(typeF24 != null && typeF24.equals("F24SEMPLIFICATO"))
                 callResult = mInterfaceF24SemplificatoInterface.callRevocaF24(
                         signature,
                         access,
                         CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
                 );
            else callResult = mInterfaceF24OrdinarioInterface.callRevocaF24(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );

            // One callback type serves both F24 endpoints, since they share the response class.
            callResult.enqueue(new AbstractCallback<ResponseRevokeF24PaymentNetwork, ErrorRevocaDispositiva>(
                    ResponseRevokeF24PaymentNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevokeF24PaymentNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            // As in the other methods, an exception here leaves subscribers without any event for
            // this F24 revocation.
            LogUtils.logThrowable(ex);
        }
    }


    /**
     * Same flow against revokeCbillPayment, posting ResponseRevokeCBILLPaymentNetwork on success.
     */
    public void requestRevocaCBILL(
            final String token,
            final RequestRevocaCBILLNetwork request) {
        String httpMessageBody = JacksonUtils.toJson(request);
        try {

            // The lowercase bill in the path matches the @POST of RevocaCBILLInterface; the two
            // must change together.
            String signature = CryptNetworkUtils.signHmac(HMAC_KEY, httpMessageBody + "POST/ib/content/api/app/revocation/revokeCbillPayment");
            String access = "Bearer " + token;

            Call<String> callResult = mInterfaceRevocaCBILL.callRevocaCBILL(
                    signature,
                    access,
                    CryptNetworkUtils.encryptAes(AES_KEY, httpMessageBody)
            );
            callResult.enqueue(new AbstractCallback<ResponseRevokeCBILLPaymentNetwork, ErrorRevocaDispositiva>(
                    ResponseRevokeCBILLPaymentNetwork.class,
                    ErrorRevocaDispositiva.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseRevokeCBILLPaymentNetwork result) {

                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorRevocaDispositiva error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    String msg = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRevocaDispositiva(statusCode, msg));
                }
            });
        } catch (Exception ex) {
            // As in every request method here, a subscriber waiting for this outcome receives
            // nothing when an exception is caught.
            LogUtils.logThrowable(ex);
        }
    }

}
