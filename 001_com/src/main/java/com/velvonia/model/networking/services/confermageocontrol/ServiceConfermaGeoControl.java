/*
 * Sends the geo-control confirmation as an encrypted, HMAC-signed POST and reports the outcome
 * only through the EventBus passed to the constructor. The request object is turned into JSON,
 * encrypted for the body and signed together with the method and path, while the bearer token and
 * credential type go into headers. AbstractCallback maps the reply to ResponseConfermaGeoControl
 * or ErrorConfermaGeoControl. Each callback posts one object to the bus, so listeners must
 * subscribe to both types.
 */
package com.velvonia.model.networking.services.confermageocontrol;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceConfermaGeoControl {

    private static final String URL = "/ib/content/api/app/renewalRequest/confermaGeoControl";

    public interface RequestConfermaGeoControlInterface {
        @Headers("CALLER: INIT")
        @POST(URL)
        Call<String> callConfermaGeoControl(@Header("X-ISP-Signature") String xIspSignature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String tipoCredenziale, @Body String requestBody);
    }

    private final RequestConfermaGeoControlInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceConfermaGeoControl(final EventBus busNetwork,OkHttpClient okHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestConfermaGeoControlInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void requestConfermaGeoControl(final String token,final RequestConfermaGeoControl request, String tipoCredenziale) {
        String body = JacksonUtils.toJsonString(request);
        try {
            // Value of the Authorization header: a token "abc" becomes "Bearer abc".
            String token_new = "Bearer " + token;
            final String encryptedBody = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);
            // the signature covers the plain body, not the encrypted one
            final String hmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + URL);

            mInterfaceImpl.callConfermaGeoControl(hmac, token_new,tipoCredenziale,encryptedBody).enqueue(new AbstractCallback<ResponseConfermaGeoControl, ErrorConfermaGeoControl>(ResponseConfermaGeoControl.class, ErrorConfermaGeoControl.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaGeoControl response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void  onErrorNetwork(ErrorConfermaGeoControl errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int http) {
                    // A positive status such as 404 posts ErrorConfermaGeoControl(404, "Errore
                    // HTTP"). A code of zero or below gets the internal message built from this
                    // anonymous callback's class, and the code is kept as it is.
                    final String message = (http > 0)? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaGeoControl(http, message));
                }

            });

        } catch (Exception e) {
            // Failures while encrypting or signing are only logged, so no event is posted for this
            // request.
            LogUtils.logThrowable(e);
        }
    }
}
