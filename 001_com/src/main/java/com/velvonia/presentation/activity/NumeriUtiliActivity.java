/*
 * Shows a screen of help phone numbers and links, each bound from static view-id tables to a click
 * listener that hands the number or link to the presenter. The launching Intent's extras choose
 * the toolbar mode and whether a prompt dialog appears. When RICORDAMI_DATA is present, a
 * GoogleApiClient is built in onCreate and connected from onStart to onStop, so onConnected can
 * cache the last location for getLocation(). Confirming that dialog either returns the data to the
 * caller or opens a CheckFragment whose PIN goes to dialOrSave. The presenter then reports back
 * through the View methods; showSuccess clears the session and opens PreLoginImpostazioniActivity.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.R;
import com.velvonia.applogic.contracts.NumeriUtiliContract;
import com.velvonia.applogic.presenters.NumeriUtiliPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity listing useful phone numbers and help links.
 */
@WithPresenter(presenterClass = NumeriUtiliPresenter.class)
public class NumeriUtiliActivity extends PresenterHelperActivity implements GoogleApiClient.ConnectionCallbacks,
        NumeriUtiliContract.View{

  /**
   * Progress indicator used by showLoading/hideLoading only when no CheckFragment is visible.
   */
  private View progressView;
  /**
   * Filled only by onConnected; stays null if the client never connects, coarse location is not
   * granted, or no Geocoder is present.
   */
  private Location location;
  /**
   * Built only in the branch where RICORDAMI_DATA exists; otherwise it stays null.
   */
  private GoogleApiClient apiClient;
  /**
   * Set in handleRicordamiCheck and forwarded later by showSuccess to the next activity.
   */
  private ResponseCheckRicordami ricordamiData;
  private View additionalServicesView;
  /**
   * onStart and onStop touch apiClient only when this is false, and only the branch that builds
   * the client sets it false, so connect and disconnect never reach a null client.
   */
  private boolean shouldConnectClient = true;

  /**
   * Package-private so NumeriUtiliCallback can call the presenter through the activity.
   */
  NumeriUtiliContract.ActionsListener actionsListener;
  /**
   * True only when extras exist but FROM_PRELOGIN is not true; it stays false when there are no
   * extras at all.
   */
  private boolean isStandalone = false;

  /**
   * Maps view ids to the visible number text; its keys drive setupNumberViews and
   * phoneClickListener.
   */
  static SparseArray<String> phoneNumbers = new SparseArray<>();
  /**
   * Must share keys with phoneNumbers, or the lookup returns null and that view gets a null
   * content description.
   */
  static SparseArray<String> spokenNumbers = new SparseArray<>();
  /**
   * Maps clickable view ids to the link strings passed to the presenter on click.
   */
  static SparseArray<String> linkUrls;

  static {
    // SparseArray keeps keys sorted, so setupNumberViews walks them in id order, not in the order
    // appended here.
    phoneNumbers.append(R.id.numeri_utili_carte_italia, "800.000.101");
    phoneNumbers.append(R.id.numeri_utili_carte_estero, "+39.02.55501001");
    phoneNumbers.append(R.id.numeri_utili_bancomat_italia, "800.000.202");
    phoneNumbers.append(R.id.numeri_utili_servizi_aggiuntivi_personal_assistant, "+39.0255502002");
    phoneNumbers.append(R.id.numeri_utili_servizi_aggiuntivi_protezione_identita, "+39.0255502002");

    spokenNumbers.append(R.id.numeri_utili_carte_italia, "800-000-101");
    spokenNumbers.append(R.id.numeri_utili_carte_estero, "+39-02-55501001");
    spokenNumbers.append(R.id.numeri_utili_bancomat_italia, "800-000-202");
    spokenNumbers.append(R.id.numeri_utili_servizi_aggiuntivi_personal_assistant, "+39-02-55502002");
    spokenNumbers.append(R.id.numeri_utili_servizi_aggiuntivi_protezione_identita, "+39-02-55502002");

    linkUrls = new SparseArray<String>();
    linkUrls.append(R.id.link_numeri_utili_carte_estero, "https://www.bank.example/content/dam/vetrina/documenti/emergenza-carte/Emergenza%20carte.pdf");
    linkUrls.append(R.id.numeri_utili_pdf, "https://www.bank.example/it/common/parla-con-noi.html");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupTealium();

    setContentView(R.layout.activity_numeri_utili);
    // The enter transition exists only from Lollipop on; older versions get their exit animation
    // in finish() instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_right);
      getWindow().setEnterTransition(transition);
    }
    progressView = findViewById(R.id.landing_page_progress);
    // The presenter created through @WithPresenter must implement ActionsListener, or this cast
    // throws ClassCastException.
    actionsListener = (NumeriUtiliContract.ActionsListener)getPresenter();
    additionalServicesView = findViewById(R.id.numeri_utili_servizi_aggiuntivi);

    boolean isGold; // Numeri oro del pcn
    ContextPojoPayload user;
    // With a persisted login, the pending context payload is read instead of the current one.
    if(SessionDataManager.getInstance().isLoginPersisted()) {
      user = SessionDataManager.getInstance().getPendingContextPayload();
    } else {
      user = SessionDataManager.getInstance().getContextPayload();
    }

    // isSafeAccessRapporti guards the getter chain; when it is false, the additional services
    // section is hidden.
    isGold = ContextPojoPayload.isSafeAccessRapporti(user) ? user.getUser().getCustomerProfile().hasCartaOroEsclusive() : false;
    additionalServicesView.setVisibility(isGold ? View.VISIBLE : View.GONE);

    TextView.class.cast(findViewById(R.id.toolbar_title)).setText(R.string.pcn_numbers_title);

    // With no extras at all, none of the toolbar buttons are reconfigured here.
    if(getIntent().getExtras() != null) {
      if (getIntent().getExtras().getBoolean("FROM_PRELOGIN", false)) {
        isStandalone = false;
        findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        findViewById(R.id.close).setVisibility(View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            finish();
          }
        });

        if (getIntent().getExtras().getBoolean("NEED_POPUP", false)) {
          // Without saved data, only an information dialog is shown and no location client is
          // built.
          if (getIntent().getExtras().getParcelable("RICORDAMI_DATA") == null) {
            shouldConnectClient = true;
            DialogUtils.showInfoDialog(getSupportFragmentManager(), getViewContext(), null,
                    getString(R.string.pcn_numbers_alert_message_virgin),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                      @Override
                      public void onActionClick(View view) {
                        // do nothing
                      }
                    });
          } else {
            // False makes onStart connect the client built just below.
            shouldConnectClient = false;
            if (apiClient == null) {
              apiClient = new GoogleApiClient.Builder(this)
                      .addConnectionCallbacks(this)
                      .addApi(LocationServices.API)
                      .build();
            }
            DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), null, getString(R.string.pcn_numbers_alert_message_not_virgin),
                    getString(R.string.pcn_numbers_alert_no), getString(R.string.pcn_numbers_alert_yes),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                      @Override
                      public void onActionClick(View view) {
                        // do nothing
                      }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                      @Override
                      public void onActionClick(View view) {
                        // Only the positive button continues the flow; the negative one just
                        // dismisses.
                        handleRicordamiCheck(view);
                      }
                    });
          }
        }
      } else {
        isStandalone = true;
        findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        // The back arrow reports RESULT_CANCELED with an empty intent.
        findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
          }
        });
      }
    }
    // Runs for every mode, after setContentView, so all ids in the tables must exist in this
    // layout.
    setupNumberViews();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void finish() {
    super.finish();
    // Must follow super.finish() so the slide-out replaces the default exit animation on
    // pre-Lollipop devices.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      overridePendingTransition(0, R.anim.slide_out_to_right);
    }
  }

  /**
   * For each phone id, sets the text, the spoken content description and the shared listener; a
   * key missing from the layout makes findViewById return null and throws NullPointerException.
   */
  private void setupNumberViews() {
    for(int i = 0; i < phoneNumbers.size(); i++) {
      int id = phoneNumbers.keyAt(i);
      String number = phoneNumbers.get(id);
      String spokenNumber = spokenNumbers.get(id);
      findViewById(id).setOnClickListener(phoneClickListener);
      TextView.class.cast(findViewById(id)).setText(number);
      TextView.class.cast(findViewById(id)).setContentDescription(spokenNumber);
    }
    for(int i = 0; i < linkUrls.size(); i++) {
      int id = linkUrls.keyAt(i);
      findViewById(id).setOnClickListener(linkClickListener);
    }
  }

  /**
   * Reads the extra again rather than trusting the field. If there is no data, the user is not a
   * smart user, or location permission is missing, it returns RESULT_OK carrying the data
   * (possibly null) and finishes. Otherwise it asks for the PIN in a CheckFragment.
   */
  private void handleRicordamiCheck(View v) {
    ricordamiData = (ResponseCheckRicordami) getIntent().getExtras().getParcelable("RICORDAMI_DATA");
    if(ricordamiData == null || !ricordamiData.getPayload().isSmartUser() || !actionsListener.hasLocationPermission()) {
      Intent intent = new Intent();
      intent.putExtra("checkRicordami", ricordamiData);
      setResult(RESULT_OK, intent);
      finish();
    } else {
      final CheckFragment fragment = CheckFragment.newInstance(null, true);
      fragment.setCallback(new CheckFragment.CheckFragmentCallback() {
        @Override
        public void onPinComplete(String loginId) {
          // Stores the access token as username before dialOrSave runs with true, the value
          // NumeriUtiliCallback does not use.
          Repository.getInstance().setUsername(ricordamiData.getPayload().getAccessToken(), getViewContext());
          actionsListener.dialOrSave(getViewContext(), loginId, true);
        }

        @Override
        public void onOtpComplete(String smsOtp) {

        }
      });
      fragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }
  }
  /**
   * Resolves the number from the clicked view's id; ids not in phoneNumbers are ignored.
   */
  private View.OnClickListener phoneClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String phoneNumber = phoneNumbers.get(v.getId());
      if(phoneNumber != null) {
        actionsListener.dial(NumeriUtiliActivity.this, phoneNumber);
      }
    }
  };

  /**
   * Same lookup against linkUrls; a view with no entry does nothing.
   */
  private View.OnClickListener linkClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String url  = linkUrls.get(v.getId());
      if(url != null) {
        actionsListener.sendSms(NumeriUtiliActivity.this, url);
      }
    }
  };

  @Override
  public void setLoading(boolean isLoading) {

  }

  @Override
  public void showRetry() {
    DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
  }

  @Override
  public void showContent() {
    DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
  }

  @Override
  public void hideProgress43() {
    DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so Calligraphy can apply its fonts when views are inflated.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  protected void setupTealium() {
    TealiumUtils tealiumUtils = new TealiumUtils(this);
    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_parla_con_noi_numeri_utili), getString(R.string.tealium_flusso_name_parla_con_noi_numeri_utili));
  }

  @Override
  public Context getViewContext() {
    return this;
  }

  @Override
  public void showLoading() {
    // Announces "please wait" only when the progress view is not already shown, then routes
    // progress to a visible CheckFragment if there is one.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if(progressView != null && progressView.getVisibility() != View.VISIBLE) {
      AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
    }
    if(checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showProgress();
    } else {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    // Mirrors showLoading: it announces completion only when the progress view was visible.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if(progressView != null && progressView.getVisibility() == View.VISIBLE) {
      AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
    }
    if(checkFragment != null && checkFragment.isVisible()) {
      checkFragment.hideProgress();
    } else {
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showMessage(String message) {
    DialogUtils.showRestartDialog(getSupportFragmentManager(), getViewContext(), message);
  }

  @Override
  public void showPinError(ErrorCheckPin errorCheckPin) {
    // Errors reach the user only while the PIN fragment is visible; otherwise they are dropped.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if(checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showError(errorCheckPin);
    }
  }

  @Override
  public void showOtpError(ErrorCheckOtp errorCheckOtp) {
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if(checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showError(errorCheckOtp);
    }
  }

  @Override
  public void showSuccess() {
    // Clears the pre-login flag and the session before starting the next screen; this activity
    // itself is not finished here.
    Repository.getInstance().setUserFromPreLogin(false);
    Repository.getInstance().clearSession(this);
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if(checkFragment != null) {
      checkFragment.dismiss();
    }
    Intent intent = new Intent(getViewContext(), PreLoginImpostazioniActivity.class);
    intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", ricordamiData);
    intent.putExtra("FROM_PRELOGIN", 20);
    startActivity(intent);
  }

  @Override
  @Nullable
  public Location getLocation() {
    return location;
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // Both the permission and the Geocoder must be available; getLastLocation can still return
    // null.
    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
      if (Geocoder.isPresent())
        location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  protected void onStart() {
    // Connects before super.onStart(), under the same condition onStop uses to disconnect.
    if(!isStandalone && !shouldConnectClient) {
      apiClient.connect();
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    if(!isStandalone && !shouldConnectClient) {
      apiClient.disconnect();
    }
    super.onStop();
  }
}
