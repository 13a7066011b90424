/*
 * Dialog action listener that pops the top entry of a DepositOrWithdrawalActivity's fragment back
 * stack.
 */
package com.velvonia.presentation.activity.moneybox;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class DismissBackStackListener implements GenericDialogFragment.OnDialogActionClickListener{

    DepositOrWithdrawalActivity activity;

    @Override
    public void onActionClick(View view) {
        // popBackStackImmediate runs the pop synchronously, so the stack has already changed when
        // the click returns.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }
}
