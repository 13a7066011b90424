/*
 * Requests the pre-login menu over Retrofit and reports the outcome on an EventBus. callMenu signs
 * the path and a millisecond timestamp with HMAC, sends the request asynchronously, and on success
 * stores the MenuPojo in the SessionDataManager singleton before posting it. Each error callback
 * posts an ErrorGetMenu instead. A failure while building or enqueuing the call is only logged, so
 * no event is posted.
 */
package com.velvonia.model.networking.services.menu;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.SessionDataManager;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class GetMenuPreLoginService {
    private final EventBus mBusNetwork;
    private GetMenuInterface mInterfaceImpl;

    public GetMenuPreLoginService(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(GetMenuInterface.class);
        this.mBusNetwork = busNetwork;
    }

    @DebugLog
    public void callMenu(String jwtTicket, String bt, String tokenRemember, String deviceId) {
        // The same timestamp string goes into the signed text and into the query parameter; with
        // timestamp "1234" the signed text is
        // "GET/ib/content/api/app/prelogin/menu/getmenu?timestamp=1234".
        String timestamp = System.currentTimeMillis() + "";
        String nameService = "/ib/content/api/app/prelogin/menu/getmenu";
        String signature = "";
        try {
            // If signing throws, the exception is logged and the request is still sent with
            // signature at its initial value.
            signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", "GET" + nameService + "?timestamp=" + timestamp);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        String jwt = "Bearer " + jwtTicket;

        Call<String> callService;
        try {
            callService = mInterfaceImpl.callMenuPreLogin(bt, tokenRemember, deviceId, signature, jwt, timestamp);
            callService.enqueue(new AbstractCallback<MenuPojo, ErrorGetMenu>(MenuPojo.class, ErrorGetMenu.class, mBusNetwork) {

                @Override
                public void onSuccess(MenuPojo menuPojo) {
                    // Storing before posting lets subscribers read the menu from the session as
                    // soon as they receive the event.
                    SessionDataManager.getInstance().setMenu(menuPojo);
                    GetMenuPreLoginService.this.mBusNetwork.post(menuPojo);
                }

                @Override
                public void onErrorNetwork(ErrorGetMenu error) {
                    GetMenuPreLoginService.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive code such as 500 gives ErrorGetMenu(500, "Errore HTTP"); zero or
                    // a negative code gets the internal message, built from the anonymous
                    // callback's class.
                    String message = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    GetMenuPreLoginService.this.mBusNetwork.post(new ErrorGetMenu(errorCode, message));
                }

            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);

        }
    }

    interface GetMenuInterface {
        @GET("/ib/content/api/app/prelogin/menu/getmenu")
        @Headers("CALLER: INIT")
        Call<String> callMenuPreLogin(@Header("BT") String bt, @Header("tokenRemember") String tokenRemember, @Header("deviceId") String deviceId, @Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Query("timestamp") String timestamp);
    }
}
