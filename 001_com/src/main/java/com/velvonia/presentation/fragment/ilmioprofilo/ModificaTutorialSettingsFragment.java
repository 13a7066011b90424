/*
 * Lets the user turn the tutorial on or off from the profile area. A switch shows the stored
 * setting; confirm writes it back through SharedPreferencesTutorial and closes the screen, while
 * cancel closes it without saving. The switch's content description is kept in step with its state
 * for accessibility.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Implementation of tutorial activation setting fragment
 * Used to overwrite the user settings for tutorial activation
 *
 * @see com.velvonia.presentation.activity.IlMioProfiloActivity
 * @see SharedPreferencesTutorial
 */

public class ModificaTutorialSettingsFragment extends Fragment {

	private Toolbar toolbar;
	private ErrorView errorView;
	/**
	 * Checked means the tutorial is enabled, which is the inverse of the stored disabled flag.
	 */
	private SwitchCompat tutorialSwitch;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_modifica_tutorial_settings, container, false);
	}

	@Override public void onResume() {
		super.onResume();
		// Each time the screen resumes, accessibility services hear the title followed by the
		// loading-complete text, joined by a space.
		String announceString = getString(R.string.modifica_tutorial_settings_toolbar_title);
		String modificaTutorialCompleteString = getString(R.string.caricamento_coompletato_content_description);
		announceString = announceString.concat(" ").concat(modificaTutorialCompleteString);
		AccessibilityUtils.announce(getActivity(), announceString);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		errorView = (ErrorView) view.findViewById(R.id.tutorial_settings_error_view);
		tutorialSwitch = (SwitchCompat) view.findViewById(R.id.tutorial_settings_switch);
		// Keep the switch content description in sync with its state
		tutorialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtils.logInfo("ModificaTutorialFragment", "onCheckedChanged");
				buttonView.setContentDescription(getStatusDescription());
			}
		});

		// Initialize the switch to show the stored value
		tutorialSwitch.setChecked(!SharedPreferencesTutorial.isTutorialDisabled(getActivity()));
		// setChecked fires the listener only when the state actually changes, so the description
		// is also set directly for the case where the stored value matches the switch's initial
		// state.
		tutorialSwitch.setContentDescription(getStatusDescription());
		setupToolbar();
	}

	/**
	 * Translate the gotten status from the switch in an human readable string
	 *
	 * @return the human readable string for the status
	 */
	private String getStatusDescription() {
		// Reads the switch itself, so the text follows the current UI state rather than the stored
		// preference.
		return tutorialSwitch.isChecked() ? getString(R.string.tutorial_status_enabled) : getString(R.string.tutorial_status_disabled);
	}

	private void setupToolbar() {
		// Shows both toolbar buttons, labels them cancel and save, and sets the screen title.
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
		toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

		TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.salva);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modifica_tutorial_settings_toolbar_title);

		toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is saved only if errorView validates; then the switch state is stored
				// as the enabled flag and the screen is popped.
				if (errorView.validate(true)) {
					LogUtils.logInfo("ModificaTutorialFragment", "saving tutorial settings.. tutorial must be show -> " + tutorialSwitch.isChecked());
					SharedPreferencesTutorial.setTutorialEnabled(tutorialSwitch.isChecked(), getActivity());
					getIlMioProfiloActivity().popBackStackImmediate();
				}
			}
		});
		toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel pops the screen without writing, so the stored setting stays unchanged.
				getIlMioProfiloActivity().popBackStackImmediate();
			}
		});
	}

	private IlMioProfiloActivity getIlMioProfiloActivity() {
		// Assumes the host is IlMioProfiloActivity; the cast throws otherwise.
		return (IlMioProfiloActivity) getActivity();
	}
}
