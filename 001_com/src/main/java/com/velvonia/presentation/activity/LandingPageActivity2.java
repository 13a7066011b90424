package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.presentation.activity.carteprelogin.CarteInformativaPreloginActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.fragment.LandingPageFragment2;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;

/**
 * The newer landing before the login (LandingPageFragment2), opened when the start-up could not
 * fetch its data, after a logout or an expired session, and by the security pushes. It does the
 * remembered-device check itself, so it starts with no start-up data; the check's answer comes
 * back through onCheckRicordamiExecuted. It hosts the same login screens as LandingPageActivity and
 * adds the shortcuts of its own landing.
 */
public class LandingPageActivity2 extends LandingPageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushNotification = getIntent().getParcelableExtra("RECEIVED_SMART_PUSH");
    }

    /**
     * The landing made from the push it was opened with and the login flow it is to resume.
     */
    @Override
    protected Fragment createLandingFragment() {
        pushNotification = getIntent().getParcelableExtra("RECEIVED_SMART_PUSH");
        return LandingPageFragment2.newInstance(checkRicordami, pushNotification, getIntent().getIntExtra("LOGIN_FLOW_EXTRA", -1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1201 && resultCode == RESULT_OK) {
            ((LandingPageFragment2) getSupportFragmentManager().findFragmentById(R.id.landing_page_container)).goToCartePostLogin();
        }
    }

    public void onCheckRicordamiExecuted(ResponseCheckRicordami ricordami) {
        checkRicordami = ricordami;
    }

    public boolean isSecurityPush(String serviceId) {
        return isSicurezzaCode(serviceId);
    }

    public boolean isPrelievoEmergenzaLaunched() {
        return launchPrelievoSOS();
    }

    /**
     * The O-Key generator, for the remembered device the check answered for.
     */
    public void onOtpReceived(ResponseCheckRicordami ricordami) {
        Intent intent = new Intent(this, VirtualOKeyGeneratorActivity.class);
        intent.putExtra("TOKEN_LR", ricordami != null ? ricordami.getPayload().getAccessToken() : null);
        startActivity(intent);
    }

    /**
     * The home after the login; forceEnroll makes it start the O-Key smart activation.
     */
    public void goToLaMiaSituazione(boolean forceEnroll) {
        Intent home = new Intent(this, HomeActivity.class);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_FORCE_ATTIVA_OKEY_SMART", forceEnroll);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
    }

    /**
     * The cards, in the home once the login is done.
     */
    public void goToCartePostlogin() {
        Intent home = new Intent(this, HomeActivity.class);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        home.putExtra(MenuItem.KEY_INTENT_STATE_NAME, "cards");
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
    }

    /**
     * The moneybox deposit asked before the login, now that the customer is logged in.
     */
    public void goToDepositPostlogin() {
        Repository.getInstance().setUserFromPreLogin(false);
        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, null, true, false,
                MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL);
    }

    public void goToBloccoCarte(String accessToken, CarteFabDialogFragment.FAB_ITEM item) {
        CarteInformativaPreloginActivity.start(this, accessToken, item);
    }

    public void goToRubricaCertificata() {
        goToAddressbook();
    }

    public void goToRicarichePrelogin() {
        goToRicaricaCellulare();
    }

    public void goToNfcPayment() {
        goToNfc();
    }
}
