/*
 * Screen for editing a payment's main category and tags inside the operation-detail activity, with
 * its presenter injected through the WithPresenter annotation. onCreate builds the main category
 * from the payment's remote operation, picks up to three suggested categories and copies the first
 * split transaction's tags into a working list. onViewCreated then wires the toolbar, category
 * row, suggestions list, tag chips and split entry, all reading that shared state. Category
 * choices change only the local category field until a save, and tag removals or tag-screen
 * selections change only the working tags list. Saving issues both a tag save and a category save,
 * and the fragment goes back only after both result callbacks report a finished flow, with a
 * shared flag keeping error dialogs to one at a time.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmModificaOperazioneContracts;
import com.velvonia.applogic.presenters.pfm.PfmModificaOperazionePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteResponse;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogWitchCheckboxFragment;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.IspFontIcon;
import com.velvonia.presentation.views.TagView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Implements the View side of the contract; the presenter arrives in onPresenterReady and is kept
 * as actionsListener, so every click handler below depends on that callback having already run.
 */
@WithPresenter(presenterClass = PfmModificaOperazionePresenter.class)
public class PfmModificaOperazioneFragment extends PresenterHelperFragment implements PfmModificaOperazioneContracts.View {

    /**
     * Also used by the nested adapter, which is static and can reach this constant but not
     * instance state.
     */
    private static final String TAG = PfmModificaOperazioneFragment.class.getSimpleName();
    /**
     * Overwritten with the newly built fragment on every call to newInstance.
     */
    private static PfmModificaOperazioneFragment instance;
    private View rootView = null;
    private PfmModificaOperazioneContracts.ActionsListener actionsListener;
    private TextView modifyTagsView;
    private TextView associateTagsView;
    private FlowLayout tagsLayout;
    private TextView splitTransactionView;

    /**
     * Milliseconds since the epoch, refreshed by updateStartTime right before it is handed to
     * loadPayment.
     */
    private long startTime;
    private Payment payment;
    /**
     * Working copy of the tags being edited: removals in initTags and selections from the tag
     * screen change this list, and both save calls send it as it stands; it stays null if onCreate
     * returns early.
     */
    private List<Etichetta> tags;
    /**
     * Currently selected main category; replaced when a suggestion is tapped or when
     * showOperazioneCategory delivers one, and copied into the payment's remote operation only
     * after a categorization save succeeds.
     */
    private Category category;
    private User user;
    /**
     * At most three suggested categories whose id differed from the main category's when built; a
     * tap swaps an entry with the main category in place, so the size never changes afterwards.
     */
    private ArrayList<Category> detectedCategories;
    private RecyclerView detectedCategoriesRecycler;
    private LinearLayout splitSection;

    //view che contiene Nome categoria operazione
    private TextView categoryNameView = null;
    //view che contiene l'icona della categoria operazione
    private IspFontIcon categoryIcon;
    //view che contiene il testo TUTTE LE CATEGORIE
    private TextView allCategoriesView = null;
    private TextView checkCategoryView;
    private ArrayList<Transaction> splittedTransactions;
    /**
     * Set when the categorization save reports a finished flow; with tagsAssociated it decides
     * when to leave, so whichever of the two results arrives second triggers the back navigation.
     */
    private boolean categorizationSaved = false;
    private boolean tagsAssociated = false;
    /**
     * Keeps at most one save-error dialog open: set when one is shown, cleared when it is
     * dismissed and again at the start of every save.
     */
    private boolean errorDialogShown = false;

    /**
     * Packs the payment and its split transactions into arguments that onCreate reads back under
     * the same keys; operazione must not be null because its transaction id is logged here.
     */
    public static PfmModificaOperazioneFragment newInstance(Payment operazione, ArrayList<Transaction> splittedTransactions) {
        instance = new PfmModificaOperazioneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_OPERAZIONE_EXTRA", operazione);
        bundle.putParcelableArrayList("ARG_SPLITTED_TRANSACTIONS", splittedTransactions);
        LogUtils.logInfo(TAG, "tansactionId: " + operazione.getTransactionId());
        instance.setArguments(bundle);
        return instance;
    }

