/*
 * Wipes the stored user data and then asks the user to go on to the landing page. onCreate picks
 * the dialog message from the OTP manager, clears the data through the repository with that same
 * manager, and shows a dialog whose Procedi action opens the landing page. Back presses are
 * ignored, so that action is the way forward. The manager is closed in onDestroy.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

public class CleanAppActivity extends AppCompatActivity {

    private OTPManager otpManager = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, CleanAppActivity.class);
        // The NEW_TASK flag lets start be called from any Context, including ones that are not
        // activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_app);
        otpManager = new OTPManager(this);
        // The message is chosen before clearUserData runs, so hasAccounts reports the accounts as
        // they were before the wipe.
        int messageId = otpManager.hasAccounts() ? R.string.message_reset_app_for_smart_user :
                R.string.message_reset_app_for_trad_user;
        Repository.getInstance().clearUserData(this, otpManager);
        DialogUtils.showCancelableDialog(getSupportFragmentManager(),
                getString(messageId),
                "Procedi",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View actionView) {
                        Utils.openLandingPage(CleanAppActivity.this);
                    }
                }, false);
    }

    @Override
    public void onBackPressed() {
       //NOP
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }
}
