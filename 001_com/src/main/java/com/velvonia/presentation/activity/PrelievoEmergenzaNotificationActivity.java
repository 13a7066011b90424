/*
 * Shows the screen opened from an emergency-withdrawal push notification. onCreate reads a status
 * code, an expiry flag, a from-home flag and a payload from the launching intent, and on a fresh
 * start adds one fragment chosen by the status. An expired status shows the notices landing page,
 * a KO status passes the payload string to the KO fragment, and an OK status passes the parcelled
 * withdrawal result to the outcome fragment. Progress display goes either to a visible
 * CheckFragment or to the activity's own progress view. A shake listener built in onCreate is
 * registered in onResume and unregistered in onPause, and it opens the assistance menu on repeated
 * shakes.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.model.push.cardless.prelievoeseguito.PrelievoCardlessEseguito;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.avvisi.AvvisiLandingPageFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoEmergenzaEsitoFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoEmergenzaFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoEmergenzaRiepilogoFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoSOSNotificaKOFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrelievoEmergenzaNotificationActivity extends AppCompatActivity {

    /**
     * Overwritten in onCreate from the intent, where a missing extra yields false rather than this
     * initial true.
     */
    private boolean isScaduto = true;

    /**
     * Status code read from the intent. Only the SCADUTO, KO and OK codes add a fragment, so
     * UNKNOWN or any other value leaves the layout without one.
     */
    private int notificationStatus = ATMSmartUtils.PE_NOTIFICATION_STATUS.UNKNOWN.getStatus();

    /**
     * True when the intent marks the launch as coming from the home screen. It decides which
     * arguments the OK outcome fragment receives.
     */
    private boolean isFromHome = false;

    private ShakeEventListener shakeListener;
    private View progressView;

    /**
     * Override per la chiamata alle superclassi e per la definizione del layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate()");
        setContentView(R.layout.activity_prelievo_emergenza);

        // Fallback progress indicator, used by showLoading and hideLoading when no visible
        // CheckFragment can show progress itself.
        progressView = findViewById(R.id.prelievo_emergenza_indeterminate_progress);

        // Any exception while reading extras or building fragments is logged and swallowed. The
        // activity stays open, and the shake listener below is still created.
        try {
            Intent bundleActivity = getIntent();

            notificationStatus = bundleActivity.getIntExtra("PE_NOTIFICATION_OK_KEY", ATMSmartUtils.PE_NOTIFICATION_STATUS.UNKNOWN.getStatus());
            isScaduto = bundleActivity.getBooleanExtra("PE_NOTIFICATION_IS_SCADUTO_KEY", false);
            isFromHome = bundleActivity.getBooleanExtra("PE_NOTIFICATION_FROM_HOME_KEY", false);

            LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate() - isScaduto["+ isScaduto +"] + isFromHomeActivity["+isFromHome+"]");

            // Fragments are added only when savedInstanceState is null. After recreation the
            // fragment manager restores the previous fragment, and adding one again would stack a
            // duplicate.
            if (savedInstanceState == null && notificationStatus == ATMSmartUtils.PE_NOTIFICATION_STATUS.SCADUTO.getStatus()) {
                LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate() - STATUS SCADUTO, preparing transaction to PrelievoEmergenzaNotificaFragment");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, AvvisiLandingPageFragment.newInstance());
                // Each branch adds its transaction to the back stack, so a default back press pops
                // the fragment before the activity closes.
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else if (savedInstanceState == null && notificationStatus == ATMSmartUtils.PE_NOTIFICATION_STATUS.KO.getStatus()) {
                LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate() - STATUS KO, preparing transaction to PrelievoEmergenzaNotificaFragment");
                // For KO the payload is a plain string. It is copied into the fragment's own
                // arguments bundle, which is what the fragment receives.
                String payloadSOS = bundleActivity.getStringExtra("PE_NOTIFICATION_PAYLOAD_KEY");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                bundleActivity.putExtra("PE_NOTIFICATION_PAYLOAD_KEY", payloadSOS);
                Fragment prelievoSOSNotificaKO = PrelievoSOSNotificaKOFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("PE_NOTIFICATION_PAYLOAD_KEY", payloadSOS);
                prelievoSOSNotificaKO.setArguments(bundle);
                transaction.replace(R.id.content_frame, prelievoSOSNotificaKO);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else if (savedInstanceState == null && notificationStatus == ATMSmartUtils.PE_NOTIFICATION_STATUS.OK.getStatus()) {
                LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate() - STATUS OK, preparing transaction to PrelievoEmergenzaEsitoFragment");

                // For OK the same key holds a parcelled PrelievoCardlessEseguito. A null result is
                // logged, but the outcome fragment is still shown.
                PrelievoCardlessEseguito prelievoEseguito = bundleActivity.getParcelableExtra("PE_NOTIFICATION_PAYLOAD_KEY");
                if(prelievoEseguito == null) LogUtils.logError(this.getClass().getSimpleName(), "[PUSH] PrelievoCardlessEseguito o is Null");

                Bundle b = new Bundle();
                Fragment fragment = null;
                // Argument cases: a payload that is not from home gives the payload with from-home
                // false. A launch from home gives from-home true and the payload, even if it is
                // null. A null payload that is not from home leaves the bundle empty.
                if (prelievoEseguito != null && !isFromHome) {
                    LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate(), instanceof prelievoEseguito, not from homeactivity");
                    b.putBoolean("PE_NOTIFICATION_FROM_HOME_KEY", false);
                    b.putParcelable("PE_NOTIFICATION_PAYLOAD_KEY", prelievoEseguito);
                }
                else if (isFromHome) {
                    LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "onCreate(), instanceof string, is from homeactivity");
                    b.putBoolean("PE_NOTIFICATION_FROM_HOME_KEY", true);
                    b.putParcelable("PE_NOTIFICATION_PAYLOAD_KEY", prelievoEseguito);
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                fragment = PrelievoEmergenzaEsitoFragment.newInstance();
                fragment.setArguments(b);
                // This fragment goes into page_container, not content_frame, so the content_frame
                // lookup in onBackPressed does not find it.
                transaction.replace(R.id.page_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
        catch (Exception ex) {
            LogUtils.logError("Cardless", "Errore: " + ex.getMessage());
            LogUtils.logThrowable(ex);
        }

        // Built outside the try so that it exists even when reading the intent failed. onResume
        // and onPause call it without a null check.
        shakeListener = new ShakeEventListener(this,
                new ShakeEventListener.ShakeListener() {
                    @Override
                    public void onShake(int shakeCount) {
                        // Shake handling is skipped while accessibility services are on. Every
                        // other shake is logged, and only a count above 2 (the third shake onward)
                        // opens the assistance menu with fixed routing codes.
                        if (!AccessibilityUtils.isAccessibilityEnabled(PrelievoEmergenzaNotificationActivity.this)) {
                            LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + PrelievoEmergenzaNotificationActivity.this.getClass().getSimpleName());
                            if (shakeCount > 2) {
                                Intent deeplinkSharedIntent = new Intent(PrelievoEmergenzaNotificationActivity.this, MenuAssistenzaActivity.class);
                                deeplinkSharedIntent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.9.a");
                                deeplinkSharedIntent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                                deeplinkSharedIntent.putExtra("GUIDA_CODE", "PRELIEVO EMERGENZA");
                                startActivity(deeplinkSharedIntent);
                            }
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that the activity's views get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();

        // Below API 21 the exit animation is replaced by a slide to the bottom, with no enter
        // animation. From API 21 on, the system default is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //Animation
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    public void showLoading() {
        // A CheckFragment found by tag and currently visible shows its own progress; otherwise the
        // activity's progress view is made visible. hideLoading makes the same choice, so both
        // calls must see the same fragment state to stay paired.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        }
        else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pressed on the summary fragment or the main emergency-withdrawal fragment in
        // content_frame closes the whole activity, with any shared-element return transition,
        // instead of popping the back stack. Other fragments get the default behaviour.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (f != null && (f instanceof PrelievoEmergenzaRiepilogoFragment)) {
            supportFinishAfterTransition();
            return;
        }
        else if(f != null && (f instanceof PrelievoEmergenzaFragment)){
            supportFinishAfterTransition();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so shakes are handled only while the activity is
        // resumed.
        shakeListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }
}
