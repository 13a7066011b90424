package com.velvonia.presentation.activity.moneybox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxNewTargetFragment;

/**
 * Creates or edits a moneybox target: hosts MoneyBoxNewTargetFragment, which reads the target to
 * edit ("CURRENT_TARGET"), where the flow started ("CURRENT_FRAGMENT") and the accounts given with
 * the extras named here from this screen's intent.
 */
public class MoneyBoxNewTargetActivity extends AppCompatActivity {

    /** Label and address of the alternative link offered when the target is created before login. */
    public static final String EXTRA_ALT_LABEL = "EXTRA_ALT_LABEL";
    public static final String EXTRA_ALT_URL = "EXTRA_ALT_URL";
    /** The moneybox account and the current account it is fed from, when the caller knows them. */
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String SOURCE_ACCOUNT_NUMBER = "SOURCE_ACCOUNT_NUMBER";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, MoneyBoxNewTargetFragment.newInstance())
                    .commit();
        }
    }
}
