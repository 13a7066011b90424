/*
 * Lets the user pick an ABI from a MulticloneFragment and returns it to the caller. The fragment
 * reports each pick through onAbiSelected, which only stores it. The select button then sets a
 * RESULT_OK result with the "selectedABI" extra before closing. A network change receiver and a
 * shake listener are active only between onResume and onPause. A shake counted past two, with
 * accessibility off, opens the assistance menu.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.presentation.fragment.MulticloneFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MulticloneListActivity extends AppCompatActivity implements MulticloneFragment.Callback {

    /**
     * Null until the fragment reports a pick; only the latest pick is kept.
     */
    private String selectedAbi = null;
    private ShakeEventListener shakeEventListener;

    /**
     * The anonymous subclass gives the receiver this activity's support fragment manager to work
     * with.
     */
    private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(){
        @Override
        protected FragmentManager getFragmentManager() {
            return MulticloneListActivity.this.getSupportFragmentManager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiclone_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        findViewById(R.id.toolbar_select_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing was picked, no result is set, so the caller receives Android's
                // default RESULT_CANCELED.
                if (selectedAbi != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedABI", selectedAbi);
                    setResult(RESULT_OK, intent);
                }
                supportFinishAfterTransition();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
        shakeEventListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Shakes are ignored while accessibility is enabled; otherwise only a count above
                // 2, so the third shake onward, opens the menu.
                if(!AccessibilityUtils.isAccessibilityEnabled(MulticloneListActivity.this)){
                    if(count>2){
                        MulticloneUtils.openAssistanceMenu(MulticloneListActivity.this);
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
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        registerReceiver(networkChangeReceiver, NetworkChangeReceiver.connectivityFilter);
        shakeEventListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
        shakeEventListener.unregister();
    }

    @Override
    public void finish() {
        super.finish();
        // Below Lollipop the slide-down is applied manually, since there is no window transition
        // to reverse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onAbiSelected(String abi) {
        selectedAbi = abi;
    }

}
