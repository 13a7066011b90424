/*
 * Lets the user pick a microcategory from the list passed in the MACROCATEGORY_EXTRAS extra, with
 * a search field that filters the list as the user types. onCreate reads the list, and then
 * initViews sets up the toolbar, the search, the adapter and a Tealium tracking step in that
 * order. The only exit handled here is the cancel button, which finishes with a slide-out-to-right
 * animation.
 */
package com.velvonia.presentation.activity.smartsave;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.adapter.smartsave.SmartsaveListMicrocategoryAdapter;
import com.velvonia.presentation.views.InputView;

import java.util.List;

public class SmartsaveMicrocategoryActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String simpleName = SmartsaveMicrocategoryActivity.class.getSimpleName();
    private RecyclerView categoriesList;
    private Toolbar toolbar;
    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private InputView searchInput;
    private List<Category> categories;
    private SmartsaveListMicrocategoryAdapter adapter;
    private View progressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartsave_microcategory);
        // Unchecked cast of the serialized list. If the extra is missing the list is null, and the
        // screen then has no adapter.
        categories = (List<Category>) getIntent().getSerializableExtra("MACROCATEGORY_EXTRAS");
        initViews();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        progressIndicator = findViewById(R.id.smartsave_category_indeterminate_progress);
        categoriesList = (RecyclerView) findViewById(R.id.categories_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SmartsaveMicrocategoryActivity.this);
        categoriesList.setLayoutManager(linearLayoutManager);
        // The search listener is attached before the adapter exists. It reads the adapter field on
        // each text change, so it uses the adapter once setupAdapter has run.
        setupSearch();
        setupAdapter(categories);
        sendTealiumTracking();
    }

    private void setupSearch() {
        searchInput = (InputView) findViewById(R.id.input_search_operazioni);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filtering goes through the adapter's Filter. If adapter is still null
                    // because no list was passed, the resulting exception is caught and logged, so
                    // typing does not crash here.
                    adapter.getFilter().filter(s.toString());

                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }

            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Hides the keyboard as soon as the search field loses focus.
                if (!hasFocus) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
    }

    private void setupToolbar(Toolbar toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.smartsave_macrocategory_toolbar_lbl);

        cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);
    }


    private void setupAdapter(List<Category> categories) {

        // With a null list no adapter is set, and the list stays empty.
        if (categories != null) {
            adapter = new SmartsaveListMicrocategoryAdapter(SmartsaveMicrocategoryActivity.this, categories);
            categoriesList.setAdapter(adapter);
            categoriesList.setFocusable(false);
        }
    }

    public void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(SmartsaveMicrocategoryActivity.this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_new_target_flow_name), getString(R.string.tealium_smartsave_step_microcategory));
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
        // The screen beneath holds still while this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }
}
