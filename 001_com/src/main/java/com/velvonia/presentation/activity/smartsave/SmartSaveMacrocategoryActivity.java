/*
 * A step of the Smartsave new-target flow in which the user picks a macrocategory. onCreate builds
 * the views, sends a Tealium tracking step and asks the presenter to load user categories. The
 * presenter reports back through the SmartSaveMacrocategoryContracts.View callbacks implemented
 * here. A successful load fills the RecyclerView through SmartsaveListMacrocategoryAdapter, while
 * errors and other presenter signals open dialogs from DialogUtils. When a child screen returns a
 * microcategory with request code 99, this activity passes it on unchanged as its own result and
 * closes.
 */
package com.velvonia.presentation.activity.smartsave;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartSaveMacrocategoryContracts;
import com.velvonia.applogic.presenters.smartsave.SmartSaveMacrocategoryPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.adapter.smartsave.SmartsaveListMacrocategoryAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;

@WithPresenter(presenterClass = SmartSaveMacrocategoryPresenter.class)
public class SmartSaveMacrocategoryActivity extends PresenterHelperActivity implements View.OnClickListener, SmartSaveMacrocategoryContracts.View {

    public static final String simpleName = SmartSaveMacrocategoryActivity.class.getSimpleName();
    private RecyclerView categoriesList;
    private Toolbar toolbar;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private SmartSaveMacrocategoryContracts.ActionsListener actionsListener;
    private View progressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartsave_macrocategory);
        // Views must exist before initPresenter, because the load it starts reports back into
        // categoriesList and progressIndicator.
        initViews();
        initPresenter();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        progressIndicator = findViewById(R.id.smartsave_category_indeterminate_progress);
        categoriesList = (RecyclerView) findViewById(R.id.categories_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        categoriesList.setLayoutManager(linearLayoutManager);
        // The tracking step is sent on every onCreate, including after recreation.
        sendTealiumTracking();
    }

    private void setupToolbar(Toolbar toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.smartsave_macrocategory_toolbar_lbl);

        cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        // With confirm hidden, cancel is the only toolbar action.
        confirmButton.setVisibility(View.GONE);
    }

    private void initPresenter() {
        // The presenter comes from the PresenterHelperActivity base for the class named in
        // @WithPresenter. It is cast to the contract's ActionsListener, and this activity passes
        // itself in as the View to call back.
        actionsListener = (SmartSaveMacrocategoryContracts.ActionsListener) getPresenter();
        actionsListener.loadMacrocategories(this);
    }

    public void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_new_target_flow_name), getString(R.string.tealium_smartsave_step_macrocategory));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel_button:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    /**
     * Left empty; loading is shown only through showLoading and hideLoading.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showLoading() {
        // Showing and announcing happen together and only on a change, so calls made while the
        // indicator is already visible do nothing.
        if (progressIndicator != null && progressIndicator.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressIndicator != null && progressIndicator.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            progressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        // A retry request is handled by showing the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);

    }

    @Override
    public void showCategories(ResponseUserCategories macrocategories) {
        // A null response or null payload leaves the list without an adapter, so nothing is shown
        // and no error dialog appears.
        if (macrocategories != null && macrocategories.getPayload() != null) {
            SmartsaveListMacrocategoryAdapter dashboadMenuAdapter = new SmartsaveListMacrocategoryAdapter(this, macrocategories);
            categoriesList.setAdapter(dashboadMenuAdapter);
            categoriesList.setFocusable(false);
        }
    }

    @Override
    public void showCategoriesError(ErrorUserCategories errorContent) {
        // The error content is not inspected; any category error opens the same fatal-error
        // dialog.
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 99 with RESULT_OK and extras passes the MICROCATEGORY_EXTRAS category on as
        // this activity's own result and closes it, so the caller receives the microcategory
        // directly. Any other result leaves this screen open.
        if (requestCode == 99 && resultCode == RESULT_OK && data.getExtras() != null) {
            Category category = (Category) data.getExtras().get("MICROCATEGORY_EXTRAS");
            Intent intent = new Intent();
            intent.putExtra("MICROCATEGORY_EXTRAS", (Serializable) category);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void showContent() {
        // This contract callback opens the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // This contract callback opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}
