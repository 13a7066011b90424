/*
 * Hosts the deposit screen for a Smartsave target in the deposit-or-withdrawal layout. onCreate
 * reads the launching intent's extras into public fields, may replace the shared
 * SmartsaveAccountUtils settings and picks the toolbar title. It then adds a
 * DepositSmartsaveFragment built from those values. Back presses and touches that reach the
 * activity hide the keyboard and hand control to the fragment's readAmountInput instead of closing
 * the screen. showProgress and hideProgress send the loading state to a visible CheckFragment when
 * there is one, and otherwise to the activity's own indicator view.
 */
package com.velvonia.presentation.activity.smartsave;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.smartsave.DepositSmartsaveFragment;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class DepositSmartsaveActivity extends PresenterHelperActivity {
	public static final String simpleName = DepositSmartsaveActivity.class.getSimpleName();
	public SmartsaveUtils.SourceFragmentEnum sourceFragment;
	public boolean isDeposit;
	public boolean isFromPrelogin;
	public ResponseListTargetsPayload.Target target;
	/**
	 * Starts from SmartsaveUtils.reportType and is passed unchanged to the fragment; nothing in
	 * this class reassigns it.
	 */
	public int smartsaveMode = SmartsaveUtils.reportType;
	private View progressIndicator;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this extra, isDeposit keeps its field default of false. The true default of
		// getBooleanExtra only applies when the key is present but holds no boolean.
		if (getIntent().hasExtra("KEY_IS_DEPOSIT")) {
			isDeposit = getIntent().getBooleanExtra("KEY_IS_DEPOSIT", true);
		}

		// Both extras must be present; with only one of them, isFromPrelogin stays false and the
		// shared settings are not touched.
		if (getIntent().hasExtra("KEY_IS_FROM_PRELOGIN") && getIntent().hasExtra("SETTINGS_SMARTSAVE")) {
			isFromPrelogin = getIntent().getBooleanExtra("KEY_IS_FROM_PRELOGIN", true);
			SettingsSmartsave settingsSmartsave = getIntent().getParcelableExtra("SETTINGS_SMARTSAVE");
			// Before replacing the singleton's settings, the incoming settings take over its
			// current DA and CC report choices, so those two selections survive the swap. The DA
			// value is read again below when the fragment is built, so this order matters.
			settingsSmartsave.setCurrentReportDA(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA());
			settingsSmartsave.setCurrentReportCC(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC());
			SmartsaveAccountUtils.getInstance().setSettings(settingsSmartsave);
		}

		if (getIntent().hasExtra("CURRENT_TARGET")) {
			target = (ResponseListTargetsPayload.Target) getIntent().getSerializableExtra("CURRENT_TARGET");
		}

		// When this extra is absent, sourceFragment stays null, no title is set here, and null is
		// passed to the fragment.
		if (getIntent().hasExtra("CURRENT_FRAGMENT")) {
			sourceFragment = (SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT");
			// Entry from the Smartsave detail, all-targets or my-situation screens gets the
			// deposit-on-Smartsave title; any other source gets the deposit-on-target title.
			if (sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS) || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.MY_SITUATION)) {
				setTitle(getString(R.string.deposit_on_smartsave_toolbar_title_accessibility));
			} else {
				setTitle(getString(R.string.deposit_on_target_toolbar_title_accessibility));
			}
		}

		setContentView(R.layout.activity_deposit_or_withdrawal);

		progressIndicator = findViewById(R.id.deposit_or_withdrawal_indeterminate_progress);

		// Window transitions need Lollipop or later; finish sets an explicit animation for older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// transition
			Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
			getWindow().setEnterTransition(slideTransition);
		}

		// Checking by tag rather than savedInstanceState keeps a restored fragment from being
		// added a second time after recreation.
		if (getSupportFragmentManager().findFragmentByTag(DepositSmartsaveFragment.TAG) == null) {
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			// Arguments are, in order: mode, deposit flag, prelogin flag, target, current DA
			// report (read after any settings swap above), and source screen.
			fm.add(R.id.home_container, DepositSmartsaveFragment.newInstance(smartsaveMode, isDeposit, isFromPrelogin, target, SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA(), sourceFragment), DepositSmartsaveFragment.TAG);
			fm.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Below Lollipop no window transition was set in onCreate, so the slide-out-to-bottom
		// animation is applied here instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key does not finish the activity by
		// itself. The fragment added in onCreate must be attached under its tag for the
		// readAmountInput call.
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		((DepositSmartsaveFragment) getSupportFragmentManager().findFragmentByTag(DepositSmartsaveFragment.TAG)).readAmountInput();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		((DepositSmartsaveFragment) getSupportFragmentManager().findFragmentByTag(DepositSmartsaveFragment.TAG)).readAmountInput();
		// Returning true marks every touch that reaches the activity, meaning one not consumed by
		// a view, as handled.
		return true;
	}

	@SuppressWarnings("unused")
	public void showProgress() {
		CheckFragment checkFragment = ((CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG));

		// The wait announcement fires only when the indicator goes from hidden to visible, so
		// repeated calls do not repeat it.
		if (progressIndicator != null && progressIndicator.getVisibility() != View.VISIBLE) {
			AccessibilityUtils.announce(this, getString(R.string.attendere_prego));

		}

		// A visible CheckFragment shows its own progress, and the activity's indicator stays as it
		// is.
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.showProgress();
		} else {
			progressIndicator.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unused")
	public void hideProgress() {
		// The completion announcement is made only if the activity's own indicator was visible.
		if (progressIndicator != null && progressIndicator.getVisibility() == View.VISIBLE) {
			AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
		}

		CheckFragment checkFragment = ((CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG));

		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.hideProgress();
		} else {
			progressIndicator.setVisibility(View.GONE);
		}
	}
}
