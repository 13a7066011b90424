/*
 * Base for the full-page screens of the tax flow hosted in TasseActivity, giving them a shared
 * toolbar, formatting helpers and an item id that survives recreation. setupToolbar wires cancel
 * and back to pop the back stack or finish the activity. It wires confirm to submit whichever
 * TassePageFragment currently sits in the page container, passing the activity's actions listener.
 * The item id is kept in the saved instance state and, when empty, is taken from the activity's
 * to-do item. The network callbacks and onSaveConfirmed are empty hooks for subclasses, and
 * showSaveDialog leads to onSaveConfirmed.
 */
package com.velvonia.presentation.fragment.tasse;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TassePageFragment extends Fragment {

    protected static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Two fixed decimals, with grouping from the default locale's symbols. For example, 1234.5
     * becomes 1,234.50 under an English locale and 1.234,50 under an Italian one.
     */
    protected NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Id of the to-do item being worked on. It is null after a fresh create until setItemId or
     * resolveItemId fills it.
     */
    protected String itemId;

    public abstract void bindActions(TasseContracts.ActionsListener actionsListener);

    public abstract void submit(TasseContracts.ActionsListener actionsListener);

    /**
     * Subclasses that override this should call it first, since it installs the toolbar as the
     * action bar, sets the default title and wires the listeners they then adjust. The action
     * bar's own title is hidden because the toolbar_title view shows it.
     */
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        toolbar.setNavigationContentDescription("Annulla");
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.f24_e_altre_tasse_title);

        // A colour resource loaded as a drawable gives a solid colour background.
        Drawable toolbarBackground = ContextCompat.getDrawable(getActivity(), R.color.green_main_258900);
        toolbar.setBackground(toolbarBackground);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // With no back-stack entries this is the first page, so the activity finishes with its
        // exit transition; otherwise the previous page is restored.
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        // The back arrow is optional in the layout; when it exists it follows the same
        // finish-or-pop rule as cancel.
        if (toolbar.findViewById(R.id.toolbar_back_arrow) != null) {
            toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }


        // Looks up the page in tasse_page_container at tap time rather than using this instance,
        // so it submits whichever page is showing. Nothing happens if the container is empty.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TassePageFragment submittedFragment =
                        (TassePageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.tasse_page_container);
                if (submittedFragment != null) {
                    submittedFragment.submit(((TasseActivity) getActivity()).getActionsListener());
                }
            }
        });
    }

    /**
     * Returns the stored id if it is non-blank. Otherwise it copies the activity's to-do item id
     * into the field, so later calls reuse it, and returns the field as is, which stays null or
     * blank when no to-do item exists.
     */
    protected String resolveItemId() {
        String result;
        TasseActivity activity = TasseActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo sltd = activity.getDettaglioListaToDo();

        if(!StringUtils.isBlank(this.itemId)) {
            result = itemId;
        } else {
            if(sltd != null) {
                this.itemId = sltd.itemId;
            }
            result = itemId;
        }

        return result;
    }

    protected boolean hasItemId() {
        return !StringUtils.isBlank(resolveItemId());
    }

    /**
     * Bolds the last stringToBolden.length() characters of text, which assumes text ends with that
     * string. For example, "Conto 123" with suffix "123" bolds indices 6 to 9. A suffix longer
     * than text gives a negative start that setSpan rejects, and a null argument leaves the view
     * unchanged.
     */
    protected void setTextWithBoldSuffix(TextView view, String text, String stringToBolden) {
        if (text == null || stringToBolden == null)
            return;

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), text.length() - stringToBolden.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the id written by onSaveInstanceState under "save". On a fresh create it resets
        // to null, replacing any value set before onCreate.
        itemId = savedInstanceState != null ? savedInstanceState.getString("save") : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("save", itemId);
    }

    /**
     * Euro sign appended after formatted amounts.
     */
    protected String getCurrencySymbol() {
        return "\u20AC";
    }

    public void onContextReceived(ContextPojo contextPojo) {
    }

    public void onSaldiReceived(ResponseGetSaldi saldi) {
    }

    public void onAccountBalanceReceived(ResponseGetAccountBalance accountBalance) {
    }

    public void onErrorReceived(ErrorNetwork error) {
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void onSaveConfirmed() {
    }

    /**
     * Fills the placeholder of the ricordami_di_fail_message resource with a fixed noun phrase;
     * subclasses may override it.
     */
    public String getFailureMessage() {
        return String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
    }

    /**
     * Empty by default, so the save dialog message gets an empty argument unless a subclass
     * supplies a description.
     */
    public String getPaymentDescription() {
        return "";
    }


    /**
     * Two-button dialog with an empty title whose message embeds getPaymentDescription(). The
     * listener passed calls onSaveConfirmed, which does nothing until a subclass overrides it.
     */
    protected void showSaveDialog() {

        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), "",
                getString(R.string.salvataggio_pagamento_message, getPaymentDescription()),
                getString(R.string.annulla), getString(R.string.ok), null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        onSaveConfirmed();
                    }
                });
    }
}
