package com.welrotec.pinbyapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * this class is used to check if that device is connected with internet or no
 *
 */
public class ConnectivityMode {
	
	public static ConnectivityManager cm = null;
	public static NetworkInfo networkInfo = null;
	/**
	 * this function is used to chek if that device is connected with the internet or not
	 * 
	 * @param context is the context of the calling class
	 * @return it return the boolean value(True for connected and false for not)
	 * */
	public static boolean isConnected(Context context) {
		try {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = cm.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
