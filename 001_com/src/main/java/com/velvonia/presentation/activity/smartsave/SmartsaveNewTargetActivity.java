package com.velvonia.presentation.activity.smartsave;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.presentation.fragment.smartsave.SmartsaveNewTargetFragment;

/**
 * Creates or edits a smartsave target: hosts SmartsaveNewTargetFragment, which reads the report
 * codes named here, the target and the starting screen from this screen's intent.
 */
public class SmartsaveNewTargetActivity extends AppCompatActivity {

    /** PFM code of the current account and of its smartsave account, when the caller knows them. */
    public static final String EXTRA_REPORT_CODE_PFM = "EXTRA_REPORT_CODE_PFM";
    public static final String EXTRA_REPORT_CODE_SMARTSAVE_PFM = "EXTRA_REPORT_CODE_SMARTSAVE_PFM";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, SmartsaveNewTargetFragment.newInstance())
                    .commit();
        }
    }
}
