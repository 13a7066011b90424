/*
 * Fetches the menu from the post-login endpoint with the same flow as the pre-login service: an
 * HMAC over method, path and timestamp, a Bearer token, and an asynchronous Retrofit call whose
 * result is saved in SessionDataManager and then posted on the EventBus. Error callbacks post an
 * ErrorGetMenu; exceptions while creating or enqueuing the call are logged and post nothing.
 */
package com.velvonia.model.networking.services.menu;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.SessionDataManager;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class GetMenuService {
    private final EventBus mBusNetwork;
    private GetMenuInterface mInterfaceImpl;

    public GetMenuService(EventBus busNetwork, OkHttpClient okHttpClient) {
        // The Retrofit proxy is built once per service instance from the given OkHttpClient and
        // reused by every callMenu.
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(GetMenuInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void callMenu(String jwtTicket, String bt, String tokenRemember, String deviceId) {
        String timestamp = System.currentTimeMillis() + "";
        String nameService = "/ib/content/api/app/menu/getmenu";
        String signature = "";
        try {
            signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", "GET" + nameService + "?timestamp=" + timestamp);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        // The ticket goes out as "Bearer <ticket>" in the Authorization header; a null ticket
        // yields the text "Bearer null".
        String jwt = "Bearer " + jwtTicket;

        Call<String> callService;
        try {
            callService = mInterfaceImpl.callMenu(bt, tokenRemember, deviceId, signature, jwt, timestamp);
            callService.enqueue(new AbstractCallback<MenuPojo, ErrorGetMenu>(MenuPojo.class, ErrorGetMenu.class, mBusNetwork) {

                @Override
                public void onSuccess(MenuPojo menuPojo) {
                    SessionDataManager.getInstance().setMenu(menuPojo);
                    GetMenuService.this.mBusNetwork.post(menuPojo);
                }

                @Override
                public void onErrorNetwork(ErrorGetMenu error) {
                    GetMenuService.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    String message = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    GetMenuService.this.mBusNetwork.post(new ErrorGetMenu(errorCode, message));
                }

            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);

        }
    }

    public interface GetMenuInterface {
        @GET("/ib/content/api/app/menu/getmenu")
        @Headers("CALLER: INIT")
        Call<String> callMenu(@Header("BT") String bt, @Header("tokenRemember") String tokenRemember, @Header("deviceId") String deviceId, @Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Query("timestamp") String timestamp);
    }
}
