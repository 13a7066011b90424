/*
 * Lets the user pick a money box macrocategory while a presenter, created through the
 * WithPresenter annotation, loads the categories and calls back through the view contract.
 * onCreate builds the views and tracks the screen for Tealium before asking the presenter to load,
 * so categoriesList exists when showCategories fills it. A RESULT_OK from request 99 carrying
 * MICROCATEGORY_EXTRAS is passed back to this activity's caller, and the screen closes. The cancel
 * button closes it without setting a result.
 */
package com.velvonia.presentation.activity.moneybox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxMacrocategoryContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxMacrocategoryPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxListMacrocategoryAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;

@WithPresenter(presenterClass = MoneyBoxMacrocategoryPresenter.class)
public class MoneyBoxMacrocategoryActivity extends PresenterHelperActivity implements MoneyBoxMacrocategoryContracts.View, View.OnClickListener {

    public static final String simpleName = MoneyBoxMacrocategoryActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Button cancelButton;
    private Button confirmButton;
    private RecyclerView categoriesList;
    /**
     * Set only in initPresenter; it is the presenter seen through the contract interface.
     */
    private MoneyBoxMacrocategoryContracts.ActionsListener actionsListener;
    private View progressIndicator; // Store the progress indicator

    // Lifecycle Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moneybox_macrocategory);
        setupViews();

        initPresenter();
    }

    // User Interface Methods

    public void setupViews(){
        toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // The accessibility title combines the toolbar label, a comma, and the cancel label with a
        // fixed suffix.
        setTitle(getString(R.string.moneyBox_macrocategory_toolbar_lbl_accessibility)+", "+
                getString(R.string.annulla)+"PULSANTE");
        // Progress indicator
        progressIndicator = findViewById(R.id.moneybox_category_indeterminate_progress);
        // Set up the recycler view for the list of categories
        categoriesList = (RecyclerView) findViewById(R.id.categories_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // A vertical linear layout manager must be attached before showCategories sets an adapter,
        // or the RecyclerView would display no items.
        categoriesList.setLayoutManager(llm);
        // Set the use of this activity for Tealium
        trackScreen();
    }

    private void setupToolbar(Toolbar toolbar){
        // Set title
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.moneyBox_macrocategory_toolbar_lbl);
        // Set cancel button
        cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        // The activity is the click listener, and onClick tells the buttons apart by view id.
        cancelButton.setOnClickListener(this);
        // Set confirm button
        confirmButton =  toolbar.findViewById(R.id.toolbar_confirm_button);
        // The toolbar offers only cancel; the confirm button stays hidden on this screen.
        confirmButton.setVisibility(View.GONE);
    }

    private void initPresenter(){
        // Initialize the gui with the data
        actionsListener = (MoneyBoxMacrocategoryContracts.ActionsListener) getPresenter();
        actionsListener.loadCategories(this);
    }

    public void trackScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_new_target_flow_name),
                getString(R.string.tealium_moneybox_step_macrocategory));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any other id falls through
        // with no action.
        switch(v.getId()){
            case R.id.toolbar_cancel_button:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish for every close, cancel or result alike, so the screen below
        // holds while this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showCategories(ResponseUserCategories responseUserCategories) {
        // A null response or a null payload leaves the list without an adapter, so nothing is
        // shown.
        if (responseUserCategories != null && responseUserCategories.getPayload() != null){
            MoneyBoxListMacrocategoryAdapter myAdapter = new MoneyBoxListMacrocategoryAdapter(this, responseUserCategories);
            categoriesList.setAdapter(myAdapter);
            categoriesList.setFocusable(false);
        }
    }

    @Override
    public void showProgress() {
        // A visible CheckFragment takes the progress display; otherwise this activity's indicator
        // is shown. The wait message is announced only when the indicator was not already visible.
        FragmentManager fragmentManager = getSupportFragmentManager();
        CheckFragment fragment = (CheckFragment) fragmentManager.findFragmentByTag(CheckFragment.TAG);
        if ((progressIndicator != null) && (progressIndicator.getVisibility() != View.VISIBLE))
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        if (fragment != null) {
            if (fragment.isVisible()) fragment.showProgress();
            else progressIndicator.setVisibility(View.VISIBLE);
        } else {
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // The completion message is announced only if the indicator was visible; then the visible
        // CheckFragment or the indicator is hidden.
        if ((progressIndicator != null) && (progressIndicator.getVisibility() == View.VISIBLE))
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        FragmentManager fragmentManager = getSupportFragmentManager();
        CheckFragment fragment = (CheckFragment) fragmentManager.findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            if (fragment.isVisible()) fragment.hideProgress();
            else progressIndicator.setVisibility(View.GONE);
        } else {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen microcategory is copied into a new Intent under the same key and returned as
        // RESULT_OK, so the caller receives it as this activity's result. A cancel, missing extras
        // or any other request code keeps the screen open.
        if(requestCode == 99){
            if(resultCode == Activity.RESULT_OK && data.getExtras()!=null){
                Category microcategoryToAdd = (Category) data.getExtras().get("MICROCATEGORY_EXTRAS");
                Intent categoryIntent = new Intent();
                categoryIntent.putExtra("MICROCATEGORY_EXTRAS", (Serializable) microcategoryToAdd);
                setResult(Activity.RESULT_OK, categoryIntent);
                finish();
            }
        }
    }
}
