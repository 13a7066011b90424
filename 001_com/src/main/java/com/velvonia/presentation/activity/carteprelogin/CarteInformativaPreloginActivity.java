/*
 * Hosts the pre-login card information screen and routes the results of the card flows started
 * from it. startWithItem passes the shortcut item, login token and waiting-page flag and launches
 * with request code 1201. When a child flow returns under 1301, its flags decide between going
 * back to login and closing; any other successful result reloads the tagged fragment. finish may
 * also send the app to the splash screen.
 */
package com.velvonia.presentation.activity.carteprelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carteprelogin.CarteInformativaPreloginFragment;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;

public class CarteInformativaPreloginActivity extends AbstractCardFluxActivity {

    public static void start(Activity context, String loginToken, CarteFabDialogFragment.FAB_ITEM item) {
        // The plain start always passes false for the waiting-page flag.
        startWithItem(context, loginToken, false, item);
    }

    public static void startWithItem(Activity context, String loginToken, boolean shownWaitingPageAfterLoginDialog, CarteFabDialogFragment.FAB_ITEM item) {
        Intent intent = new Intent(context, CarteInformativaPreloginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHORTCUT_ACTION", item);
        bundle.putString("bundle_access_token", loginToken);
        bundle.putBoolean("bundle_access_token_lrt", shownWaitingPageAfterLoginDialog);
        intent.putExtras(bundle);

        context.startActivityForResult(intent, 1201);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);

        if (savedInstanceState == null) {
            CarteInformativaPreloginFragment carteInformativaPreloginFragment = CarteInformativaPreloginFragment.newInstance();
            // Adding the fragment with TAG is what lets onActivityResult find it later to reload
            // it.
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, carteInformativaPreloginFragment, CarteInformativaPreloginFragment.TAG).commit();
        }

    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_blocco_title);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_bottom;
    }

    public String showLoading() {
        return getIntent().getExtras().getString("bundle_access_token");
    }

    public boolean isLrt() {
        return getIntent().hasExtra("bundle_access_token_lrt") && getIntent().getExtras().getBoolean("bundle_access_token_lrt");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For example, CarteSospensionePreloginActivity.returnWithLoginRequest returns
            // RESULT_OK with KEY_GOTO_LOGIN true under 1301, which leads to returnToLogin.
            // KEY_GOTO_LOGIN is checked before KEY_GOTO_LANDING_PAGE, so it wins if both are set.
            if (data != null && requestCode == 1301) {
                // Ritorno da un flusso carte prelogin
                if (data.getExtras().getBoolean("KEY_GOTO_LOGIN")) {
                    returnToLogin();
                } else if (data.getExtras().getBoolean("KEY_GOTO_LANDING_PAGE")) {
                    finish();
                }
            } else {
                // Reached for RESULT_OK with null data or with any request code other than 1301;
                // results that are not RESULT_OK do nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(CarteInformativaPreloginFragment.TAG);
                if (fragment != null && fragment instanceof CarteInformativaPreloginFragment) {
                    ((CarteInformativaPreloginFragment) fragment).reload();
                }
            }

        }
    }

    public void returnToLogin() {
        // Hands its own launch intent back as the result, so the caller gets back the token, flag
        // and shortcut item it sent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish has applied its exit animation; it redirects to the splash
        // screen only when the login is persisted and the launch flag was true.
        if (SessionDataManager.getInstance().isLoginPersisted() && isLrt()) {
            ExternalIntentUtils.redirectToSplash(this);
        }
    }
}
