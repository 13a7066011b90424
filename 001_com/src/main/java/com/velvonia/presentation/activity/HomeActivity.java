package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.fragment.addressbook.AddressbookRiepilogoCertificaFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.contracts.MenuDrawerContract;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.okeysmart.OkeySmartInfographicActivity;
import com.velvonia.presentation.activity.sicurezza.ConfermaSmartAuthenticationActivity;
import com.velvonia.presentation.fragment.archive.ArchiveLandingPageFragment;
import com.velvonia.presentation.fragment.avvisi.AvvisiLandingPageFragment;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.views.utils.ExpiredLocalSessionBroadcastReceiver;
import com.velvonia.presentation.fragment.MulticloneFragment;
import com.velvonia.presentation.fragment.investimenti.InvestimentiListFragment;
import com.velvonia.presentation.fragment.carte.CarteInformativaFragment;
import com.velvonia.presentation.fragment.lamiasituazione.LaMiaSituazioneFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home after the login: a toolbar, the menu drawer (MenuDrawerFragment, with the sections,
 * the badges and the logout) and the content frame, whose first screen is the customer's accounts
 * and balances (LaMiaSituazioneFragment). The sections the drawer opens replace the content frame
 * and set the toolbar through the methods here; a push or a notice the login was started for is
 * opened over the home.
 */
