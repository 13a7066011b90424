/*
 * Shows a centered modal dialog with an icon, a text block and up to two text actions, all built
 * from values kept in the arguments Bundle. A factory stores icon, title, description and action
 * labels under fixed string keys, and onCreate reads them back into fields. onViewCreated turns
 * those fields into the view: the styled title and the description share one TextView, a spoken
 * description is built alongside them, and an action with a blank label is hidden. Click listeners
 * are plain fields set through setters and read only when a click happens, so they may be set any
 * time before the user taps.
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
import android.widget.TextView;

import com.velvonia.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class GenericDialogFragment extends DialogFragment {

    public final static String TAG = DialogFragment.class.getSimpleName();

    private int icon;
    private String title;
    private String description;
    private String actionLeft;
    private String actionRight;

    /**
     * These are not stored in the arguments, so a fragment the framework re-creates has no
     * listeners until the setters are called again.
     */
    private OnDialogActionClickListener leftListener;
    private OnDialogActionClickListener rightListener;

    private TextView descriptionView;

    /**
     * Passes null as the right label, which onViewCreated treats like a blank label, hiding that
     * action and the divider.
     */
    public static GenericDialogFragment newInstanceLeftOnly(int icon,String title, String  description, String actionLeft) {

        return GenericDialogFragment.newInstance(icon, title, description, actionLeft, null);

    }

    /**
     * Keys must match the ones read in onCreate, and the subclasses in this package write the same
     * keys. A null title, description or label is stored as it is and skipped later in the layout.
     */
    public static GenericDialogFragment newInstance(int icon,String title, String  description, String actionLeft, String actionRight) {

        final Bundle bundle = new Bundle();

        bundle.putInt("genericdialogfragmenticon", icon);
        bundle.putString("genericdialogfragmenttitle", title);
        bundle.putString("genericdialogfragmentdescription", description);
        bundle.putString("genericdialogfragmentactionleft", actionLeft);
        bundle.putString("genericdialogfragmentactionright", actionRight);

        GenericDialogFragment fragment = new GenericDialogFragment();
        // Values go into arguments rather than constructor fields, so they are still there when
        // the framework re-creates the fragment.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives a frameless dialog with the app's alert theme; it has to run in onCreate, before
        // the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_Alert);

        // getArguments() must be non-null, which holds for instances made by the factories; getInt
        // gives 0 when the icon key is missing.
        icon = getArguments().getInt("genericdialogfragmenticon");
        title = getArguments().getString("genericdialogfragmenttitle");
        description = getArguments().getString("genericdialogfragmentdescription");
        actionLeft = getArguments().getString("genericdialogfragmentactionleft");
        actionRight = getArguments().getString("genericdialogfragmentactionright");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_fragment_generic, container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment is shown as a dialog, so getDialog() returns one. It centers the
        // window horizontally and dims what is behind it to 80%.
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setDimAmount(0.8f);

        final ImageView iconHolder = (ImageView) view.findViewById(R.id.dialog_fragment_generic_icon);
        iconHolder.setImageResource(icon);

        descriptionView = (TextView) view.findViewById(R.id.dialog_fragment_generic_description);

        // This local shadows the description field: this.description is the raw text and
        // description is the styled result.
        final SpannableStringBuilder description = new SpannableStringBuilder();
        final StringBuilder contentDescription = new StringBuilder();

        // The title comes first with a blank line after it, so title "Notice" and description
        // "Card blocked" give "Notice\n\nCard blocked".
        if(title != null && !title.isEmpty()) {

            description.append(title).append("\n\n");

        }

        if(this.description != null && !this.description.isEmpty()) {

            description.append(this.description);
            // The spoken text leaves out the title. It starts with the description, a period and a
            // blank line, then gains the labels, e.g. "Card blocked.\n\nCancel,OK.".
            contentDescription.append(this.description).append(".").append("\n\n");

        }

        // Spans cover only the first title.length() characters, so for "Notice" indexes 0 to 6 get
        // the medium font, size and gray color while the description keeps the TextView defaults.
        // This runs after both appends so that the range exists.
        if(title != null && !title.isEmpty()) {

            description.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf")), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            description.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_m)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            description.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_main_323232)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }

        final TextView leftAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_left);
        final TextView rightAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_right);
        final View divisorVertical = view.findViewById(R.id.action_btns_divider);

        // trim() makes a label made only of spaces count as missing, so it is hidden just like
        // null.
        if(actionLeft == null || actionLeft.trim().isEmpty()) {

            leftAction.setVisibility(View.GONE);
            divisorVertical.setVisibility(View.GONE);

        } else {

            leftAction.setText(actionLeft);
            // The accessibility label is the lowercased text followed by a string resource, e.g.
            // "Cancel" becomes "cancel" plus that suffix.
            leftAction.setContentDescription(actionLeft.toLowerCase().concat(getString(R.string.type_view_button)));
            contentDescription.append(actionLeft).append(",");

            leftAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed before the listener is called, so it closes even
                    // when no listener is set.
                    dismiss();

                    if(leftListener != null) {

                        leftListener.onActionClick(v);

                    }
                }
            });

        }

        // Either empty action hides the divider. This branch runs last, so a present right action
        // sets it visible again only when the left action is also shown.
        if(actionRight == null || actionRight.trim().isEmpty()) {

            rightAction.setVisibility(View.GONE);
            divisorVertical.setVisibility(View.GONE);

        } else {

            rightAction.setText(actionRight);
            rightAction.setContentDescription(actionRight.toLowerCase().concat(getString(R.string.type_view_button)));
            // Forces the right action visible whatever the layout sets, while the left action
            // keeps its layout visibility.
            rightAction.setVisibility(View.VISIBLE);
            divisorVertical.setVisibility(leftAction.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            contentDescription.append(actionRight).append(".");
            rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                    if(rightListener != null) {

                        rightListener.onActionClick(v);

                    }
                }
            });

        }

        // When neither action is shown, the whole action row and its top divider are removed,
        // leaving only the icon and text.
        if(leftAction.getVisibility() == View.GONE && rightAction.getVisibility() == View.GONE) {

            view.findViewById(R.id.dialog_fragment_action_top_divider).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_fragment_action_container).setVisibility(View.GONE);

        }

        // The spoken text is set apart from the styled text, so screen readers read the assembled
        // string rather than the visible one.
        descriptionView.setContentDescription(contentDescription.toString());
        descriptionView.setText(description, TextView.BufferType.SPANNABLE);
    }

    /**
     * Replaces any earlier listener; with null, a click only dismisses.
     */
    public void setLeftClickListener(final OnDialogActionClickListener listener) {

        leftListener = listener;

    }

    public void setRightClickListener(final OnDialogActionClickListener listener) {

        rightListener = listener;

    }

    public interface OnDialogActionClickListener {

        void onActionClick(final View clickedView);

    }
}
