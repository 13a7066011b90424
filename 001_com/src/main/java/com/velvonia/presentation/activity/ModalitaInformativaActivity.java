/*
 * Shows a fixed informational screen whose toolbar title comes from the "title" extra. When the
 * "from_bollette" extra is set, the body is switched to the bills text. On creation it sends a
 * Tealium tracking event built from optional function and flow extras. The toolbar's confirm
 * button closes the screen. It also gives the accessibility layer a text description gathered from
 * the main container.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModalitaInformativaActivity extends AppCompatActivity implements AccessibilityUtils.AccessibileView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conto_informativo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        sendTealiumTracking();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar background is taken from a color resource through ContextCompat, which
        // accepts a color as a drawable.
        toolbar.setBackground(ContextCompat.getDrawable(this, R.color.green_main_258900));
        String title = getIntent().getStringExtra("title");
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        setSupportActionBar(toolbar);
        // The title goes into the custom toolbar_title view, so the action bar's own title is
        // hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.offline_dialog_close));

        // Defaults to false, so the layout's default body text stays unless the caller sets this
        // extra.
        if(getIntent().getBooleanExtra("from_bollette", false)){
            ((TextView) findViewById(R.id.conto_informativo_body)).setText(getString(R.string.modalita_informativa_subtitle_message_bollette));
        }

        // The confirm button is relabelled as "close" above and simply finishes the activity.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((LinearLayout)findViewById(R.id.main_container)).onInitializeAccessibilityEvent(AccessibilityEvent.obtain());
    }

    /**
     * Each extra is used only when StringUtils.isBlank reports it non-blank; otherwise an empty
     * string is passed, so the tracking call gets the fixed step name plus whatever hierarchy and
     * flow the caller supplied.
     */
    protected void sendTealiumTracking(){
        String gerarchiaTealium = "";
        if (!StringUtils.isBlank(getIntent().getStringExtra("TEALIUM_FUNC")))
            gerarchiaTealium = getIntent().getStringExtra("TEALIUM_FUNC");

        String flowTealium = "";
        if (!StringUtils.isBlank(getIntent().getStringExtra("TEALIUM_FLOW")))
            flowTealium = getIntent().getStringExtra("TEALIUM_FLOW");

        // Tracciatura Tealium
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(gerarchiaTealium, flowTealium, getString(R.string.tealium_step_name_modalita_informativa));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Below Lollipop there is no window exit transition, so the slide-down animation is
        // applied by hand to mirror the slide-from-bottom entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public List getAccessibilityDescription() {
        // The text is collected from the same main_container that onCreate fills.
        LinearLayout parent = (LinearLayout)findViewById(R.id.main_container);
        // The collected text is copied into a new list, so the caller gets a list separate from
        // the one the utility returns.
        List content = new ArrayList<>();
        content.addAll(AccessibilityUtils.collectAccessibilityText(parent));
        return content;
    }

}
