/*
 * Builds a GenericDialogFragment or its checkbox variant with a fixed icon drawable, sets its
 * texts, listeners and cancelability, and shows it on the given FragmentManager. Every dialog
 * except the session-deleted one is shown under GenericDialogFragment.TAG. The session-deleted
 * dialog uses its own tag so it can be looked up again. Several helpers chain down to
 * showCancelableDialog. The restart, session, fatal, error, block and update dialogs end by
 * launching an activity, finishing activities or opening the app store. The only state is a static
 * timestamp that throttles the session-deleted dialog.
 */
package com.velvonia.applogic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogWitchCheckboxFragment;

import java.util.Date;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DialogUtils {

    // Shows a one-button dialog labelled with the ok string resource and attaches
    // confirmClickListener to that left button. The shown fragment is returned to the caller.
    public static GenericDialogFragment showInfoDialog(FragmentManager fragmentManager, Context context, String title, String message, GenericDialogFragment.OnDialogActionClickListener confirmClickListener) {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, title, message, context.getString(R.string.ok));
        // With cancelable false, a back press or an outside touch does not close the dialog, so
        // the user has to press a button.
        dialog.setCancelable(false);
        dialog.setLeftClickListener(confirmClickListener);
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
        return dialog;
    }

    // Same dialog as showInfoDialog, but the caller supplies the button text, so no Context is
    // needed to resolve it.
    public static GenericDialogFragment showSingleButtonDialog(FragmentManager fragmentManager, String title, String message, String buttonText, GenericDialogFragment.OnDialogActionClickListener listener) {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.punto_esclamativo, title,
                message, buttonText);
        dialog.setCancelable(false);
        dialog.setLeftClickListener(listener);
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
        return dialog;
    }

    //region Two Button Dialog
    public static GenericDialogFragment showTwoButtonDialog(FragmentManager fragmentManager, String title, String message, String leftText,
                                                            String rightText,
                                                            GenericDialogFragment.OnDialogActionClickListener leftClickListener,
                                                            GenericDialogFragment.OnDialogActionClickListener rightClickListener) {

        // Each listener goes to its own side. A listener may be null, as showYesNoDialog passes
        // null for the left one.
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo, title, message, leftText, rightText);
        dialog.setCancelable(false);
        dialog.setLeftClickListener(leftClickListener);
        dialog.setRightClickListener(rightClickListener);
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
        return dialog;
    }

    // The checkboxMandatory flag is handed to the factory as is. The listeners use the
    // checkbox-aware listener type rather than OnDialogActionClickListener.
    public static GenericDialogWitchCheckboxFragment showCheckboxDialog(FragmentManager fragmentManager,
                                                                        String title,
                                                                        String message,
                                                                        String leftText,
                                                                        String rightText,
                                                                        CharSequence checkboxLabel,
                                                                        boolean checkboxMandatory,
                                                                        GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener leftClickListener,
                                                                        GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener rightClickListener) {

        GenericDialogWitchCheckboxFragment dialog = GenericDialogWitchCheckboxFragment.newCheckboxInstance(R.drawable.punto_esclamativo,
                title,
                message,
                leftText,
                rightText,
                checkboxLabel,
                checkboxMandatory);
        dialog.setCancelable(false);
        dialog.setLeftCheckboxClickListener(leftClickListener);
        dialog.setRightCheckboxClickListener(rightClickListener);
        // Shown under the same tag as the plain dialogs, so a lookup by GenericDialogFragment.TAG
        // cannot tell the two kinds apart.
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
        return dialog;
    }

    public static void showYesNoDialog(FragmentManager fragmentManager, Context context, String message,
                                       GenericDialogFragment.OnDialogActionClickListener yesClickListener) {
        // Title is empty. The no string is the left button with no listener, and the si string on
        // the right fires yesClickListener.
        showTwoButtonDialog(fragmentManager, "", message, context.getString(R.string.no), context.getString(R.string.si),
                null, yesClickListener);
    }

    @Deprecated
    public static void showYesNoDialogWithResIds(FragmentManager fragmentManager, Context context, String message,
                                                 GenericDialogFragment.OnDialogActionClickListener noClickListener,
                                                 GenericDialogFragment.OnDialogActionClickListener yesClickListener,
                                                 @StringRes int yesButtonRes, @StringRes int noButtonRes) {
        showTwoButtonDialog(fragmentManager, "", message, context.getString(noButtonRes), context.getString(yesButtonRes),
                yesClickListener, noClickListener);
    }

    public static void showRestartDialog(FragmentManager fragmentManager, Context context, String localizedReason) {
        // localizedReason becomes the body under an empty title.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, "",
                localizedReason, context.getString(R.string.ok));
        dialog.setCancelable(false);
        dialog.setLeftClickListener(view -> {
            Intent intent = new Intent(view.getContext(), LandingPageActivity2.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
            // LandingPageActivity2 in the task instead of stacking a second copy. NEW_TASK lets
            // the start work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.getContext().startActivity(intent);
        });
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
    }

    // Epoch millis of the last session-deleted dialog. It is static, so the throttle spans all
    // callers for the life of the process. Zero makes the first call pass the time check.
    private static long lastSessionDialogTime = 0;

    public static void showSessionDeletedDialog(FragmentManager fragmentManager, Context context) {
        // First guard: nothing is shown while a fragment with the session tag is still attached.
        if (fragmentManager.findFragmentByTag("sessionDeletedTAG") == null) {

            Date date = new Date();
            long now = date.getTime();
            // Second guard, a one-second window. Example: shown at 5000 ms, a call at 5600 gives
            // 600 < 1000 and returns, while a call at 6200 gives 1200 and may show again. show
            // commits its transaction asynchronously, so the tag lookup alone can miss a dialog
            // shown a moment earlier.
            if ((now - lastSessionDialogTime) < 1 * 1000) {
                return;
            }

            GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                    context.getString(R.string.dialog_title_session_deleted), context.getString(R.string.dialog_message_session_deleted),
                    context.getString(R.string.ok));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(view -> {
                Intent intent = new Intent(view.getContext(), LandingPageActivity2.class);
                // CLEAR_TASK together with NEW_TASK empties the whole existing task, so the
                // landing activity becomes its only activity. This differs from the CLEAR_TOP used
                // by the restart dialog.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                view.getContext().startActivity(intent);
            });
            dialog.show(fragmentManager, "sessionDeletedTAG");
            // The timestamp is taken after show, so the window is measured from the moment this
            // dialog was displayed.
            lastSessionDialogTime = new Date().getTime();
        }
    }

    public static void showFatalErrorDialog(FragmentManager fragmentManager, FragmentActivity activity) {
        // A null activity shows nothing, because its strings and its finish call both depend on
        // it.
        if (null == activity) return;
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                activity.getString(R.string.fatal_error_title),
                activity.getString(R.string.fatal_error_body),
                activity.getString(R.string.esci));
        dialog.setCancelable(false);
        // Pressing the button closes the hosting activity through supportFinishAfterTransition,
        // which runs any exit transition first.
        dialog.setLeftClickListener(view -> activity.supportFinishAfterTransition());
        dialog.show(fragmentManager, GenericDialogFragment.TAG);

    }

    // Like showFatalErrorDialog, but with a literal title and a caller-supplied error body.
    public static void showErrorDialog(FragmentManager fragmentManager, AppCompatActivity activity, String error) {
        if (null == activity) return;
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                "Si è verificato un errore",
                error,
                activity.getString(R.string.esci));
        dialog.setCancelable(false);
        dialog.setLeftClickListener(view -> activity.supportFinishAfterTransition());
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
    }

    public static void showMessageDialog(FragmentManager fragmentManager, Context context, String message) {
        // The message becomes the body under an empty title, with an OK button and no listener.
        // showCancelableDialog then installs its no-op handler.
        showDialogWithListener(fragmentManager, message, context.getString(R.string.ok), null);
    }

    public static void showMessageDialogWithListener(FragmentManager fragmentManager, Context context, String message,
                                                     GenericDialogFragment.OnDialogActionClickListener listener) {
        showDialogWithListener(fragmentManager, message, context.getString(R.string.ok), listener);
    }

    // Despite the parameter name, title ends up as the dialog body. The dialog is always
    // non-cancelable.
    public static void showDialogWithListener(FragmentManager fragmentManager, String title, String ok, GenericDialogFragment.OnDialogActionClickListener listener) {
        showCancelableDialog(fragmentManager, title, ok, listener, false);
    }

    public static void showCancelableDialog(FragmentManager fragmentManager, String title, String ok, GenericDialogFragment.OnDialogActionClickListener listener, boolean cancelable) {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.punto_esclamativo, "",
                title, ok);
        dialog.setCancelable(cancelable);
        // A null listener is replaced by an empty one, so the button always has a handler
        // attached.
        if (listener != null) {
            dialog.setLeftClickListener(listener);

        } else {
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    // Do nothing
                }
            });
        }
        dialog.show(fragmentManager, GenericDialogFragment.TAG);
    }

    public static void showOkDialog(FragmentManager fragmentManager, Context context, String title, String description) {
        // Unlike the other helpers, this sets neither cancelability nor a listener, so the
        // fragment keeps its defaults.
        GenericDialogFragment
                .newInstanceLeftOnly(R.drawable.punto_esclamativo,
                        title, description,
                        context.getString(R.string.ok))
                .show(fragmentManager, GenericDialogFragment.TAG);
    }

    public static void showLockscreenAlert(FragmentManager fragmentManager, Context context) {
        // Null title, a close button with no listener, and not cancelable.
        GenericDialogFragment alert = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                null,
                context.getString(R.string.alert_lockscreen), context.getString(R.string.chiudi));
        alert.setCancelable(false);
        alert.show(fragmentManager, GenericDialogFragment.TAG);

        // TAGGING TEALIUM
        new TealiumUtils(context).attachTealiumFeatures(
                context.getString(R.string.tealium_funzionalita_name_autenticazione),
                context.getString(R.string.tealium_flusso_name_autenticazione_security_level_alert),
                context.getString(R.string.tealium_step_name_autenticazione_livello_sicurezza_device_basso_alert)
        );

    }

    public static GenericDialogFragment showMoneyboxExtinctDialog(FragmentManager fragmentManager, Context context, String title, String description, GenericDialogFragment.OnDialogActionClickListener listener) {
        // Button text comes from the moneybox-specific close string, and the fragment is returned
        // like showInfoDialog's.
        GenericDialogFragment alert = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                title,
                description, context.getString(R.string.migration_dialog_moneybox_extinct_messageClose));
        alert.setCancelable(false);
        alert.setLeftClickListener(listener);
        alert.show(fragmentManager, GenericDialogFragment.TAG);
        return alert;
    }

    public static void showBlockAppDialog(FragmentManager fragmentManager, FragmentActivity activity) {
        if (activity != null) {
            // Does nothing for a null activity. The OK button calls finishAffinity, which finishes
            // this activity and those below it in the task that share its affinity.
            showDialogWithListener(fragmentManager, activity.getString(R.string.block_app_dialog_message), "OK", new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    activity.finishAffinity();
                }
            });
        }
    }

    public static void showUpdateAppDialog(FragmentManager fragmentManager, FragmentActivity activity) {
        if (activity != null) {
            showDialogWithListener(fragmentManager, activity.getString(R.string.update_app_dialog_message), "VAI ALLO STORE", new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    // The store lookup is keyed on the application's own package name.
                    final String appPackageName = activity.getApplicationContext().getPackageName();
                    try {
                        // First tries the market scheme, which opens an installed store app. If no
                        // activity can handle it, ActivityNotFoundException leads to the store's
                        // web page instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    // Runs after either launch, so the app's activities close once the store has
                    // been opened.
                    activity.finishAffinity();
                }
            });
        }
    }

}
