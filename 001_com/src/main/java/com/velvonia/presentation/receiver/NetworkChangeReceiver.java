/*
 * Reacts to connectivity broadcasts by keeping one offline dialog in step with the network. With
 * no recognised connection it shows the dialog; otherwise it dismisses it. Subclasses supply the
 * FragmentManager, and the show and dismiss steps find the dialog by the same tag, which keeps it
 * from being duplicated. NetworkUtil classifies the active network for onReceive.
 */
package com.velvonia.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velvonia.R;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

public abstract class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Static and shared by every subclass; the static block fills it once with the
	 * connectivity-change action.
	 */
	public static final IntentFilter connectivityFilter = new IntentFilter();

	static {
		connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int status = NetworkUtil.getConnectionType(context);

		// An active network that is neither Wi-Fi nor mobile also yields TYPE_NONE, so it shows
		// the dialog as well.
		if (status == NetworkUtil.TYPE_NONE) {

			// show message -> dialog
			showOfflineDialog(context);
		} else {
			dismissOfflineDialog();
		}
	}

	/**
	 * Called on every show and dismiss, so it must return a usable manager each time a broadcast
	 * arrives.
	 */
	protected abstract FragmentManager getFragmentManager();

	private void dismissOfflineDialog() {
		Fragment noInternetFragment = getFragmentManager().findFragmentByTag(
				"NoConectionDialogTag");
		if (noInternetFragment != null
				&& noInternetFragment instanceof DialogFragment
				&& ((DialogFragment) noInternetFragment).isVisible()) {
			((DialogFragment) noInternetFragment).dismiss();
		}
	}

	private void showOfflineDialog(Context context) {
		Fragment noInternetFragment = getFragmentManager().findFragmentByTag(
				"NoConectionDialogTag");
		// A new dialog is built only when no visible DialogFragment holds the tag, so repeated
		// offline broadcasts do not stack dialogs.
		if (noInternetFragment == null
				|| !(noInternetFragment instanceof DialogFragment)
				|| !((DialogFragment) noInternetFragment).isVisible()) {

			GenericDialogFragment dialog = GenericDialogFragment
					.newInstanceLeftOnly(R.drawable.punto_esclamativo,
							context.getString(R.string.offline_dialog_title),
							context.getString(R.string.offline_dialog_message),
							context.getString(R.string.ok));
			// Back press and outside taps cannot close it; a later broadcast with a connection
			// removes it through dismissOfflineDialog.
			dialog.setCancelable(false);
			dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
				@Override
				public void onActionClick(View v) {
					// do nothing
				}
			});

			dialog.show(getFragmentManager(),
					"NoConectionDialogTag");
		}
	}

	public static class NetworkUtil {

		public static int TYPE_WIFI = 1;
		public static int TYPE_MOBILE = 2;
		public static int TYPE_NONE = 0;

		/**
		 * @param context
		 * @return int for connection
		 */
		public static int getConnectionType(Context context) {
			int result = TYPE_NONE; // Returns connection type: TYPE_NONE, TYPE_WIFI
							// or TYPE_MOBILE
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which leaves
			// result at TYPE_NONE.
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
					result = TYPE_WIFI;
				} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
					result = TYPE_MOBILE;
				}
			}
			return result;
		}

		/**
		 * @param context
		 * @return boolean true if online
		 */
		public static boolean isOnline(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Unlike getConnectionType, this accepts any network type, including one still
			// connecting.
			return (netInfo != null && netInfo.isConnectedOrConnecting());
		}

	}

}
