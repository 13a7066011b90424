package com.velvonia.applogic.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

/**
 * The system permissions behind the app's own switches (LocalPermissionsManager keeps those). A
 * switch turned on while Android has not granted its permission explains that the permission is
 * given in the phone's settings, and offers to open them.
 */
public class LocalPermission {

    public static class Utility {

        /**
         * Shows why the feature needs its permission. The left button cancels through
         * cancelListener (the caller turns its switch off again); the right one opens the app's
         * page in the system settings.
         */
        public static void showPermissionRationale(FragmentManager fragmentManager, final Context context,
                                                   String featureName,
                                                   GenericDialogFragment.OnDialogActionClickListener cancelListener) {
            DialogUtils.showTwoButtonDialog(fragmentManager, null,
                    context.getString(R.string.permesso_da_concedere, featureName),
                    context.getString(R.string.annulla), context.getString(R.string.vai_alle_impostazioni),
                    cancelListener, new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(settings);
                        }
                    });
        }
    }
}
