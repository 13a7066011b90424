/*
 * Shows a dialog with an icon, a styled title-plus-description text, up to two action buttons, an
 * account spinner and a radio group of that account's reports, then hands the chosen account and
 * report to the prelogin smartsave settings fragment. onCreate reads texts and icon from the
 * arguments, and onViewCreated builds the text, the buttons and the spinner. Choosing an account
 * rebuilds the radio buttons from the shared smartsave map. spannedDescription and
 * accessibilityText are shared by onViewCreated and populateRadioButtons, and both keep growing as
 * reports are added. The right action reads selectedAccount and selectedRadio at click time.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.context.ListSmartsave;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.adapter.smartsave.SettingsReportAdapter;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginSettingsSmartsaveFragment;
import com.velvonia.presentation.utils.SmartsaveUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class PreLoginChooseSmartsaveDialogFragment extends DialogFragment {
	
	public static final String TAG = PreLoginChooseSmartsaveDialogFragment.class.getSimpleName();

	/**
	 * Filled from the arguments in onCreate. Title and description are merged into one styled
	 * text, and a null or blank action text hides its button.
	 */
	private int iconResId;

	private String title;

	private String description;

	private String actionLeftText;

	private String actionRightText;

	private TextView descriptionView;

	/**
	 * Holds the title, a blank line and the description. populateRadioButtons appends each report
	 * description followed by ", ".
	 */
	private SpannableStringBuilder spannedDescription;

	/**
	 * When a listener is null, clicking its action just dismisses the dialog.
	 */
	private OnDialogActionClickListener leftActionListener;

	private OnDialogActionClickListener rightActionListener;

	private Spinner accountSpinner;

	/**
	 * Set right after the spinner is filled, then replaced in onItemSelected by the map key at
	 * position minus one.
	 */
	private Rapporto selectedAccount;

	/**
	 * Reset to null on every rebuild of the radio group, set to the first report, then set to
	 * whichever button is clicked.
	 */
	private Rapporto selectedRadio;
	
	/**
	 * Spoken text for descriptionView, built alongside spannedDescription: title, a comma, the
	 * description, then each report description with ", ".
	 */
	StringBuilder accessibilityText = new StringBuilder();
	public interface OnDialogActionClickListener {

		/**
		 * Callback for when an action is clicked.
		 * 
		 * @param clickedView
		 *            the clicked view
		 */
		void onActionClick(View clickedView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_Alert);
		// getArguments() must be non-null. A missing int key gives icon 0 and a missing string key
		// gives null, which hides that part.
		this.iconResId = this.getArguments().getInt("genericdialogfragmenticon");
		this.title = this.getArguments().getString("genericdialogfragmenttitle");
		this.description = this.getArguments().getString("genericdialogfragmentdescription");
		this.actionLeftText = this.getArguments().getString("genericdialogfragmentactionleft");
		this.actionRightText = this.getArguments().getString("genericdialogfragmentactionright");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.prelogin_choose_smartsave_dialog_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Window window = this.getDialog().getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setDimAmount(0.8f);

		((ImageView) view.findViewById(R.id.dialog_fragment_generic_icon)).setImageResource(this.iconResId);
		this.descriptionView = (TextView) view.findViewById(R.id.dialog_fragment_generic_description);

		this.spannedDescription = new SpannableStringBuilder();

		// The title is appended first, so it always spans offsets 0 to title.length(). The span
		// ranges below rely on that.
		if (this.title != null && !this.title.isEmpty()) {
			this.spannedDescription.append(this.title).append("\n\n");
			accessibilityText.append(this.title).append(",");
		}

		if (this.description != null && !this.description.isEmpty()) {
			this.spannedDescription.append(this.description);
			accessibilityText.append(this.description);
		}

		// Example: title "Hi" puts all three spans on offsets 0–2, so the two newlines and the
		// description stay unstyled. INCLUSIVE_INCLUSIVE lets text inserted at either edge take
		// the spans.
		if (this.title != null && !this.title.isEmpty()) {
			CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
			this.spannedDescription.setSpan(typefaceSpan, 0, this.title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			this.spannedDescription.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_m)), 0, this.title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			this.spannedDescription.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_main_323232)), 0, this.title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		TextView actionLeftView = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_left);
		TextView actionRightView = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_right);
		View dividerView = view.findViewById(R.id.action_btns_divider);

		if ((this.actionLeftText != null) && (!this.actionLeftText.trim().isEmpty())) {
			actionLeftView.setText(this.actionLeftText);
			// Content description is the lowercased label plus the button type string, e.g. "OK"
			// becomes "ok" followed by that string.
			actionLeftView.setContentDescription(this.actionLeftText.toLowerCase().concat(this.getString(R.string.type_view_button)));
			actionLeftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					if (leftActionListener != null) {
						leftActionListener.onActionClick(clickedView);
					} else {
						dismiss();
					}
				}
			});
		} else {
			// Without a left action its divider is hidden as well.
			actionLeftView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}

		if ((this.actionRightText != null) && (!this.actionRightText.trim().isEmpty())) {
			actionRightView.setText(this.actionRightText);
			actionRightView.setContentDescription(this.actionRightText.toLowerCase().concat(
					this.getString(R.string.type_view_button)));
			// This branch runs after the left one: the divider shows only beside a shown left action.
			actionRightView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(actionLeftView.getVisibility());
			actionRightView.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View clickedView) {
					
					// The settings fragment must be registered under its TAG in the activity's
					// support fragment manager, because the cast result is used directly. It
					// receives both selections before the listener runs or the dialog closes.
					PreLoginSettingsSmartsaveFragment prelogin = (PreLoginSettingsSmartsaveFragment)
							getActivity().getSupportFragmentManager().findFragmentByTag(PreLoginSettingsSmartsaveFragment.TAG);
					prelogin.setSelectedReports(selectedAccount, selectedRadio);
					if (rightActionListener != null) {
						rightActionListener.onActionClick(clickedView);
					} else {
						dismiss();
					}
				}

				
			});
		} else {
			actionRightView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}

		// With neither action shown, the whole action bar and its top divider are removed.
		if ((actionLeftView.getVisibility() == View.GONE) && (actionRightView.getVisibility() == View.GONE)) {
			view.findViewById(R.id.dialog_fragment_action_top_divider).setVisibility(View.GONE);
			view.findViewById(R.id.dialog_fragment_action_container).setVisibility(View.GONE);
		}
		
		//spinner
		 accountSpinner = (Spinner) view.findViewById(R.id.pre_login_settings_smartsave_spinner_dialog);
         accountSpinner.setPrompt(getString(R.string.pre_login_settings_smartsave_label_accounts));
         // The spinner lists the keys of the shared smartsave map, and onItemSelected rebuilds a
         // list from the same keySet. Positions line up only while that map is unchanged between
         // the two calls.
         populateAccountSpinner(new ArrayList<>(ListSmartsave.getmMapSmartsave().keySet())); 
         // Position 1 is selected at start. selectedAccount first takes whatever the adapter
         // returns at position 1, and the listener later overwrites it with key 0.
         accountSpinner.setSelection(1);
         selectedAccount = (Rapporto) accountSpinner.getSelectedItem();
         descriptionView.setContentDescription(accessibilityText.toString());
 		 // The SPANNABLE buffer type keeps the title spans applied above.
 		 descriptionView.setText(spannedDescription, TextView.BufferType.SPANNABLE); 
		
		
	}

	private void populateAccountSpinner(List<Rapporto> list) {
        SettingsReportAdapter mAdapter = new SettingsReportAdapter(getActivity(),
                    android.R.id.text1, list, true);
            mAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            accountSpinner.setAdapter(mAdapter);
            accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    // Position i maps to key i - 1: i = 1 gives the first key and i = 3 the third.
                    // i = 0 would ask ArrayList.get for index -1.
                    selectedAccount = new ArrayList<>(ListSmartsave.getmMapSmartsave().keySet()).get(i - 1);
	                // Rebuilds the radio buttons from the reports mapped to the chosen account,
	                // inside the fragment's root view.
	                populateRadioButtons(getView(),ListSmartsave.getmMapSmartsave().get(selectedAccount));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }
	
	

    /**
     * Clears the group and inflates one button per report. An empty list leaves the group empty
     * and selectedRadio null.
     */
    private void populateRadioButtons(View view,List<Rapporto> list) {

		final RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.pre_login_settings_smartsave_radio_dialog);
		mRadioGroup.removeAllViews();
		selectedRadio = null;
		for(int i=0;i<list.size();i++){			
			
			// Inflating with attachToRoot true adds the button to the group, so child i is the
			// button just created for report i.
			LayoutInflater.from(getContext()).inflate(R.layout.radio_button_custom, mRadioGroup, true);
			final Rapporto report = list.get(i);
			String describe =  SmartsaveUtils.describeReport(report);
			if (mRadioGroup.getChildCount() > 0) {
				RadioButton radioButton = (RadioButton) mRadioGroup
			            .getChildAt(i);
				radioButton.setContentDescription(describe.concat(
    	                    this.getString(R.string.type_view_radio_button)));
       	        spannedDescription.append(describe).append(", ");
                radioButton.setText(describe);
                accessibilityText.append(describe).append(", ");
                radioButton.setOnClickListener(new View.OnClickListener(){

                     @Override
                     public void onClick(View view) {
                    	 // A click only records the report. The RadioGroup keeps one child button
                    	 // checked at a time.
                    	 selectedRadio = report;
                     }            	 
                	 
                  });
                  // The first report starts checked and selected, so selectedRadio is non-null
                  // whenever the list has entries.
                  if(i==0){
                	  selectedRadio=report;
                	  radioButton.setChecked(true);
                  }
           }
		  }
    }
	
	public interface OnRadioClickListener{} 
}
