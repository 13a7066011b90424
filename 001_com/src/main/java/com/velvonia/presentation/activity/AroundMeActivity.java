/*
 * Hosts the "around me" search for branches and offers in R.id.around_me_container and holds the
 * state its fragments share through getters and setters: positions, address, categories, query and
 * the selected branch. On API 23 and later, when neither location permission is held, onCreate
 * asks for coarse location and then fine location. It then leaves the first fragment to the next
 * onResume after a permission result. In every other case it loads that fragment at once.
 * loadInitialFragment chooses between branch details, offer details from a CTA and the
 * AroundMeFragment list. A network receiver, registered in onResume and unregistered in onPause,
 * shows a blocking offline dialog whose only button closes the activity.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeActivityContracts;
import com.velvonia.applogic.contracts.aroundme.AroundMeShowDetailsContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.cta.CTAConstants;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.networking.services.context.ConsensoPrivacy;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.Merchant;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeMapFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeShowDetailsFragment;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Attività usata per la ricerca di filiali e offerte nei dintorni
 */
public class AroundMeActivity extends PresenterHelperActivity implements
        AroundMeActivityContracts.Activity, BaseView, MenuDrawerFragment.MenuDrawerCallback {

    private static final String TAG = "AroundMeActivity";
    /**
     * Only unregisterBus is called on it, from onPause, onDestroy and clearMap, and each of those
     * calls checks for null first.
     */
    private AroundMeActivityContracts.ActionsListener activityActionsListener;
    private AroundMeShowDetailsContracts.ActionsListener detailsActionsListener;
    private View progressView;

    /**
     * When true, getCurrentPosition prefers mapPosition, but only while defaultPosition is also
     * set.
     */
    private boolean useMapPosition = false;
    private LatLng defaultPosition;
    private LatLng selectedPosition;
    /**
     * Position picked by a search; getCurrentPosition ranks it above defaultPosition whenever map
     * mode does not apply.
     */
    private LatLng searchPosition;
    private Address address;
    private LatLng mapPosition;
    private List<ConsensoPrivacy> privacyConsents;
    private ArrayList<Category> categories;
    private ArrayList<Category> selectedCategories;
    private String searchQuery;
    /**
     * Set to true at the end of every permission result, whatever the outcome; onResume uses it to
     * know that the deferred first load may run.
     */
    private boolean filialeReceivedFlag = false;
    /**
     * Makes sure loadInitialFragment runs at most once per instance, either from onCreate or from
     * onResume.
     */
    private boolean initialLoadDone = false;
    /**
     * Set together with filialeGeoloc by showSelectedBranch, and cleared with it by resetState.
     */
    private boolean filialeReceived = false;
    /**
     * Only one input of isLocationReady, which also checks the stored location choice.
     */
    private boolean locationReady = false;
    private FilialeGeoloc filialeGeoloc = null;

    private boolean listVisible = true;

    /**
     * Read again from the launch extras on each run of loadInitialFragment.
     */
    private boolean skipToFilialiMap = false;
    private boolean refreshEnabled = true;
    /**
     * True only when the launch extra FlagForFilialeDetail equals "FILIALE"; it picks the
     * branch-details start screen.
     */
    private boolean fromFiliale = false;

    public boolean isSkipToFilialiMap() {
        return skipToFilialiMap;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address _addr) {
        address = _addr;
    }

    public boolean isUseMapPosition() {
        return useMapPosition;
    }

    public void setUseMapPosition(boolean useMapPosition) {
        this.useMapPosition = useMapPosition;
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
    }

    public void setMapPosition(LatLng mapPosition) {
        this.mapPosition = mapPosition;
    }

    public boolean isFromFiliale() {
        return fromFiliale;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public LatLng getDefaultPosition() {
        return defaultPosition;
    }

    /**
     * Chooses in order: mapPosition when useMapPosition is set and defaultPosition exists (even if
     * mapPosition is null), then searchPosition, then defaultPosition. Example: useMapPosition
     * true, defaultPosition null and searchPosition set gives searchPosition.
     */
    public LatLng getCurrentPosition() {
        if (useMapPosition && defaultPosition != null) {
            return mapPosition;
        } else if (searchPosition != null) {
            return searchPosition;
        } else {
            return defaultPosition;
        }
    }

    public LatLng getSearchPosition() {
        return searchPosition;
    }

    public void setSearchPosition(LatLng searchPosition) {
        this.searchPosition = searchPosition;
    }

    public AroundMeShowDetailsContracts.ActionsListener getDetailsActionsListener() {
        return detailsActionsListener;
    }

    public void setDetailsActionsListener(AroundMeShowDetailsContracts.ActionsListener _listener) {
        this.detailsActionsListener = _listener;
    }

    /**
     * Returns the same field as getDefaultPosition.
     */
    public LatLng getBasePosition() {
        return defaultPosition;
    }

    public void setDefaultPosition(LatLng defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public boolean isFilialeReceived() {
        return filialeReceived;
    }

    public void setFilialeReceived(boolean filialeReceived) {
        this.filialeReceived = filialeReceived;
    }

    /**
     * True only when locationReady is set and either the stored "position" permission is true or
     * no preference is stored under "position". Example: locationReady true, stored permission
     * false and a preference value present gives false.
     */
    public boolean isLocationReady() {
        boolean mLocationGranted = LocalPermissionsManager.getInstance().readPermission(
                "position", getApplicationContext()
        );
        String mInitialOfferCode = SharedPreferencesService.newInstance().getValue(
                "position", getApplicationContext()
        );
        return (mLocationGranted || mInitialOfferCode == null) && locationReady;
    }

    public void setLocationReady(boolean locationReady) {
        this.locationReady = locationReady;
    }

    public FilialeGeoloc getFilialeGeoloc() {
        return filialeGeoloc;
    }

    public void setFilialeGeoloc(FilialeGeoloc filialeGeoloc) {
        this.filialeGeoloc = filialeGeoloc;
    }

    /**
     * Lives only between onResume and onPause, where it is registered and unregistered.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return AroundMeActivity.this.getSupportFragmentManager();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Losing all connectivity brings up the blocking dialog; any other connection type
            // closes it if it is showing.
            if (NetworkChangeReceiver.NetworkUtil.getConnectionType(context) == NetworkChangeReceiver.NetworkUtil.TYPE_NONE) {
                // dialog bloccante
                showOfflineDialog(context);
            } else {
                dismissOfflineDialog();
            }
        }

        private void dismissOfflineDialog() {
            // The dialog is found by its tag, so it can be closed even after the fragment manager
            // has recreated it.
            Fragment fragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            if (fragment != null && fragment instanceof DialogFragment && fragment.isVisible()) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        private void showOfflineDialog(Context _context) {
            Fragment fragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            // A second dialog is shown only when no visible DialogFragment already carries the
            // tag, so repeated offline broadcasts do not stack dialogs.
            if (fragment == null || !(fragment instanceof DialogFragment) || !fragment.isVisible()) {
                GenericDialogFragment genericDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                        _context.getString(R.string.offline_dialog_title), _context.getString(R.string.offline_dialog_message),
                        _context.getString(R.string.ok));
                // Back and outside taps cannot close it; its button finishes the whole activity.
                genericDialog.setCancelable(false);
                genericDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        AroundMeActivity.this.finish();
                    }
                });
                genericDialog.show(getFragmentManager(), "NoConectionDialogTag");
            }
        }
    };

    @Override
    protected void attachBaseContext(Context _newBase) {
        // Calligraphy wraps the base context so its custom fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(_newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_me);
        progressView = findViewById(R.id.around_me_progress_activity);
        // Sotto API 23 i permessi sono concessi all'installazione
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            // Records the location choice as granted, so code that reads the stored "position"
            // flag sees true on older devices.
            LocalPermissionsManager.getInstance().writePermission(
                    "position", true, getApplicationContext()
            );
        }
        // When neither fine nor coarse location is held, coarse is asked for first; fine is asked
        // for from the result of request 129. If either permission is already held, the first
        // fragment loads now and initialLoadDone keeps onResume from loading it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if(!filialeReceivedFlag) {
                if (!hasCoarseLocationPermission()) {
                    requestCoarseLocationPermission();
                } else if (!hasFineLocationPermission()) {
                    requestFineLocationPermission();
                }
            }
        } else {
            initialLoadDone = true;
            loadInitialFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied result for request 899 tells the details fragment in the container that its
        // download failed.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && requestCode == 899) {

            AroundMeShowDetailsFragment fragment = (AroundMeShowDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.around_me_container);
            if (fragment != null) {
               fragment.markDownloadFailed();
            }
        }
        // A grant stores the choice as true. After coarse (129) is granted, the fine permission is
        // requested next if it is still missing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //save user choice
            LocalPermissionsManager.getInstance().writePermission(
                    "position", true, getApplicationContext()
            );
            switch (requestCode) {
                case 129:
                    if(!hasFineLocationPermission()) {
                        requestFineLocationPermission();
                    }
                    break;
            }
        } else {
            // Only the two location requests store a denial; a denial of any other request code is
            // only logged.
            if (requestCode == 129 || requestCode == 207) {
                //update user choice
                LocalPermissionsManager.getInstance().writePermission(
                        "position", false, getApplicationContext()
                );
            }
            LogUtils.logInfo(TAG, "Permission Denied");
        }
        // Lets the following onResume run the deferred first load.
        filialeReceivedFlag = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(TAG, "onNewIntent called");

        // Intents without a CTA parcelable are ignored, so the current screen stays as it is.
        if (intent == null || intent.getParcelableExtra("com.velvonia.model.cta.CTAConstants.KEY_BUNDLE_CTA") == null) {
            return;
        }

        handleCta((CTADescriptor) intent.getParcelableExtra("com.velvonia.model.cta.CTAConstants.KEY_BUNDLE_CTA"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is never registered twice.
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
        // Covers the start that was held back in onCreate until a permission result arrived.
        if (!initialLoadDone && filialeReceivedFlag) {
            initialLoadDone = true;
            loadInitialFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the register in onResume; doing it in onDestroy instead would
        // unbalance the pair across pause and resume cycles.
        unregisterReceiver(networkReceiver);
        if (activityActionsListener != null) {
            activityActionsListener.unregisterBus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityActionsListener != null) {
            activityActionsListener.unregisterBus();
        }
    }

    @Override
    public void onMenuLoaded() {
    }

    @Override
    public void onDrawerItemSelected() {

    }

    /**
     * The view argument is not used, so onBackPressed passes null.
     */
    public void closeAroundMe(View view){
        finish();
    }

    /**
     * The list fragment reports its map button going away and coming back; nothing on this
     * activity's own screen depends on it.
     */
    public void onMapFabHidden() {
    }

    public void onMapFabShown() {
    }

    /**
     * Accessibility hears "please wait" only when progressView is not already visible, so repeated
     * calls do not announce again. A visible CheckFragment shows its own progress; otherwise the
     * activity's view is shown.
     */
    public void showProgress() {
        CheckFragment fragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.attendere_prego));
        }

        if (fragment != null && fragment.isVisible()) {
            fragment.showProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showProgress: "loading complete" is announced only when progressView was visible,
     * and a visible CheckFragment hides its own progress.
     */
    public void hideProgress() {
        CheckFragment fragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);


        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.caricamento_completato));
        }
        if (fragment != null && fragment.isVisible()) {
            fragment.hideProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelectedBranch(FilialeGeoloc filiale) {
        if(filiale != null) {
            filialeGeoloc = filiale;
            filialeReceived = true;
        }
    }

    @Override
    public void clearMap() {
        if (activityActionsListener != null) {
            activityActionsListener.unregisterBus();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.around_me_container, AroundMeMapFragment.newInstance()).commit();
    }

    private boolean hasCoarseLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCoarseLocationPermission() {
        // Code 129 is matched in onRequestPermissionsResult, where a grant leads on to the fine
        // request.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 129);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestFineLocationPermission() {
        // Code 207 is matched in onRequestPermissionsResult only for storing a denial.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 207);
    }

    /**
     * Apertura messaggi con il gestore
     */
    public void openMessages(WrappedElencoGestori.WrappedGestore _gestore) {
        // The manager object goes into the Repository session cache and only its key travels in
        // the intent, so the messages screen must look it up under "gestoreKeyCacheForMessaggi".
        Intent intent = new Intent(this, MessaggiActivity.class);
        Repository repository = Repository.getInstance();
        String cacheKey = repository.putSessionObject(this, _gestore);
        intent.putExtra("gestoreKeyCacheForMessaggi", cacheKey);
        startActivity(intent);
    }

    /**
     * Apertura AppuntamentiActivity
     */
    public void openAppointments(WrappedElencoGestori.WrappedGestore _gestore) {
        // Unlike openMessages, the manager is put into the intent directly, together with a flag
        // marking an external-button start.
        Intent intent = new Intent(this, AppuntamentiActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE", _gestore);
        intent.putExtra("FlagFromExternalButton", true);
        startActivity(intent);
    }

    /**
     * Builds a placeholder Deal holding only the deal id and the merchant id from the CTA params.
     * Only operationType "DETTAGLIO_OFFERTA" opens the details screen, with incompleteDeal set;
     * any other type is only logged. Example: idDeal 10, idMerchant 3 and DETTAGLIO_OFFERTA open
     * the details screen for deal 10 of merchant 3.
     */
    private void handleCta(CTADescriptor _cta) {
        if (_cta != null) {
            LogUtils.logInfo(TAG, "Readed CTA -> " + _cta.toString());

            String dealId = _cta.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.idDeal.toString());
            String merchantId = _cta.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.idMerchant.toString());

            Deal bundledDeal = new Deal();
            bundledDeal.setId(dealId);
            Merchant bundledMerchant = new Merchant();
            bundledMerchant.setId(merchantId);
            bundledDeal.setMerchant(bundledMerchant);

            boolean navigateToDetails = false;

            // Kept as an Object; equals on the string literal gives false for null or for any
            // other value.
            Object operationType = _cta.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.operationType.toString());

            if ("DETTAGLIO_OFFERTA".equals(operationType)) {
                navigateToDetails = true;
            }

            if (navigateToDetails) {
                Fragment detailsFragment = AroundMeShowDetailsFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("poiType", AROUND_ME_TYPES.OFFERTE.toString());
                bundle.putParcelable("AroundMe.offerta", bundledDeal);
                bundle.putBoolean("AroundMe.incompleteDeal", true);
                detailsFragment.setArguments(bundle);
                // Replace, with no back-stack entry, so back from this screen reaches
                // onBackPressed's incomplete-deal check.
                getSupportFragmentManager().beginTransaction().replace(R.id.around_me_container, detailsFragment).commit();

            }
        } else {
            LogUtils.logInfo(TAG, "No CTA to execute");
        }
    }

    private void loadInitialFragment() {

        Intent launchIntent = getIntent();
        String flagForFilialeDetail = null;

        CTADescriptor cta;
        try {
            // An intent without extras leaves extras null. The exception that follows is caught,
            // leaving cta and the detail flag null and skipToFilialiMap unchanged.
            Bundle extras = launchIntent.getExtras();
            skipToFilialiMap = extras.getBoolean("SkipToFilialiMap");
            flagForFilialeDetail = extras.getString("FlagForFilialeDetail", null);
            cta = (CTADescriptor) extras.getParcelable("com.velvonia.model.cta.CTAConstants.KEY_BUNDLE_CTA");
        } catch (Exception e) {
            LogUtils.logInfo("AROUNDME","error get extras");
            cta = null;
        }

        fromFiliale = flagForFilialeDetail != null && flagForFilialeDetail.equals("FILIALE");
        // After recreation the fragment manager restores the fragment already in the container,
        // so only the flags read above are set again.
        if (getSupportFragmentManager().findFragmentById(R.id.around_me_container) != null) {
            return;
        }

        Fragment aroundMeFragment;

        // Branch details get the branch and manager parcelables copied straight from the launch
        // extras.
        if(fromFiliale) {
            Bundle extras = getIntent().getExtras();
            Bundle bundle = new Bundle();
            bundle.putParcelable("FilialeForDetail", extras.getParcelable("FilialeForDetail"));
            bundle.putParcelable("GestoreForDetail", extras.getParcelable("GestoreForDetail"));
            aroundMeFragment = AroundMeShowDetailsFragment.newInstance();
            aroundMeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.around_me_container, aroundMeFragment).commit();
        } else if(cta != null && "DETTAGLIO_OFFERTA".equals(cta.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.operationType.toString()))){
            handleCta(cta);
        } else {
            aroundMeFragment = AroundMeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.around_me_container, aroundMeFragment).commit();
        }

    }

    /**
     * Clears the search and location state, including filialeReceivedFlag. Categories, selected
     * categories, privacy consents, selectedPosition, listVisible, refreshEnabled and the launch
     * flags are left as they are.
     */
    public void resetState() {
        defaultPosition = null;
        searchPosition = null;
        useMapPosition = false;
        address = null;
        mapPosition = null;
        filialeReceivedFlag = false;
        filialeReceived = false;
        locationReady = false;
        filialeGeoloc = null;
        searchQuery = null;
    }

    public LatLng getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(LatLng _pos) {
        selectedPosition = _pos;
    }

    public void setPrivacyConsents(List<ConsensoPrivacy> _consensi) {
        privacyConsents = _consensi;
    }

    public List<ConsensoPrivacy> getPrivacyConsents() {
        return privacyConsents;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> _cat) {
        categories = _cat;
    }

    @Override
    public void onBackPressed() {
        // An incomplete deal, opened from a CTA, closes the whole activity on back; any other
        // screen uses the default back handling.
        Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.around_me_container);
        if(mCurrentFragment != null && mCurrentFragment instanceof AroundMeShowDetailsFragment && ((AroundMeShowDetailsFragment) mCurrentFragment).isIncompleteDeal()) {
            closeAroundMe(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setLoading(boolean active) {
    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    public void setSelectedCategories(ArrayList<Category> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    public ArrayList<Category> getSelectedCategories() {
        return selectedCategories;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Reads the stored location choice, not the system permission state.
     */
    public boolean isLocationPermissionGranted() {
        return LocalPermissionsManager.getInstance().readPermission(
            "position", getApplicationContext()
        );
    }
}
