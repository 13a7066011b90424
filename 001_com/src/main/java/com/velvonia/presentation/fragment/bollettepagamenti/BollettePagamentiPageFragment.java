/*
 * Base class for the pages of the bills-and-payments flow hosted by BollettePagamentiActivity.
 * setupToolbar wires the shared toolbar: cancel and back either pop the back stack or finish the
 * activity, and confirm hands the activity's actions listener to whichever page sits in the page
 * container through the subclass's bindActionsListener. The handle* and
 * onOtpComplete/onSaveConfirmed methods are no-op hooks that pages override as needed. The class
 * also keeps the id of the item being worked on, caching it from the activity's to-do entry and
 * writing it to the saved state.
 */
package com.velvonia.presentation.fragment.bollettepagamenti;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public abstract class BollettePagamentiPageFragment extends Fragment {

    /**
     * Grouping and decimal separators come from the default locale, so 1234.5 gives "1.234,50" in
     * an Italian locale or "1,234.50" in an English one.
     */
    protected NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Static, so one formatter instance is shared by every page; the pattern renders the 3rd of
     * March 2024 as "03.03.2024".
     */
    protected static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public abstract void bindActionsListener(final BollettePagamentiContracts.ActionsListener actionsListener);

    public abstract void unbindActionsListener(final BollettePagamentiContracts.ActionsListener actionsListener);

    public abstract String getPageName();

    protected void setupToolbar(Resources res, Toolbar toolbar) {
        toolbar.setNavigationContentDescription("Annulla");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("BOLLETTE E\nPAGAMENTI");
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else getActivity().onBackPressed();
                }
            });
        }
        if (toolbar.findViewById(R.id.toolbar_back_arrow) != null) {
            toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else getActivity().onBackPressed();
                }
            });
        }
        // Unlike cancel and back, this button is looked up without a null check, so every toolbar
        // passed here must contain it.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the page currently shown rather than using this instance, so confirm
                // acts on the visible page and does nothing when the container is empty.
                BollettePagamentiPageFragment currentFragment = (BollettePagamentiPageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.bollette_pagamenti_page_container);
                if (currentFragment != null)
                    currentFragment.bindActionsListener(((BollettePagamentiActivity) getActivity()).getActionsListener());
            }
        });
    }

    protected void setTextWithBoldSuffix(TextView tv, String text, String suffix) {
        SpannableString str = new SpannableString(text);
        // The bold span covers the last suffix.length() characters, so text must end with suffix;
        // e.g. text "Saldo 12,00 €" with suffix "€" bolds only the final character.
        str.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf")), text.length() - suffix.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(str);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after
     * process death or configuration changes.
     */
    public BollettePagamentiPageFragment() {
    }

    protected String getCurrencySymbol() {
        // Fixed euro sign, independent of the locale used by amountFormat.
        return "€";
    }

    public void handleNetworkError(ErrorNetwork errorNetwork) {
    }

    public void handleSaldi(ResponseGetSaldi saldi) {
    }

    public void handleContext(ContextPojo contextPojo) {
    }

    public void handleAccountBalance(ResponseGetAccountBalance payload) {
    }

    private String savedItemId;

    public void setSavedItemId(String savedItemId) {
        this.savedItemId = savedItemId;
    }

    public void onSaveInstanceState(Bundle bd) {
        super.onSaveInstanceState(bd);
        // Stored under the key "save"; may write null when no id has been set or resolved yet.
        bd.putString("save", savedItemId);
    }

    /**
     * Prefers a non-blank savedItemId; otherwise takes itemId from the activity's to-do entry and
     * caches it in savedItemId. With neither available it returns the current savedItemId, which
     * may be null or blank.
     */
    protected String resolveItemId() {
        // The cast runs before savedItemId is checked, so the host must be a
        // BollettePagamentiActivity even when an id is already saved.
        ListaToDo.SimpleListaToDo sltd = BollettePagamentiActivity.class.cast(getActivity()).getListaToDo();

        if (!StringUtils.isBlank(savedItemId)) {
            return savedItemId;
        } else {
            if (sltd != null) {
                savedItemId = sltd.itemId;
            }
            return savedItemId;
        }
    }

    protected boolean hasItemId() {
        // True only when resolveItemId yields a non-blank id, which also caches the to-do id as a
        // side effect.
        return !StringUtils.isBlank(resolveItemId());
    }

    public void onOtpComplete(String otp) {
    }

    public void onSaveConfirmed() {
    }

    public String getPaymentDescription() {
        // Empty by default, so the confirmation message is formatted with an empty description
        // unless a page overrides this.
        return "";
    }

    protected void showSaveConfirmationDialog() {
        // Shows an untitled two-button dialog; the listener passed last calls onSaveConfirmed,
        // which each page overrides to perform the save.
        DialogUtils.showTwoButtonDialog(
                getActivity().getSupportFragmentManager(),
                "", getString(
                        R.string.salvataggio_pagamento_message,
                        getPaymentDescription()
                ),
                getString(R.string.annulla),
                getString(R.string.ok),
                null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        onSaveConfirmed();
                    }
                });
    }
}