    protected void updateStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast requires the presenter built for this fragment to implement the contract's
        // ActionsListener.
        this.actionsListener = (PfmModificaOperazioneContracts.ActionsListener) presenter;
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so it is null whenever the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments payment stays null, createMainCategory returns null and the error path
        // below runs.
        if (getArguments() != null) {
            payment = getArguments().getParcelable("ARG_OPERAZIONE_EXTRA");
            splittedTransactions = getArguments().getParcelableArrayList("ARG_SPLITTED_TRANSACTIONS");
        }
        // user stays null when the session has no context payload, and that null is then passed to
        // every presenter save call.
        if (SessionDataManager.getInstance().getContextPayload() != null && SessionDataManager.getInstance().getContextPayload().getUser() != null) {
            user = SessionDataManager.getInstance().getContextPayload().getUser();
        }
        category = createMainCategory();
        // Without a main category the screen shows a generic error whose action goes back, and
        // returns early so detectedCategories and tags are never filled in.
        if (category == null){
            LogUtils.logError(TAG, "ERROR: Main Category is NULL!!!");
            DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(),
                    getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View arg0) {
                            getActivity().onBackPressed();

                        }
                    });
            return;
        }
        // Example: detected ids 5, 12, 7, 9, 3 with main id 12 give suggestions 5, 7, 9; the loop
        // stops once three are collected, so 3 is never looked at.
        if (payment.getRemoteOperazione() != null && payment.getRemoteOperazione().getDetectedCategories()!= null) {
            Category[] categoriesDetected = payment.getRemoteOperazione().getDetectedCategories();
            detectedCategories = new ArrayList<>();
            for (int i = 0; i < categoriesDetected.length && detectedCategories.size() < 3; i++) {
                Category category = categoriesDetected[i];
                // Compares with equals on the ids, so two boxed ids of equal value count as the
                // same category.
                if (!category.getId().equals(this.category.getId())){
                    detectedCategories.add(category);
                }
            }
        }

        ArrayList<Etichetta> originalTags = new ArrayList<>();
        // Requires splittedTransactions to hold at least one element; only the first split's tags
        // are edited on this screen.
        for (Tag tag : splittedTransactions.get(0).getTags()) {
            originalTags.add(PFMUtils.toEtichetta(tag));
        }
        // The working list is built from copies, so edits made here are applied to copies made
        // through cloneThis rather than to the tag objects converted above.
        tags = copyTags(originalTags);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pfm_modifica_operazione, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG, "onViewCreated");
        rootView = view;
        // The toolbar is set up first because its save button reads category and tags, which
        // onCreate has already prepared.
        setupToolbar();
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.pfm_title_toolbar_modifica_description));


        //Setup Categoria operazione
        categoryNameView = (TextView) view.findViewById(R.id.pfm_item_name_category_tv);
        categoryIcon = (IspFontIcon) view.findViewById(R.id.pfm_item_img_category_ispfonticon);
        // Each setup step below looks views up through rootView, so rootView must be assigned
        // before any of them runs.
        showCategory(category);
        setupDetectedCategories();
        setupCheckCategory();
        //Setup Tutte le categorie
        allCategoriesView = (TextView) rootView.findViewById(R.id.tv_all_categories);
        //Se la categoria è 216 non mostrare il pulsante
        if(isCategoryChangeable()) {
            allCategoriesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startTime is refreshed on each tap so every loadPayment request carries the
                    // moment of its own click.
                    updateStartTime();
                    actionsListener.loadPayment(startTime);
                }
            });
        }else {
            allCategoriesView.setVisibility(View.GONE);
        }

        //Setup split transaction
        this.splitTransactionView = (TextView) rootView.findViewById(R.id.split_transaction_textview);
        splitTransactionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(TAG, "split transaction clicked");
                ((DettaglioOperazioneActivity) getActivity()).showSplitEditFragment(splittedTransactions);
            }
        });

        //setup Tag
        associateTagsView = (TextView) view.findViewById(R.id.pfm_associa_etichette_textview);
        modifyTagsView = (TextView) view.findViewById(R.id.pfm_modifica_etichette_textview);
        // The modify link replaces the associate link only when there are exactly five tags; with
        // null, none or any other count the layout's default visibility is kept, for example three
        // tags leave it as inflated.
        if (!(tags == null || tags.isEmpty() || tags.size() != 5)) {
            associateTagsView.setVisibility(View.GONE);
            modifyTagsView.setVisibility(View.VISIBLE);
        }
        // Both links share one listener, so either one calls loadOperazione on the presenter.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsListener.loadOperazione();
            }
        };
        associateTagsView.setOnClickListener(onClickListener);
        modifyTagsView.setOnClickListener(onClickListener);
        tagsLayout = (FlowLayout) rootView.findViewById(R.id.sezione_etichette);
        initTags(tags);
        splitSection = (LinearLayout)rootView.findViewById(R.id.container_split_section);
        // The split section is hidden only when the first split's amount is exactly zero; a null
        // or empty list leaves it visible.
        if (splittedTransactions != null && !splittedTransactions.isEmpty() && splittedTransactions.get(0).getAmount() == 0) {
            splitSection.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one removable TagView per tag to the flow layout; null or empty input adds nothing and
     * leaves the layout's visibility unchanged.
     */
    private void initTags(List<Etichetta> mTags) {
        LogUtils.logInfo(TAG, "initTag");
        if (!(mTags == null || mTags.isEmpty())) {
            this.tagsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mTags.size(); i++) {
                TagView tagView = new TagView(getActivity(), null);
                tagView.setObjectTag(mTags.get(i));
                tagView.setVisibilityRemoveTag(true);
                tagView.setOnRemoveTagListener(new TagView.OnRemoveTagListener() {
                    @Override
                    public void onRemoveTag(View tagView, Etichetta tag) {
                        // Searches the fragment's current tags list rather than the mTags
                        // argument, matching with myEquals, and removes only the first match
                        // together with its chip.
                        Iterator tagsIterator = PfmModificaOperazioneFragment.this.tags.listIterator();
                        while (tagsIterator.hasNext()) {
                            Etichetta etichetta = (Etichetta) tagsIterator.next();
                            if (etichetta.myEquals(tag)) {
                                ((ViewGroup) tagView.getParent()).removeView(tagView);
                                tagsIterator.remove();
                                break;
                            }
                        }
                        // When a removal leaves exactly four tags the links swap back, mirroring
                        // the five-tag check in onViewCreated: for example, removing one of five
                        // tags shows the associate link again.
                        if (!(PfmModificaOperazioneFragment.this.tags == null || PfmModificaOperazioneFragment.this.tags.size() != 4)) {
                            PfmModificaOperazioneFragment.this.modifyTagsView.setVisibility(View.GONE);
                            PfmModificaOperazioneFragment.this.associateTagsView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                this.tagsLayout.addView(tagView);
            }
        }
    }

    /**
     * The recycler is configured and given an adapter only when there is at least one suggestion;
     * otherwise it is left without adapter or layout manager.
     */
    private void setupDetectedCategories() {
        detectedCategoriesRecycler = (RecyclerView) rootView.findViewById(R.id.detected_categories_recycler_view);
        Log.d(TAG,"setto al massimo le 3 categorie suggerite");
        if (detectedCategories != null && detectedCategories.size() > 0) {
            detectedCategoriesRecycler.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            detectedCategoriesRecycler.setLayoutManager(linearLayoutManager);
            final DetectedCategoriesAdapter adapter = new DetectedCategoriesAdapter(detectedCategories);
            // Taps are wired only for a changeable category, so without a listener the rows ignore
            // clicks.
            if (isCategoryChangeable()) {
                adapter.setOnItemClickListener(new DetectedCategoriesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Swaps the tapped suggestion with the main category: main Food with
                        // suggestions Travel, Home and position 0 tapped gives main Travel with
                        // suggestions Food, Home.
                        Category temp = category;
                        category = detectedCategories.get(position);
                        showCategory(category);
                        detectedCategories.set(position, temp);
                        adapter.updateCategories(detectedCategories);
                    }
                });
            }
            detectedCategoriesRecycler.setAdapter(adapter);
        }
    }

    /**
     * Tolerates null input, and sets name and icon separately, so a missing name or id leaves that
     * view showing whatever it showed before.
     */
    private void showCategory(Category category) {
        if (category != null) {
            if (category.getName() != null) {
                categoryNameView.setText(category.getName());
                categoryNameView.setAllCaps(true);
            }
            if (category.getId() != null) {
                categoryIcon.setIcon(FontDrawableIconSet.fromCategoryId(category.getId()));
            }
        }
    }

    /**
     * Requires a non-null category with a non-null id other than 216; this gates the
     * all-categories link, suggestion taps and the check action.
     */
    private boolean isCategoryChangeable() {
        return this.category != null && this.category.getId() != null && this.category.getId() != 216;
    }

    /**
     * Returns a category only when name, id and icon are all present on the payment's remote
     * operation; any missing piece, or a null payment, gives null.
     */
    private Category createMainCategory() {
        if (payment != null && payment.getRemoteOperazione() != null && payment.getRemoteOperazione().getNomeCategoria() != null
                && payment.getRemoteOperazione().getIdCategoria() != null && payment.getRemoteOperazione().getIconaCategoria() != null) {
            Category operazioneCategory = new Category();
            operazioneCategory.setName(payment.getRemoteOperazione().getNomeCategoria());
            operazioneCategory.setIcon(payment.getRemoteOperazione().getIconaCategoria());
            try {
                // The id arrives as a string: "12" becomes 12, while a value that does not parse,
                // such as "12a", is logged and replaced by 0.
                operazioneCategory.setId(Integer.parseInt(payment.getRemoteOperazione().getIdCategoria()));
            } catch (Exception e) {
                Log.e(TAG, "Exception parse Int:" + e.getMessage());
                operazioneCategory.setId(0);
            }

            return operazioneCategory;

        }
        return null;
    }

    private void setupCheckCategory() {
        checkCategoryView = (TextView) rootView.findViewById(R.id.pfm_item_check_category_tv);
        // The check action appears only for a payment with certain categorization and a changeable
        // category; otherwise it becomes INVISIBLE, which still keeps its layout space.
        if (payment.hasCertainCategorization() && isCategoryChangeable()) {
            checkCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = getString(R.string.pfm_associa_categoria_operazioni, payment.getWhere());
                    SpannableString spanMessage = new SpannableString(message);
                    // The colour span covers the whole message, from index 0 to its full length.
                    spanMessage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_main_258900)), 0, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    DialogUtils.showCheckboxDialog(getActivity().getSupportFragmentManager(),
                            getString(R.string.pfm_conferma_categoria_title),
                            getString(R.string.pfm_associa_categoria_message),
                            getString(R.string.annulla),
                            getString(R.string.conferma),
                            spanMessage,
                            false,
                            new GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener() {
                                // The cancel action runs no code of its own here.
                                @Override
                                public void onActionClick(View arg0, boolean arg1) {
                                }
                            },
                            new GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener() {
                                @Override
                                public void onActionClick(View view, boolean resetSpecialCategorization) {
                                    // The checkbox state arrives as resetSpecialCategorization and
                                    // is passed on with the current category and working tags.
                                    actionsListener.savePaymentCategory(user, category, payment, resetSpecialCategorization, false, false, tags, true);
                                }
                            });
                }
            });
        } else {
            checkCategoryView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.salva);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pfm_update_operation);

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before saving so that a failure of either of the two requests below can
                // show a fresh error dialog.
                errorDialogShown = false;
                // Both saves are sent back to back; their outcomes come back through
                // showAssociateTagResult and showSaveCategorizationResult or their error
                // counterparts.
                actionsListener.savePaymentTags(user, payment, tags, true);
                actionsListener.savePaymentCategory(user, category, payment, false, false, true, tags, false);

            }
        });
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden with the root view's window token before leaving the
                // screen.
                hideSoftKeyboard(rootView);
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void showEtichette(ListaEtichetteResponse etichette) {
        LogUtils.logInfo(TAG, "onListaEtichetteResponse");
        // A null response, payload or list, or an empty list, all lead to the same empty-tags
        // message instead of opening the tag screen.
        if(etichette == null || etichette.getPayload() == null || etichette.getPayload().getListaEtichette() == null || etichette.getPayload().getListaEtichette().isEmpty()) {
            LogUtils.logInfo(TAG, "La response o la lista delle etichette è null");
            DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                    getResources().getString(R.string.empty_tag_error_message));
        } else {
            List<Etichetta> allTags = etichette.getPayload().getListaEtichette();
            // The tag screen receives copies, so changes made there reach the working list only
            // through onTagsSelected.
            ArrayList<Etichetta> etichetteCopia = copyTags((ArrayList<Etichetta>) tags);
            ((DettaglioOperazioneActivity) getActivity()).showTagsFragment(allTags, etichetteCopia, new PfmAssociaEtichettaFragment.OnTagsSelectedListener() {
                @Override
                public void onTagsSelected(List<Etichetta> selectedTags) {
                    // Clears every chip and adopts the selected list itself as the working tags.
                    tagsLayout.removeAllViews();
                    PfmModificaOperazioneFragment.this.tags = selectedTags;
                }
            });
        }
    }

    @Override
    public void showEtichetteError(ListaEtichetteErrorNetwork error) {
        LogUtils.logInfo(TAG, "onListaEtichetteErrorNetwork");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
    }

    @Override
    public void showOperazioneCategory(Category operazioneCategory) {
        // Stores the category without calling showCategory, so the displayed name and icon stay as
        // they were.
        this.category = operazioneCategory;
    }

    @Override
    public void showCategoriesError() {
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
    }

    /**
     * Returns null for null input and an empty list for an empty one; otherwise each element goes
     * through cloneThis into a list sized to match.
     */
    public ArrayList<Etichetta> copyTags(ArrayList<Etichetta> originalTags) {
        ArrayList<Etichetta> cloneTags = null;
        if (originalTags != null) {
            cloneTags = new ArrayList(originalTags.size());
            for (Etichetta etichetta : originalTags) {
                cloneTags.add(etichetta.cloneThis());
            }
        }
        return cloneTags;
    }


    @Override
    public void showAssociateTagResult(PfmAssociateTagResponse response, boolean flowFinished) {
        LogUtils.logInfo(TAG, "onPfmAssociateTagResponse");
        // Results that do not finish the flow are ignored; a finished one goes back only if the
        // categorization save has already finished too.
        if (flowFinished) {
            tagsAssociated = true;
            if (categorizationSaved) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void showAssociateTagError(PfmAssociateTagErrorNetwork error) {
        LogUtils.logInfo(TAG, "onPfmAssociateTagErrorNetwork");
        handleSaveError();
    }

    @Override
    public void showSaveCategorizationResult(PfmResponseSaveCategorization response, boolean flowFinished, boolean canSetCertainCategorization) {
        LogUtils.logInfo(TAG, "onPfmSaveCategorizationResponse");
        // Writes the saved category back into the payment, turning the id into a string, for
        // example 42 becomes "42".
        payment.getRemoteOperazione().setIdCategoria(category.getId().toString());
        payment.getRemoteOperazione().setIconaCategoria(category.getIcon());
        payment.getRemoteOperazione().setNomeCategoria(category.getName());
        // When allowed, the certain-categorization flag is cleared on the payment.
        if (canSetCertainCategorization) {
            payment.setCertainCategorization(false);
        }
        // The check action is hidden after any successful categorization result, whether or not
        // the flow has finished.
        checkCategoryView.setVisibility(View.INVISIBLE);
        if (flowFinished) {
            categorizationSaved = true;
            if (tagsAssociated) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void showSaveCategorizationError(PfmSaveCategorizationErrorNetwork error) {
        LogUtils.logInfo(TAG, "onPfmSaveCategorizationErrorNetwork");
        handleSaveError();
    }

    /**
     * Both save errors pass through here, so when both requests fail only the first one opens a
     * dialog; hideLoading runs first to show the operation details again.
     */
    private void handleSaveError() {
        hideLoading();
        if (!errorDialogShown) {
            errorDialogShown = true;
            DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(),
                    getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View arg0) {
                            errorDialogShown = false;
                        }
                    });
        }
    }

    @Override
    public void setLoading(boolean show) {
        //nothing to do
    }

    /**
     * This and the next two contract callbacks each open a fixed app-level dialog in the child
     * fragment manager: session deleted here, block app in showContent and update app in
     * hideProgress43.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void showLoading() {
        // The cast assumes the host is a DettaglioOperazioneActivity; the null check skips the
        // call while the fragment is detached.
        if (getActivity() != null) {
            ((DettaglioOperazioneActivity) getActivity()).hideOperationDetails();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            ((DettaglioOperazioneActivity) getActivity()).showOperationDetails();
        }
    }

    /**
     * Hides the keyboard for the window holding the given view, with no extra flags.
     */
    private void hideSoftKeyboard(View view) {
        LogUtils.logInfo(TAG, "hideSoftKeyboard");
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }


    //  inner classes
    private static class DetectedCategoriesAdapter extends RecyclerView.Adapter<DetectedCategoriesAdapter.ViewHolder> {

        /**
         * Each adapter instance holds its own listener, so one set for an earlier screen does not
         * serve this one.
         */
        private OnItemClickListener listener;
        /**
         * Holds the same list the fragment mutates when swapping, so the rows reflect those swaps
         * once notifyDataSetChanged runs.
         */
        private ArrayList<Category> categories;
        /**
         * Captured from the parent in onCreateViewHolder and used to inflate rows.
         */
        private Context context;

        //  pubblic methods

        public DetectedCategoriesAdapter(ArrayList<Category> categories) {
            this.categories = categories;
        }

        /**
         * Replaces the list reference and refreshes every row; in the swap handler it is the same
         * list already changed, so the call mainly forces a rebind.
         */
        public void updateCategories(ArrayList<Category> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener mListener) {
            this.listener = mListener;
        }


        //  overrided methods

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_pfm_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LogUtils.logInfo(TAG, "onBindViewHolder");
            // The category id is used both for logging and as the key for choosing the icon.
            Category item = categories.get(position);
            String labelCategory = item.getName();
            int icon = item.getId();
            LogUtils.logInfo(TAG, "Category name: " + labelCategory + " Id:" + icon);
            holder.nameText.setText(labelCategory);
            holder.iconView.setIcon(FontDrawableIconSet.fromCategoryId(icon));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return categories != null ? categories.size() : 0;
        }


        //  inner classes

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView nameText;
            private IspFontIcon iconView;
            private ImageView checkIcon;

            /**
             * Each row registers itself as its own click listener and hides its check icon, since
             * suggestions never show a selection mark.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                nameText = (TextView) itemView.findViewById(R.id.pfm_item_name_category_tv);
                iconView = (IspFontIcon) itemView.findViewById(R.id.pfm_item_img_category_ispfonticon);
                checkIcon = (ImageView) itemView.findViewById(R.id.pfm_item_check_category_iv);
                checkIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClick(View v) {
                // no listener is set when the main category cannot be changed
                if (listener != null) {
                    // Passes the row's current adapter position, which the fragment's handler uses
                    // to index detectedCategories.
                    listener.onItemClick(v, getAdapterPosition());
                }
            }

        }

        /**
         * Implemented in the fragment's setupDetectedCategories, which receives the tapped row's
         * view and its adapter position.
         */
        public interface OnItemClickListener {
            void onItemClick(View itemView, int position);
        }
    }
}
