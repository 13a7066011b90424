/*
 * Shows a searchable list of categories handed over by the launching screen, and lets the user
 * leave through the toolbar's cancel button. onCreate reads the list from the intent and then
 * calls setupViews. setupViews wires up the toolbar, the recycler view, the search box, the
 * adapter and the analytics tags, in that order. Each edit of the search text is passed to the
 * adapter's filter, so filtering only works once setupAdapter has created the adapter. Cancelling
 * finishes the activity with a slide-out animation.
 */
package com.velvonia.presentation.activity.moneybox;

import android.content.Context;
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
import com.velvonia.presentation.adapter.moneybox.MoneyBoxListMicrocategoryAdapter;
import com.velvonia.presentation.views.InputView;

import java.util.List;

/**
 * Activity che gestisce la selezione della microcategoria del salvadanaio.
 */

public class MoneyBoxMicrocategoryActivity extends AppCompatActivity implements View.OnClickListener{

    public static final String CLASS_TAG = MoneyBoxMicrocategoryActivity.class.getSimpleName();

    private Button confirmButton, cancelButton;
    private Toolbar toolbar;
    private MoneyBoxListMicrocategoryAdapter adapter;
    private TextView title;

    private InputView searchInput;
    private RecyclerView categoriesList;
    private View progressView;
    /**
     * Category list taken from the intent; when it is null no adapter is created and the list
     * stays empty.
     */
    private List<Category> categories;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moneybox_microcategory);

        // Unchecked cast: the caller must store a serializable List of Category under this key. A
        // missing extra gives null, which setupAdapter accepts.
        categories = (List<Category>)getIntent().getSerializableExtra("MACROCATEGORY_EXTRAS");

        setupViews();
    }

    public void setupViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // Sets the activity title from two string resources plus a literal suffix; the visible
        // toolbar text is set separately in setupToolbar.
        setTitle(getString(R.string.moneyBox_microcategory_toolbar_lbl_accessibility) + ", " + getString(R.string.annulla) + "PULSANTE");

        progressView = findViewById(R.id.moneybox_category_indeterminate_progress);

        categoriesList = (RecyclerView)findViewById(R.id.categories_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        categoriesList.setLayoutManager(layoutManager);

        // The text watcher is registered before the adapter exists; this works because the watcher
        // reads the adapter field only when the text changes.
        setupSearch();

        setupAdapter(categories);

        setupTealium();
    }

    /** Questo metodo va chiamato per permettere alla selezione degli item nella lista di cambiare in funzione
     *  del testo inserito nella casella di input.
     */
    private void setupSearch() {
        searchInput = (InputView)findViewById(R.id.input_search_operazioni);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Each change refilters on the whole current text. If no adapter was created,
                    // the call throws; the exception is caught and logged so typing does not crash
                    // the screen.
                    adapter.getFilter().filter(s.toString());
                } catch(Exception e){
                    LogUtils.logThrowable(e);
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard whenever the search field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Metodo per il settaggio della Toolbar [titolo, annulla e conferma nascosto]
     * @param toolbar toolbar
     */
    private void setupToolbar(Toolbar toolbar){
        title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.moneyBox_microcategory_toolbar_lbl);

        cancelButton = (Button)toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button)toolbar.findViewById(R.id.toolbar_confirm_button);
        // Only cancel is offered on this screen, so the toolbar's confirm button is removed from
        // the layout.
        confirmButton.setVisibility(View.GONE);
    }

    /** Questo metodo va chiamato per inizializzare l'adapter della lista delle categorie */
    private void setupAdapter(List<Category> list){
        // With a null list the recycler view gets no adapter and shows nothing.
        if(list != null){
            adapter = new MoneyBoxListMicrocategoryAdapter(this, list);
            categoriesList.setAdapter(adapter);
            // Stops the list itself from taking focus.
            categoriesList.setFocusable(false);
        }
    }

    // -------------------------------------------------------------------------------------------
    // TEALIUM
    // -------------------------------------------------------------------------------------------

    public void setupTealium(){
        // Tags the screen for analytics with three resource strings: the functionality, the flow
        // and this microcategory step.
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_new_target_flow_name),
                getString(R.string.tealium_moneybox_step_microcategory));
    }

    // -------------------------------------------------------------------------------------------
    // LISTENERS
    // -------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Only the cancel button registers this listener; clicks from any other id are
            // ignored.
            case R.id.toolbar_cancel_button:
                finish();
                break;
        }
    }

    /**
     * Override del metodo finish per gestire l'animazione
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this closing transition replaces the default one: the
        // next screen holds while this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right); //animazione chiusura
    }
}
