/*
 * Hosts the financing landing page fragment and opens the contextual assistance menu when the
 * phone is shaken hard enough. The fragment is added only on a fresh start. The shake listener is
 * active only between onResume and onPause.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.operazionipagamento.FinanziamentiLandingPageFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FinanziamentiActivity extends AppCompatActivity {

    private View progressIndicator;
    /**
     * Created in onCreate; onResume and onPause depend on it being non-null.
     */
    private ShakeEventListener shakeEventListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finanziamenti);

        progressIndicator = findViewById(R.id.finanziamenti_indeterminate_progress);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {

            FinanziamentiLandingPageFragment premeVoceFragment = FinanziamentiLandingPageFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, premeVoceFragment)
                    .commit();
        }

        shakeEventListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int force) {
                // Shake handling is skipped entirely while AccessibilityUtils reports
                // accessibility enabled. Otherwise every shake is logged, but the menu opens only
                // for a force above 2: force 2 just logs, while force 3 opens it with fixed reason
                // and routing codes.
                if (!AccessibilityUtils.isAccessibilityEnabled(FinanziamentiActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + FinanziamentiActivity.this.getClass().getSimpleName());
                    if (force > 2) {
                        Intent intent = new Intent(FinanziamentiActivity.this, MenuAssistenzaActivity.class);
                        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App6.2.a");
                        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFT_ASSIC");
                        FinanziamentiActivity.this.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and released in onPause, so shakes are caught only while this screen is
        // in the foreground and the listener is not left attached afterwards.
        shakeEventListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeEventListener.unregister();
    }

}
