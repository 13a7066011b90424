/*
 * Retrofit interface for a GET request to getPin. All eight arguments go as query parameters named
 * uid, ts, hmac, bid, ac, lang, rlink and feid, and the response is parsed into ResponseWelrotec.
 */
package com.velvonia.model.networking.services.welrotec;

import com.velvonia.model.networking.services.welrotec.response.ResponseWelrotec;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServiceWelrotec {

    String SERVICE_NAME = "getPin";

    @GET(SERVICE_NAME)
    Call<ResponseWelrotec> getData(@Query("uid") String token,
                                  @Query("ts") String ts,
                                  @Query("hmac") String hmac,
                                  @Query("bid") String bid,
                                  @Query("ac") String ac,
                                  @Query("lang") String lang,
                                  @Query("rlink") String rlink,
                                  @Query("feid") String feid);

}