public class HomeActivity extends AppCompatActivity implements MenuDrawerFragment.MenuDrawerCallback,
        LaMiaSituazioneFragment.Callback, MulticloneFragment.Callback,
        AddressbookRiepilogoCertificaFragment.OnContactUpdatedListener {

    private DrawerLayout drawerLayout;
    private View toolbar;
    private TextView toolbarTitle;
    private View menuButton;
    private View closeButton;
    private View notificationsButton;
    private View messagesButton;
    private TextView notificationsCount;
    private TextView messagesCount;
    private RelativeLayout progressIndicator;
    private MenuDrawerFragment menuDrawerFragment;
    private ResponseCheckRicordami checkRicordami;
    private String selectedRapporto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar((Toolbar) toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        menuButton = findViewById(R.id.toolbar_menu_button);
        closeButton = findViewById(R.id.toolbar_close_button);
        notificationsButton = findViewById(R.id.toolbar_notifications_button);
        messagesButton = findViewById(R.id.toolbar_messages_button);
        notificationsCount = (TextView) findViewById(R.id.tv_item_label_unread_notifications);
        messagesCount = (TextView) findViewById(R.id.toolbar_messages_count);
        progressIndicator = (RelativeLayout) findViewById(R.id.home_progress_indicator);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The close button ends the section on screen and goes back to the accounts.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSection(AvvisiLandingPageFragment.newInstance(), AvvisiLandingPageFragment.TAG);
            }
        });
        messagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessaggiActivity.createFilialeTabIntent(HomeActivity.this));
            }
        });

        // the logged-in session starts here and lasts the session alarm's length: when it rings, this
        // screen goes back to the landing
        ExpiredLocalSessionBroadcastReceiver.create(this);
        checkRicordami = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
        if (savedInstanceState == null) {
            ExpiredSessionRunner.getInstance().scheduleAlarm(this);
            menuDrawerFragment = MenuDrawerFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menu_drawer_container, menuDrawerFragment)
                    .add(R.id.content_frame, LaMiaSituazioneFragment.newInstance())
                    .commit();
            openWhatTheLoginWasFor();
        } else {
            menuDrawerFragment = (MenuDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.menu_drawer_container);
        }
    }

    /**
     * A security push the app was opened with (the operation to confirm; the other pushes, such as
     * a rich push, travel under the same name and leave the home as it is), the O-Key activation
     * the login asked for, or the archive.
     */
    private void openWhatTheLoginWasFor() {
        PushNotification push = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH");
        if (push != null && push.getData() != null && push.getData().getServiceId() != null
                && push.getData().getServiceId().startsWith("SICUREZZA")) {
            Intent confirm = new Intent(this, ConfermaSmartAuthenticationActivity.class);
            confirm.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", push);
            startActivity(confirm);
        } else if (getIntent().getBooleanExtra("com.velvonia.presentation.activity.KEY_INTENT_FORCE_ATTIVA_OKEY_SMART", false)) {
            startActivity(new Intent(this, OkeySmartInfographicActivity.class));
        } else if ("OK".equals(getIntent().getStringExtra("archivioClicked"))) {
            openSection(ArchiveLandingPageFragment.newInstance(), ArchiveLandingPageFragment.TAG);
        }
    }

    /**
     * A section the login was started for (the menu's state name, such as "cards") opens once the
     * drawer's presenter is there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String stateName = getIntent().getStringExtra(MenuItem.KEY_INTENT_STATE_NAME);
        if (stateName != null && getMenuDrawerListener() != null) {
            getIntent().removeExtra(MenuItem.KEY_INTENT_STATE_NAME);
            getMenuDrawerListener().onSectionSelected(stateName);
        }
    }

    /**
     * The view picker (CambioVistaActivity, started for a result by the accounts home and by the
     * investments) answers OK once another view is the current one: the screen on top shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        android.support.v4.app.Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (content instanceof LaMiaSituazioneFragment) {
            ((LaMiaSituazioneFragment) content).reloadSummary();
        } else if (content instanceof InvestimentiListFragment) {
            ((InvestimentiListFragment) content).reload();
        } else if (content instanceof CarteInformativaFragment) {
            // a card's flow (block, suspension, activation...) answers OK once it changed the card
            ((CarteInformativaFragment) content).loadCards();
        }
    }

    private void openSection(android.support.v4.app.Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // ---- MenuDrawerFragment.MenuDrawerCallback

    @Override
    public void onDrawerItemSelected() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onMenuLoaded() {
        hideHomeProgress();
    }

    /**
     * The accounts home is done loading (or found nothing to show): its progress goes.
     */
    @Override
    public void onDismissRequested() {
        hideHomeProgress();
    }

    // ---- MulticloneFragment.Callback ("Le mie banche")

    /**
     * A bank of the group chosen in "Le mie banche": the drawer's presenter switches the session to
     * it, and the home starts again on that bank's context.
     */
    @Override
    public void onAbiSelected(String abi) {
        if (getMenuDrawerListener() != null) {
            getMenuDrawerListener().setSectionFlag(abi, false);
        }
    }

    // ---- the drawer, for the sections

    public MenuDrawerContract.ActionsListener getMenuDrawerListener() {
        return menuDrawerFragment != null ? menuDrawerFragment.getActionsListener() : null;
    }

    public MenuDrawerContract.ActionsListener getMenuDrawerActions() {
        return getMenuDrawerListener();
    }

    /**
     * Reloads the drawer's badges (notices, reminders, archive).
     */
    public void refreshMenuDrawer() {
        if (menuDrawerFragment != null) {
            menuDrawerFragment.refreshMenu();
        }
    }

    public ResponseCheckRicordami getCheckRicordami() {
        return checkRicordami;
    }

    /**
     * The account the customer is looking at, so that an operation started from the home starts
     * from it.
     */
    public void setSelectedRapporto(String idRapporto) {
        selectedRapporto = idRapporto;
    }

    public String getSelectedRapporto() {
        return selectedRapporto;
    }

    /**
     * Tells the customer when the device's O-Key clock is not in step with the bank's.
     */
    public void checkSyncStatus() {
        if (!SessionDataManager.getInstance().isSynced()) {
            DialogUtils.showOkDialog(getSupportFragmentManager(), this, getString(R.string.alert_not_sync_title), getString(R.string.alert_not_sync));
        }
    }

    // ---- the toolbar

    /**
     * The toolbar as the accounts home has it: the menu, the notices and messages, no close.
     */
    public void setupToolbar() {
        showToolbar();
        showMenuNavigationIcon();
        setupToolbarButtons(true);
        setCloseButtonVisible(false);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbarView() {
        showToolbar();
    }

    public void hideToolbarView() {
        hideToolbar();
    }

    /**
     * The notices and messages buttons.
     */
    public void setupToolbarButtons(boolean visible) {
        notificationsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        messagesButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        notificationsCount.setVisibility(visible && notificationsCount.length() > 0 ? View.VISIBLE : View.GONE);
        messagesCount.setVisibility(visible && messagesCount.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHomeButtonVisible(boolean visible) {
        menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showMenuNavigationIcon() {
        menuButton.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void hideNavigationIcon() {
        menuButton.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void showHomeMenu(Boolean show) {
        if (show) {
            showMenuNavigationIcon();
        } else {
            hideNavigationIcon();
        }
    }

    public void setUnreadNotifications(int count) {
        notificationsCount.setText(count > 0 ? String.valueOf(count) : "");
        notificationsCount.setVisibility(count > 0 && notificationsButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void setUnreadMessages(int count) {
        messagesCount.setText(count > 0 ? String.valueOf(count) : "");
        messagesCount.setVisibility(count > 0 && messagesButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    // ---- progress over the content

    public void showHomeProgress() {
        progressIndicator.setVisibility(View.VISIBLE);
    }

    public void hideHomeProgress() {
        progressIndicator.setVisibility(View.GONE);
    }

    public void showLoader() {
        showHomeProgress();
    }

    public void hideLoader() {
        hideHomeProgress();
    }

    /**
     * Shows the progress over the content and gives its layer, so that a section can take its
     * touches while it waits.
     */
    public RelativeLayout showProgressIndicator() {
        showHomeProgress();
        return progressIndicator;
    }

    public void hideProgressIndicator() {
        hideHomeProgress();
    }

    /**
     * A contact of the address book was certified: the detail it goes back to reloads it from the
     * bank, and the list's cached contacts go, so that it shows certified there too.
     */
    @Override
    public void onContactUpdated(Contatto contatto) {
        RubricaUtils.clearCache();
    }
}
