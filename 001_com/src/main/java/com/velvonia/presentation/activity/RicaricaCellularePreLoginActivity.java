/*
 * Hosts the pre-login mobile top-up flow: it adds the top-up fragment on first creation, and shows
 * loading either in a visible CheckFragment or in its own indeterminate view. It also shows a
 * single-button negative result dialog. While resumed it listens for shakes, and repeated shakes
 * open the assistance menu. The "check ricordami" parcelable that this activity received is passed
 * on to that menu.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelogin.ricaricacellulare.RicaricaCellularePreloginFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RicaricaCellularePreLoginActivity extends AppCompatActivity {


    private ShakeEventListener shakeListener;
    private View progressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricarica_pre_login);
        // Enter transitions need Lollipop or later; finish supplies the exit animation for earlier
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        progressView = findViewById(R.id.ricarica_cellulare_pre_login_indeterminate_progress);

        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding it again would create a second copy in the container.
        if (savedInstanceState == null) {
            RicaricaCellularePreloginFragment welcomeFragment = RicaricaCellularePreloginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ricarica_cellulare_pre_login_page_container, welcomeFragment).commit();
        }

        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Apro l'assistenza contestuale solo se non è già attivo lo screen reader
                if (!AccessibilityUtils.isAccessibilityEnabled(RicaricaCellularePreLoginActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura men\u00f9 assitenza contestuale " + RicaricaCellularePreLoginActivity.this.getClass().getSimpleName());
                    if (count > 2) {
                        Intent intent = new Intent(RicaricaCellularePreLoginActivity.this, MenuAssistenzaActivity.class);
                        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.6.a");
                        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                        // Copies the extra this activity was started with onto the menu intent
                        // under the same key; if it was absent, getParcelableExtra yields null and
                        // that null is forwarded.
                        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", (Parcelable) getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper must be applied here, before any view inflation, for its font
        // handling to reach this activity's layouts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe to call because onCreate built the listener; it stays registered only between
        // onResume and onPause, keeping the sensor off in the background.
        shakeListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    @Override
    public void finish() {
        super.finish();
        // Earlier Android versions lack window transitions, so the slide-out animation is set
        // after super.finish.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    public void showProgress() {
        // Delegates to the CheckFragment's own progress when that tagged fragment exists and is
        // visible, otherwise reveals this activity's indeterminate progress view.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        // The same test is repeated here rather than remembered from showProgress, so a fragment
        // that became visible or hidden in between changes which indicator gets hidden.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        }
        else {
            progressView.setVisibility(View.GONE);
        }
    }

    public void showNegativeDialog(String errorTitle, String errorBody) {
        // Left-button-only dialog with the negative result icon and an "Ok" action; it is shown
        // under GenericDialogFragment.TAG.
        GenericDialogFragment gdf = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, errorTitle, errorBody, "Ok");
        gdf.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }
}
