package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.carteprelogin.CarteInformativaPreloginActivity;
import com.velvonia.presentation.activity.archive.ArchiveListActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.EntraFragment;
import com.velvonia.presentation.fragment.EntraPinFragment;
import com.velvonia.presentation.fragment.LandingPageFragment;
import com.velvonia.presentation.fragment.LandingPageFragmentAbstract;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The landing page before the login, which the splash opens with the start-up data it fetched
 * (remembered-device check, balance, moneybox and smartsave, a push if one started the app). It
 * hosts LandingPageFragment in landing_page_container, and over it the login screens: EntraFragment
 * (customer code), whose outcome it routes as EntraFragment.Callback, and EntraPinFragment. The
 * landing's shortcuts (Jiffy, cards, top-up, certified contacts, NFC pay, ATM, archive, ...) go
 * through its goTo* methods, and launchHome opens HomeActivity once the login is done.
 */
public class LandingPageActivity extends AppCompatActivity implements LandingPageFragmentAbstract.LandingPageInterface,
        EntraFragment.Callback, EntraPinFragment.Callback, CheckFragment.OnOpCancelListener {

    public static final String TAG = "LandingPageActivity";

    protected ResponseCheckRicordami checkRicordami;
    protected ResponseFakeSaldi fakeSaldi;
    protected PushNotification pushNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        checkRicordami = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
        fakeSaldi = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_FAKE_SALDI");
        pushNotification = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH");
        // After a recreation the fragment manager gives the landing back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.landing_page_container, createLandingFragment())
                    .commit();
        }
    }

    /**
     * The landing this activity hosts, made from the start-up data of the intent.
     */
    protected Fragment createLandingFragment() {
        return LandingPageFragment.newInstance(checkRicordami, fakeSaldi, pushNotification,
                (ResponseGetMoneyBoxInfoPayload) getIntent().getSerializableExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_MONEYBOX"),
                (ResponseGetMoneyBoxInfoPayload) getIntent().getSerializableExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_SMARTSAVE"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // ---- LandingPageInterface: the customer code and bank the app was opened for (investments link)

    @Override
    public String getUserCode() {
        return getIntent().getStringExtra("INVESTIMENTI_BT");
    }

    @Override
    public String getAbiCode() {
        return getIntent().getStringExtra("INVESTIMENTI_ABI");
    }

    /**
     * The login screen opened by itself for these codes: they are used once, so that coming back
     * to the landing does not open it again.
     */
    @Override
    public void onAutoEntra() {
        getIntent().removeExtra("INVESTIMENTI_BT");
        getIntent().removeExtra("INVESTIMENTI_ABI");
    }

    // ---- EntraFragment.Callback: what the customer code check said

    @Override
    public void loginTraditional(String username, String selectedAbi, int fromPreLogin) {
        openEntraPin(EntraPinFragment.newInstance(username, selectedAbi, fromPreLogin, pushNotification, checkRicordami));
    }

    @Override
    public void loginSmart(String username, int fromPreLogin) {
        Intent intent = new Intent(this, SmartAccessActivity.class);
        intent.putExtra("BTSMART", username);
        intent.putExtra("EXTRA_PRELOGIN_FLOW", fromPreLogin);
        startActivity(intent);
    }

    @Override
    public void firstAccessTraditional(String username, String abi) {
        Intent intent = new Intent(this, FirstAccessTradActivity.class);
        intent.putExtra("bT", username);
        intent.putExtra("aBi", abi);
        startActivity(intent);
    }

    @Override
    public void firstAccessSmart(String username) {
        Intent intent = new Intent(this, FirstAccessSmartActivity.class);
        intent.putExtra("bT", username);
        startActivity(intent);
    }

    @Override
    public void openProspect(String userId) {
        Intent intent = new Intent(this, ProspectManagerActivity.class);
        intent.putExtra(ProspectManagerActivity.KEY_BUNDLE_BT, userId);
        startActivity(intent);
    }

    protected void openEntraPin(EntraPinFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.landing_page_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    // ---- EntraPinFragment.Callback

    /**
     * A forgotten PIN is dealt with by the bank's online branch, as on the other login screens.
     */
    @Override
    public void onForgottenPin(String bt) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    /**
     * The PIN asked by the landing was cancelled: the landing stays.
     */
    @Override
    public void onCancelled() {
        LogUtils.logInfo(TAG, "PIN entry cancelled");
    }

    // ---- what the landing's fragments ask of their host

    /**
     * The last position the device knows, when the customer allowed the app to use it.
     */
    public Location getLocation() {
        boolean granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted || !LocalPermissionsManager.getInstance().readPermissionOr("position", this, true)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The security pushes (SICUREZZA001 to SICUREZZA006).
     */
    public boolean isSicurezzaCode(String serviceId) {
        return serviceId != null && serviceId.startsWith("SICUREZZA");
    }

    /**
     * After the login: the accounts home, with what the start-up knew.
     */
    public void launchHome(boolean shouldRetry) {
        Intent home = new Intent(this, HomeActivity.class);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);
        home.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RETRY", shouldRetry);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
    }

    /**
     * The emergency withdrawal a push told of opens first, when there is one.
     */
    public boolean launchPrelievoSOS() {
        if (!getIntent().hasExtra("PE_NOTIFICATION_OK_KEY")) {
            return false;
        }
        Intent sos = new Intent(this, PrelievoEmergenzaNotificationActivity.class);
        sos.putExtras(getIntent());
        getIntent().removeExtra("PE_NOTIFICATION_OK_KEY");
        startActivity(sos);
        return true;
    }

    /**
     * The login ended a flow another screen started for its result (code 16).
     */
    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void goToParlaConNoi(ResponseCheckRicordami ricordami) {
        Intent intent = new Intent(this, ParlaConNoiPreloginActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", ricordami != null ? ricordami : checkRicordami);
        startActivity(intent);
    }

    public void goToAroundMe(ResponseCheckRicordami ricordami) {
        Intent intent = new Intent(this, AroundMeActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", ricordami);
        startActivity(intent);
    }

    public void goToMasterpass() {
        Intent intent = new Intent(this, MasterpassActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    public void goToJiffy(boolean fromPrelogin) {
        Intent intent = JiffyActivity.createPreloginPushIntent(this, fromPrelogin, pushNotification);
        // A payment started by ultrasound or by a shop's push keeps its mode and payload.
        if (getIntent().getSerializableExtra("JIFFY_MODE") != null) {
            intent.putExtras(getIntent());
            intent.putExtra("DA_PRELOGIN", fromPrelogin);
        }
        startActivity(intent);
    }

    public void goToCarte(String token, CarteFabDialogFragment.FAB_ITEM item) {
        CarteInformativaPreloginActivity.start(this, token, item);
    }

    public void goToBonificoInstant() {
        Intent intent = new Intent(this, BonificoActivity.class);
        intent.putExtra("fromBonificoInstant", true);
        intent.putExtra("resultFromPush", (Parcelable) getIntent().getParcelableExtra("resultFromPush"));
        getIntent().removeExtra("fromBonificoInstant");
        startActivity(intent);
    }

    public void goToArchivio() {
        Intent intent = new Intent(this, ArchiveListActivity.class);
        intent.putExtra("archivioClicked", "OK");
        startActivity(intent);
    }

    public void goToAtmSmart() {
        startActivity(new Intent(this, AtmSmartActivity.class));
    }

    public void goToAddressbook() {
        Intent intent = new Intent(this, AddressbookActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS);
        startActivity(intent);
    }

    public void goToRicaricaCellulare() {
        Intent intent = new Intent(this, RicaricaCellularePreLoginActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        startActivity(intent);
    }

    /**
     * The NFC payment before the login, or the one a notification or widget asked for.
     */
    public void goToNfc() {
        Intent intent = new Intent(this, NfcActivity.class);
        intent.putExtra(NfcActivity.nfcIsPreloginExtra, true);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        Bundle fromPrelogin = getIntent().getBundleExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN);
        if (fromPrelogin != null) {
            intent.putExtras(fromPrelogin);
        }
        startActivity(intent);
    }

    /**
     * A landing grid item that needs the prelogin settings (the code says which).
     */
    public void handlePrelogin(int prelogin) {
        SessionDataManager.getInstance().setLoginPersisted(false);
        Intent intent = new Intent(this, PreLoginImpostazioniActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        intent.putExtra("FROM_PRELOGIN", prelogin);
        startActivity(intent);
    }
}
