/*
 * Calls the getDatiDelega endpoint and reports the result on an EventBus. The request is
 * serialized to JSON, encrypted with AES, and signed over its plain JSON with the method and path.
 * The Retrofit callback then decrypts a successful reply, checks its exitCode and posts either a
 * ResponseGetDatiDelega or an ErrorNetwork. Each posted outcome except a transport failure is also
 * logged through ServiceEventLogger. Error replies are read as plain JSON, without decryption.
 */
package com.velvonia.model.networking.services.f24.getdatidelega;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetDatiDelega {

    private final ServiceGetDatiDelega.RequestGetDatiDelegaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetDatiDelega(EventBus mBusNetwork, OkHttpClient mHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(mHttpClient).create(RequestGetDatiDelegaInterface.class);
        this.mBusNetwork = mBusNetwork;
    }


    public interface RequestGetDatiDelegaInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/f24/getDatiDelega")
        Call<String> callGetDatiDelega(@Header("X-ISP-Signature") String xIspSignature,
                                       @Header("Authorization") String tokenBearer,
                                       @Body String request);
    }


    /**
     * Inside the callback, only a JSONException or IOException is handled. Exceptions while
     * encrypting, signing or enqueueing are logged by the outer catch and nothing is posted.
     * Serialization runs before the try.
     */
    public void requestGetDatiDelega(String token, RequestGetDatiDelega request) {

        String requestSerialize = JacksonUtils.toJson(request);
        String tokenBearer;

        try {

            tokenBearer = "Bearer " + token;

            // Encrypting before signing does not change the signature, since the signed text is
            // built from the plain JSON, e.g. body + "POST/ib/content/api/app/f24/getDatiDelega".
            String requestEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestSerialize);

            // signature over the plain request body
            String xIspSignature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", requestSerialize + "POST" + "/ib/content/api/app/f24/getDatiDelega");

            final Call<String> call = mInterfaceImpl.callGetDatiDelega(xIspSignature, tokenBearer, requestEncrypted);
            call.enqueue(new Callback<String>() {


                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // isSuccessful means a 2xx status; only then is the body decrypted, while
                    // other statuses go to the plain-JSON error branch.
                    if (response.isSuccessful()){

                        try {

                            // Parsing del json, lettura codice esito
                            String resDec = CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body());
                            JSONObject responseObj = new JSONObject(resDec);
                            // getString throws JSONException when exitCode is absent, which sends
                            // the reply to the catch below.
                            String exitCode = responseObj.getString("exitCode");

                            if(!"OK".equals(exitCode)) {

                                // Handle error
                                JSONObject errorMessages = responseObj.getJSONObject("returnMessages");
                                JSONArray errorArray = errorMessages.getJSONArray("ERROR");
                                // Only the first ERROR entry is used, and an empty array throws
                                // JSONException. Example:
                                // {"exitCode":"KO","returnMessages":{"ERROR":[{"message":"X"}]}}
                                // posts ErrorNetwork(0, "X").
                                JSONObject errorObject = errorArray.getJSONObject(0);
                                String message = errorObject.getString("message");

                                ErrorNetwork error = new ErrorNetwork(0, message);


                                ServiceEventLogger.logErrorEvent(call, error);
                                mBusNetwork.post(error);

                            } else {

                                // The same decrypted text is parsed again by Jackson into the
                                // typed response that subscribers receive.
                                ResponseGetDatiDelega qrcodePaymentSimulation = JacksonUtils.fromJson(resDec, ResponseGetDatiDelega.class);


                                ServiceEventLogger.logResponseEvent(resDec, responseObj, call);
                                mBusNetwork.post(qrcodePaymentSimulation);
                            }
                        } catch (JSONException e) {

                            // A malformed decrypted reply ends here and is reported like an
                            // unreadable error body.
                            LogUtils.logThrowable(e);

                            // Example: a decrypted non-OK reply lacking returnMessages posts
                            // ErrorNetwork(NO_NETWORK, "GetDatiDelega").
                            ErrorNetwork errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "GetDatiDelega");
                            ServiceEventLogger.logErrorEvent(call, errorNetwork);
                            mBusNetwork.post(errorNetwork);

                        }
                    } else {
                        ErrorNetwork errorNetwork;

                        try {
                            JSONObject genericErrorObj = new JSONObject(response.errorBody().string());
                            String message;

                            // A top-level message wins; otherwise the first returnMessages.ERROR
                            // entry is used. Example: status 400 with body {"message":"Bad"} gives
                            // ErrorNetwork(400, "Bad").
                            if(genericErrorObj.has("message"))
                                message = genericErrorObj.getString("message");
                            else{
                                JSONObject errorMessages = genericErrorObj.getJSONObject("returnMessages");
                                JSONArray errorArray = errorMessages.getJSONArray("ERROR");
                                JSONObject errorObject = errorArray.getJSONObject(0);
                                message = errorObject.getString("message");
                            }

                            errorNetwork = new ErrorNetwork(response.code(), message);

                        } catch (JSONException | IOException e) {
                            LogUtils.logThrowable(e);

                            // An error body that is not JSON, lacks both message forms, or cannot
                            // be read falls back to NO_NETWORK with the fixed text
                            // "GetDatiDelega", so the HTTP status is not carried.
                            errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "GetDatiDelega");

                        }

                        ServiceEventLogger.logErrorEvent(call, errorNetwork);
                        mBusNetwork.post(errorNetwork);

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ErrorNetwork errorNetwork;

                    // A host that cannot be resolved is reported as NO_NETWORK with a prompt to
                    // connect; any other failure carries the throwable's message. This path posts
                    // without calling ServiceEventLogger.
                    if(t instanceof UnknownHostException)
                        errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
                    else
                        errorNetwork = new ErrorNetwork(t.getMessage());

                    mBusNetwork.post(errorNetwork);
                }
            });


        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }
}
