/*
 * Forwards a completed PIN's loginId to the activity's presenter via dialOrSave with false;
 * activity must be set before use.
 */
package com.velvonia.presentation.activity;

import com.velvonia.presentation.fragment.CheckFragment;

class NumeriUtiliCallback implements CheckFragment.CheckFragmentCallback {
  NumeriUtiliActivity activity;

  @Override
  public void onPinComplete(String loginId) {
    activity.actionsListener.dialOrSave(activity.getViewContext(), loginId, false);
  }

  @Override
  public void onOtpComplete(String smsOtp) {

  }
}
