/*
 * Hosts the pre-login access-settings flow. It picks the first fragment from intent extras, pushes
 * further fragments when their callbacks fire, and passes user input to the presenter through
 * actionsListener. The presenter answers through the View methods here, which show dialogs, swap
 * fragments or finish with a result. Progress and errors during enrollment go through the
 * CheckFragment found by CheckFragment.TAG when one is present. A location client connects in
 * onStart and disconnects in onStop, so getCurrentLocation stays null until onConnected has found
 * granted permission. A network receiver is registered in onResume and unregistered in onPause.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.R;
import com.velvonia.applogic.contracts.AccessSettingsContract;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.AccessSettingsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaemergenza.ResponseAttivaEmergenza;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelogin.AccessSettingsMenuFragment;
import com.velvonia.presentation.fragment.prelogin.BindNewDeviceCheckOtsFragment;
import com.velvonia.presentation.fragment.prelogin.BindNewDeviceFragment;
import com.velvonia.presentation.fragment.prelogin.ConfirmAttivaEmergenzaFragment;
import com.velvonia.presentation.fragment.prelogin.EnrollSuccessFragment;
import com.velvonia.presentation.fragment.prelogin.FirstAccessCallback;
import com.velvonia.presentation.fragment.prelogin.FirstAccessManualActivationFragment;
import com.velvonia.presentation.fragment.prelogin.FirstAccessQrCodeReaderFragment;
import com.velvonia.presentation.fragment.prelogin.FirstWebAccessFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = AccessSettingsPresenter.class)
public class AccessSettingsActivity
        extends PresenterHelperActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        AccessSettingsContract.View,
        AccessSettingsMenuFragment.AccessSettingsMenuFragmentCallback,
        BindNewDeviceCheckOtsFragment.Callback,
        BindNewDeviceFragment.Callback,
        ConfirmAttivaEmergenzaFragment.Callback,
        EnrollSuccessFragment.Callback,
        FirstAccessCallback,
        FirstWebAccessFragment.FirstWebAccessFragmentCallback {

  /**
   * Full-screen indeterminate progress, used only when no CheckFragment is visible.
   */
  private View progressView;
  private AccessSettingsContract.ActionsListener actionsListener;
  /**
   * Null until onConnected gets a location with permission. The presenter reads it through
   * getCurrentLocation.
   */
  private Location lastLocation;
  private GoogleApiClient apiClient;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every user action below goes through this presenter reference, so it must be set before any
    // fragment callback fires.
    actionsListener = (AccessSettingsContract.ActionsListener) getPresenter();
    setContentView(R.layout.activity_access_settings);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Transition slideFromBottom = TransitionInflater.from(this)
              .inflateTransition(R.transition.slide_from_bottom);
      getWindow().setEnterTransition(slideFromBottom);
    }
    // Only on first creation: after recreation the fragment manager restores the existing
    // fragment, and adding another would stack a duplicate.
    if (savedInstanceState == null) {
      // Both extras default to false; if both are true, goToRecuperaOkey wins because it is tested
      // first.
      if (getIntent().getExtras() != null && getIntent().getExtras()
              .getBoolean("goToRecuperaOkey", false)) {
        Fragment firstFragment = BindNewDeviceFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame_access_settings, firstFragment)
                .commit();
      } else if (getIntent().getExtras() != null && getIntent().getExtras()
              .getBoolean("goToAssociaSito", false)) {
        Fragment firstFragment = FirstWebAccessFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame_access_settings, firstFragment)
                .commit();
      } else {
        Fragment firstFragment = AccessSettingsMenuFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame_access_settings, firstFragment)
                .commit();
      }
    }

    // Built once per instance with only the location API. Its ConnectionCallbacks route to
    // onConnected and onConnectionSuspended below.
    if (apiClient == null) {
      apiClient = new GoogleApiClient.Builder(this)
              .addConnectionCallbacks(this)
              .addApi(LocationServices.API)
              .build();
    }
    progressView = findViewById(R.id.access_settings_indeterminate_progress);
  }

  @Override
  protected void onStart() {
    // Each connect here is paired with the disconnect in onStop, so the client is connected only
    // while the activity is started.
    apiClient.connect();
    super.onStart();
  }

  @Override
  protected void onStop() {
    apiClient.disconnect();
    super.onStop();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void finish() {
    super.finish();
    // Below Lollipop, closing plays slide_out_to_bottom; on later versions the window transitions
    // set up in onCreate apply instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
  }

  @Override
  public void onBackPressed() {
    // On the enrollment-success and emergency-confirmation screens, back does not pop the
    // fragment. It cancels through the presenter, the same as onCancel.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_access_settings);
    if (fragment != null && (fragment instanceof EnrollSuccessFragment ||
        (fragment instanceof ConfirmAttivaEmergenzaFragment))) {
      onCancel();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Anonymous subclass that gives the receiver this activity's support fragment manager. It exists
   * from construction, before onCreate.
   */
  private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
    @Override
    protected FragmentManager getFragmentManager() {
      return getSupportFragmentManager();
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    // The receiver is active only between onResume and onPause; each register has a matching
    // unregister.
    registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterReceiver(networkReceiver);
  }

  @Override
  public void showFirstWebAccess() {
    Fragment fragment = FirstWebAccessFragment.newInstance(false);
    FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);
  }

  @Override
  public void showBindNewDevice() {
    Fragment fragment = BindNewDeviceFragment.newInstance(false);
    FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);
  }

  @Override
  public void onQrCodeClicked() {
    // The scanner is pushed only when online; otherwise a dialog with only an exit label explains
    // that scanning needs a connection.
    if (NetworkChangeReceiver.NetworkUtil.isOnline(getViewContext())) {
      Fragment fragment = FirstAccessQrCodeReaderFragment.newInstance();
      FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);
    } else {
      DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "Sei offline.",
              "La scansione non può  essere effettuata. Per proseguire attiva la tua connessione",
              getString(R.string.esci), null, null, null);
    }

  }

  @Override
  public void onActivationCodeClicked() {
    Fragment fragment = FirstAccessManualActivationFragment.newInstance();
    FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Results are also passed to the fragment in the content frame, so that fragment can react to
    // permissions it asked for.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_access_settings);
    if (fragment != null) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void refreshList() {
    // Progress goes on the PIN dialog when it is visible, otherwise on the full-screen view; a
    // spoken announcement comes first for accessibility.
    AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.attendere_prego));
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showProgress();
    } else {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showProgress() {
    // Reverses refreshList: announces completion and hides whichever progress indicator is in use.
    AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.caricamento_completato));
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.hideProgress();
    } else {
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  public Context getViewContext() {
    return this;
  }

  @Override
  public void showEnrollResult(ResponseEnroll response, String deviceId, String androidId) {
    // Opens the PIN dialog for enrollment. OTP completion is ignored; a completed PIN submits the
    // first-access flag and XML from the enroll response with both ids.
    CheckFragment checkFragment = CheckFragment.newInstance(null, true);
    checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
      @Override
      public void onOtpComplete(String otp) {
      }

      @Override
      public void onPinComplete(String pin) {
        actionsListener.submitAccessSettings(response.getEnrollDevice().getFirstAccessFlag(),
                response.getEnrollDevice()
                        .getXml(), deviceId, androidId, pin);
      }
    });
    checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
  }

  @Override
  public void showEnrollSuccess() {
    // The PIN dialog is dismissed before the success screen is pushed, so it doesn't stay on top
    // of it.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.dismiss();
    }

    Fragment fragment = EnrollSuccessFragment.newInstance();
    FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);

    // The lock-screen alert appears only when the device has no secure lock screen and access
    // isn't enabled; settings are reloaded first.
    if (!AndroidUtils.isDeviceSecure(this) && !actionsListener.isAccessEnabled()) {
      actionsListener.loadAccessSettings();
      DialogUtils.showLockscreenAlert(this.getSupportFragmentManager(), this);
    }
  }

  @Override
  public void showCheckRicordami(ResponseCheckRicordami responseCheckRicordami) {
    // A non-null response is returned to the caller as the "checkRicordami" extra with RESULT_OK,
    // closing with the exit transition. Null shows an error dialog whose button cancels through
    // the presenter.
    if (responseCheckRicordami != null) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("checkRicordami", responseCheckRicordami);
      setResult(Activity.RESULT_OK, returnIntent);
      supportFinishAfterTransition();
    } else {
      DialogUtils.showDialogWithListener(getSupportFragmentManager(),
              getString(R.string.generic_error_message),
              getString(R.string.try_again),
              new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                  actionsListener.cancelAccessSettings();
                }
              });
    }
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @Override
  public void showDialog(String title, String message) {
    // Error dialog with a negative-result icon and a single left "Ok" button, shown under
    // GenericDialogFragment.TAG.
    GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title,
            message, "Ok");
    fragment.show(this.getSupportFragmentManager(), GenericDialogFragment.TAG);
  }

  @Override
  public void onConnectionSuspended(int cause) {
  }

  @Override
  public void showEmergencyActivation(String username, String deviceId, ResponseAttivaEmergenza attivaEmergenza) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_access_settings);
    // If the OTS check screen is already showing, it is updated in place with the new emergency
    // response rather than pushed again.
    if (fragment instanceof BindNewDeviceCheckOtsFragment) {
      BindNewDeviceCheckOtsFragment otsFragment = BindNewDeviceCheckOtsFragment.class.cast(fragment);
      otsFragment.setEmergency(attivaEmergenza);
    } else {
      fragment = BindNewDeviceCheckOtsFragment.newInstance(username, deviceId, attivaEmergenza);
      FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);
    }
  }

  @Override
  public void showEmptyState() {
    // Closes the PIN dialog, shows the emergency confirmation and warns when there is no secure
    // lock screen. Unlike showEnrollSuccess, there is no access-enabled check.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.dismiss();
    }

    Fragment fragment = ConfirmAttivaEmergenzaFragment.newInstance();
    FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.content_frame_access_settings);

    if (!AndroidUtils.isDeviceSecure(this)) {
      DialogUtils.showLockscreenAlert(this.getSupportFragmentManager(), this);
    }
  }

  @Override
  public void showNetworkError(ErrorNetwork errorNetwork) {
    String text;
    String errorMessage = errorNetwork.getMessage();
    // Only the message INVALID_ACTIVATION_CODE gets its own text; every other error shows the
    // generic message.
    if ("INVALID_ACTIVATION_CODE".equals(errorMessage)) {
      text = getString(R.string.invalid_activation_code);
    } else {
      text = getString(R.string.generic_error_message);
    }
    showMessage(text);
  }

  @Override
  public void showMessage(String message) {
    DialogUtils.showDialogWithListener(getSupportFragmentManager(), message, "Ok",
            new GenericDialogFragment.OnDialogActionClickListener() {
              @Override
              public void onActionClick(View view) {
                // After a dismissed error, back is pressed only when the QR scanner is on screen,
                // so a failed scan leaves the scanner.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_access_settings);
                if (fragment != null && fragment instanceof FirstAccessQrCodeReaderFragment) {
                  onBackPressed();
                }
              }
            });
  }

  @Override
  public void showNetworkFailure(ErrorNetwork errorNetwork) {
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    // Errors appear only inside an existing PIN dialog; with no dialog the error is dropped.
    if (checkFragment != null) {
      checkFragment.showError(errorNetwork);
    }
  }

  @Override
  public void finishScreen() {
    // Only the PIN dialog is dismissed; the activity itself stays open.
    CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null) {
      checkFragment.dismiss();
    }
  }

  @Override
  public Location getCurrentLocation() {
    // May be null, when there is no location permission, Geocoder is absent, the client never
    // connected or no fix was available.
    return lastLocation;
  }

  @Override
  public void showErrorMessage(String checkTimeOffset) {
    // Opens CheckTimeActivity and passes the offset string as the "CheckTimeOffset" extra.
    Intent intent = new Intent(getViewContext(), CheckTimeActivity.class);
    intent.putExtra("CheckTimeOffset", checkTimeOffset);
    startActivity(intent, TransitionHelper.makeDefaultOptions(this).toBundle());
  }

  @Override
  public void showRetry() {
    // Shows the session-deleted dialog.
    DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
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

  @Override
  public void submitCredentials(String username, String password) {
    // The ANDROID_ID from AndroidUtils is sent with the credentials as the device id.
    actionsListener.requestAccessCode(username, password, AndroidUtils.getDeviceId(this));
  }

  @Override
  public void submitWithDefaultIds(String activationCode, String emergencyCode) {
    // Passes fixed app id and key strings with no fast password; submitWithDeviceId differs only
    // by passing one.
    actionsListener.updateAccessSettings(
            activationCode,
            emergencyCode,
            "APP_ID_PLACEHOLDER",
            "APP_KEY_PLACEHOLDER",
            null);
  }

  @Override
  public void submitWithDeviceId(String activationCode, String emergencyCode, String fastPassword) {
    actionsListener.updateAccessSettings(
            activationCode,
            emergencyCode,
            "APP_ID_PLACEHOLDER",
            "APP_KEY_PLACEHOLDER",
            fastPassword);
  }

  @Override
  public void submitEnrollment(String otp, String pin, String fastPassword, String deviceId, String androidId) {
    actionsListener.confirmAccessSettings(otp, pin, fastPassword, deviceId, androidId);
  }


  @Override
  public void navigateHome() {
    // Access settings are refreshed and the persisted-login flag is cleared before leaving.
    actionsListener.refreshAccessSettings();
    SessionDataManager.getInstance()
            .setLoginPersisted(false);
    Intent intent = new Intent(this, HomeActivity.class);
    // CLEAR_TASK with NEW_TASK makes HomeActivity the only activity in the task, so back cannot
    // return to this flow.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public void onCancel() {
    actionsListener.cancelAccessSettings();
  }

  @Override
  public void onConnected(@Nullable Bundle connectionHint) {
    // Needs coarse-location permission, a Geocoder and the app-level "position" setting. The third
    // argument is already true at that point, so the setting decides. If any check fails,
    // lastLocation keeps its previous value.
    int hasLocationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    if (hasLocationPermission == PackageManager.PERMISSION_GRANTED && Geocoder.isPresent()) {
      if (LocalPermissionsManager.getInstance()
              .readPermissionOr("position", this, hasLocationPermission == PackageManager.PERMISSION_GRANTED)) {
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
      }
    }
  }
}
