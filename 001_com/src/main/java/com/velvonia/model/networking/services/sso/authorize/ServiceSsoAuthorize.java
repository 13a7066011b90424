/*
 * Sends the OAuth authorize request and reports the outcome as events on the network EventBus
 * instead of returning a value. getAuthorizeCall enqueues the Retrofit call asynchronously. The
 * callback posts a ResponseAuthorize for a 302 redirect that has a Location header, and an
 * ErrorType for the two recognised 403 session messages. It posts an ErrorSsoAuthorize for every
 * other status, for body-read failures and for transport failures. Subscribers must therefore
 * listen for all three event types.
 */
package com.velvonia.model.networking.services.sso.authorize;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class ServiceSsoAuthorize {

    private final EventBus mBusNetwork;
    private final NetworkInterface mInterfaceImpl;

    /**
     * The Retrofit implementation is created once, from the client passed in, and every call made
     * through this instance uses that client.
     */
    public ServiceSsoAuthorize(EventBus busNetwork, OkHttpClient okHttpClient) {

        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(NetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * cdCom becomes the bearer token in the Authorization header, and the other arguments go
     * unchanged into the authorize query parameters. The method returns at once; the result
     * arrives later on the bus.
     */
    public void getAuthorizeCall(String cdCom, String responseType, String clientId, String state, String nonce,
                                 String redirectUrl, String scope, String codeChallenge, String codeChallengeMethod) {

        final String auth = "Bearer " + cdCom;
        mInterfaceImpl.callAuthorize(auth, responseType, clientId, state, nonce, redirectUrl, scope, codeChallenge,
                codeChallengeMethod).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                final int statusCode = response.code();
                final ErrorType errorType;

                switch (statusCode) {

                    // A 302 reaches this switch only when the OkHttpClient does not follow
                    // redirects itself, so that the Location header can be read here.
                    case 302:

                        final String urlPath = response.headers().get("Location");

                        // A missing or empty Location header is handled like any unexpected
                        // status, so the 302 is posted as an HTTP error.
                        if (!TextUtils.isEmpty(urlPath)) {

                            final Uri uri = Uri.parse(urlPath);
                            final ResponseAuthorize responseAuthorize = new ResponseAuthorize();
                            responseAuthorize.setStatusCode(statusCode);
                            responseAuthorize.setUri(uri);
                            // the redirect query carries the authorization code, so it is not logged
                            LogUtils.logInfo("RESPONSE", uri.buildUpon().clearQuery().fragment(null).build().toString());
                            mBusNetwork.post(responseAuthorize);

                        } else {

                            postHttpError(statusCode);
                        }
                        break;

                    // The 400 body is only logged. The event posted is still the generic HTTP
                    // error with code 400.
                    case 400:
                        try {

                            final String error = response.errorBody().string().replaceAll("\r", "");
                            LogUtils.logInfo("RESPONSE", error);
                        } catch (IOException e) {

                            // A failed body read is reported through onFailure as an INTERNAL
                            // error. The break skips postHttpError, so only that one error is
                            // posted.
                            onFailure(call, e);
                            break;
                        }
                        postHttpError(statusCode);
                        break;

                    case 403:
                        try {
                            final String error = response.errorBody().string();
                            LogUtils.logInfo("RESPONSE", error.replaceAll("\r", ""));

                            // The body is parsed as an ErrorSsoAuthorize and its message picks the
                            // event: "SESSION_EXPIRED" posts ErrorType 0 and "SESSION_DELETED"
                            // posts ErrorType 1. An empty body, a body that does not parse, or any
                            // other message posts ErrorSsoAuthorize with code 403.
                            if (!TextUtils.isEmpty(error)) {
                                final ErrorSsoAuthorize errorSsoAuthorize = JacksonUtils
                                        .fromJson(String.valueOf(error).getBytes(), ErrorSsoAuthorize.class);

                                if (errorSsoAuthorize != null &&
                                        "SESSION_EXPIRED".equals(errorSsoAuthorize.getMessage())) {

                                    // session expired
                                    errorType = new ErrorType(0);
                                    mBusNetwork.post(errorType);

                                } else if (errorSsoAuthorize != null &&
                                        "SESSION_DELETED".equals(errorSsoAuthorize.getMessage())) {

                                    // session deleted
                                    errorType = new ErrorType(1);
                                    mBusNetwork.post(errorType);

                                } else {

                                    postHttpError(statusCode);
                                }
                            } else {

                                postHttpError(statusCode);
                            }
                        } catch (IOException e) {

                            onFailure(call, e);
                            break;
                        }
                        break;

                    // Every other status lands here, 2xx included, because only a redirect counts
                    // as success. For example, a 200 reply posts ErrorSsoAuthorize(200, "Errore
                    // HTTP").
                    default:
                        postHttpError(statusCode);
                        break;
                }
            }

            // Shared error path: the HTTP status becomes the error code, and the message is always
            // "Errore HTTP".
            private void postHttpError(int statusCode) {

                mBusNetwork.post(new ErrorSsoAuthorize(statusCode, "Errore HTTP"));
            }

            // Retrofit calls this on transport failures, and the cases above call it directly on
            // body-read failures. The full stack trace text becomes the message of an INTERNAL
            // error.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                final String stackTrace = Log.getStackTraceString(t);
                mBusNetwork.post(new ErrorSsoAuthorize(ErrorNetwork.INTERNAL, stackTrace));
            }
        });
    }

    //region Interface
    public interface NetworkInterface {
        //GET
        @GET("/auth/oauth/v2/authorize")
        @Headers("CALLER: INIT")
        Call<Void> callAuthorize(
                @Header("Authorization") String Authorization,
                @Query("response_type") String responseType,
                @Query("client_id") String clientId,
                @Query("state") String state,
                @Query("nonce") String nonce,
                @Query("redirect_uri") String uriRedirect,
                @Query("scope") String scope,
                @Query("code_challenge") String codeChallenge,
                @Query("code_challenge_method") String codeChallengeMethod
        );
    }
    //endregion
}
