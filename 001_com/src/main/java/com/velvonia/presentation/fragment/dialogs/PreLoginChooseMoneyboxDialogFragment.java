/*
 * Shows a dialog like the generic one, adds a radio group with one button per account string from
 * the arguments, and on confirm hands the chosen moneybox to a PreLoginSettingsMoneyboxFragment
 * already in the activity. Arguments use the generic keys plus a string-list key. The class has no
 * factory, so the caller must set them, including a non-null list, before onCreate runs.
 * onViewCreated builds the text and actions, then populateRadioButtons fills the group and
 * preselects the first account. Each radio click updates selectedReportCode, which the right
 * action reads when it is tapped.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginSettingsMoneyboxFragment;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class PreLoginChooseMoneyboxDialogFragment extends DialogFragment {

    public final static String TAG = PreLoginChooseMoneyboxDialogFragment.class.getSimpleName();

    private int icon;
    private String title;
    private String description;
    private String actionLeft;
    private String actionRight;

    private OnDialogActionClickListener leftListener;
    private OnDialogActionClickListener rightListener;

    private TextView descriptionView;
    /**
     * Non-null once onCreate has run with valid arguments; size() is called on it without a check.
     */
    private List<String> accounts;
    /**
     * Report code looked up for the checked account. It stays null when the list is empty.
     */
    private String selectedReportCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_Alert);

        icon = getArguments().getInt("genericdialogfragmenticon");
        title = getArguments().getString("genericdialogfragmenttitle");
        description = getArguments().getString("genericdialogfragmentdescription");
        actionLeft = getArguments().getString("genericdialogfragmentactionleft");
        actionRight = getArguments().getString("genericdialogfragmentactionright");
        // Read from "genericdialogfragmentliststring", a key that the generic factories never
        // write.
        accounts = getArguments().getStringArrayList("genericdialogfragmentliststring");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.prelogin_choose_moneybox_dialog_fragment, container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setDimAmount(0.8f);

        final ImageView iconHolder = (ImageView) view.findViewById(R.id.dialog_fragment_generic_icon);
        iconHolder.setImageResource(icon);

        descriptionView = (TextView) view.findViewById(R.id.dialog_fragment_generic_description);

        final SpannableStringBuilder description = new SpannableStringBuilder();
        final StringBuilder contentDescription = new StringBuilder();

        if(title != null && !title.isEmpty()) {
            description.append(title).append("\n\n");
            // Unlike the generic dialog, the spoken text here starts with the title and a comma.
            contentDescription.append(title).append(",");
        }

        if(this.description != null && !this.description.isEmpty()) {
            description.append(this.description);
            contentDescription.append(this.description);
        }

        if(title != null && !title.isEmpty()) {
            description.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf")), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            description.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_m)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            description.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_main_323232)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        final TextView leftAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_left);
        final TextView rightAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_right);
        final View divisorVertical = view.findViewById(R.id.action_btns_divider);

        // Without a listener, each action dismisses the dialog; otherwise closing is left to the listener.
        if(actionLeft == null || actionLeft.trim().isEmpty()) {
            leftAction.setVisibility(View.GONE);
            divisorVertical.setVisibility(View.GONE);
        } else {
            leftAction.setText(actionLeft);
            leftAction.setContentDescription(actionLeft.toLowerCase().concat(getString(R.string.type_view_button)));
            leftAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftListener != null) {
                        leftListener.onActionClick(view);
                    } else {
                        dismiss();
                    }
                }
            });
        }

        if(actionRight == null || actionRight.trim().isEmpty()) {
            rightAction.setVisibility(View.GONE);
            divisorVertical.setVisibility(View.GONE);
        } else {
            rightAction.setText(actionRight);
            rightAction.setContentDescription(actionRight.toLowerCase().concat(getString(R.string.type_view_button)));
            rightAction.setVisibility(View.VISIBLE);
            // The divider copies the left action's visibility: GONE when the left label is blank,
            // otherwise whatever the layout gives it.
            divisorVertical.setVisibility(leftAction.getVisibility());
            // The handler maps selectedReportCode back to a moneybox and hands it to the settings
            // fragment found by its TAG, before it calls the listener or dismisses. That fragment
            // must be in the activity's support fragment manager, or the call on it fails.
            rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Propago la scelta al fragment precedente
                    ListMoneybox.Moneybox moneyboxByReportCodeMoneyboxPFM = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(selectedReportCode);
                    PreLoginSettingsMoneyboxFragment settingsMoneyboxFragment =
                            (PreLoginSettingsMoneyboxFragment) getActivity().getSupportFragmentManager().findFragmentByTag(PreLoginSettingsMoneyboxFragment.TAG);
                    settingsMoneyboxFragment.setSelectedMoneybox(moneyboxByReportCodeMoneyboxPFM);

                    if(rightListener != null) {
                        rightListener.onActionClick(v);

                    } else {
                        dismiss();
                    }
                }
            });

        }

        if(leftAction.getVisibility() == View.GONE && rightAction.getVisibility() == View.GONE) {

            view.findViewById(R.id.dialog_fragment_action_top_divider).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_fragment_action_container).setVisibility(View.GONE);

        }

        populateRadioButtons(view, contentDescription);
        // The list's own text is appended, e.g. title "Choose", description "Pick one" and
        // accounts ["IT01", "IT02"] give "Choose,Pick one[IT01, IT02]." followed by the closing
        // hint resource. An empty list adds nothing here.
        if(accounts.size() > 0) {
            contentDescription.append(accounts).append(".");
        }
        contentDescription.append(getString(R.string.choose_dialog_next_accessibility));
        descriptionView.setContentDescription(contentDescription.toString());
        descriptionView.setText(description, TextView.BufferType.SPANNABLE);
    }

    /**
     * Inflates one radio button per account into the group and wires each one to record its
     * account's report code. It relies on the group starting with no children, so child i is the
     * button inflated in step i.
     */
    private void populateRadioButtons(View view, StringBuilder contentDescription) {
        //Popolo i radio button
        RadioGroup rgr = (RadioGroup) view.findViewById(R.id.dialog_fragment_radio_container);
        for(int i=0; i<accounts.size(); i++) {
            // With attachToRoot true, the button is added to rgr and rgr is returned instead of
            // the button, so the button is fetched by index below.
            LayoutInflater.from(getContext()).inflate(R.layout.radio_button_custom, rgr, true);
            // Held in a per-iteration final local, so each click handler keeps its own account
            // rather than the last one.
            final String account = accounts.get(i);
            if(rgr.getChildCount() > 0){
                RadioButton rb = (RadioButton) rgr.getChildAt(i);
                // The label is a fixed prefix plus the raw account string, e.g. "IT01" shows
                // "Conto - IT01".
                rb.setText("Conto - " + accounts.get(i));
                // Each click looks the code up again from that button's account and overwrites the
                // selection.
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedReportCode = ListMoneybox.getMoneyboxByParentCC(account).getReportCodeMoneyboxPFM();
                    }
                });

                if(i == 0) {
                    // setChecked does not fire the OnClickListener, so the first account's code is
                    // set directly. This gives a default selection when the user confirms without
                    // tapping a radio button.
                    rb.setChecked(true);
                    selectedReportCode = ListMoneybox.getMoneyboxByParentCC(account).getReportCodeMoneyboxPFM();
                }
            }
        }
    }

    public interface OnRadioClickListener {
    }

    public interface OnDialogActionClickListener {

        void onActionClick(final View clickedView);

    }

}
