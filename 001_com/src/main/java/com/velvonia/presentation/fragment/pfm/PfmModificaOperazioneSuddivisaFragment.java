/*
 * Edits a transaction that has been split into parts. Index 0 of the working list is the parent
 * (the existing comments call it padre), and later indexes are child parts whose amounts are taken
 * out of it. Each entry is drawn as a TransactionView whose id and tag "t_<index>" match its list
 * index, and every handler finds views and entries through that pair. For that reason a removal
 * renumbers the views that follow it. Flags and positions shared between callbacks live in the
 * fragment's argument Bundle, and updateTransactions reads them to choose between rendering and
 * removing a view. User actions go to the presenter's ActionsListener, and its answers come back
 * through the View callbacks, which continue the save chain or pop the back stack.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmModificaOperazioneSuddivisaContracts;
import com.velvonia.applogic.presenters.pfm.PfmModificaOperazioneSuddivisaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.rollbacksplit.response.PfmRollbackSplitErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSplitTransactionErrorNetwork;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.NumberSelectorLayout;
import com.velvonia.presentation.views.TagView;
import com.velvonia.presentation.views.TransactionView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@WithPresenter(presenterClass = PfmModificaOperazioneSuddivisaPresenter.class)
public class PfmModificaOperazioneSuddivisaFragment extends PresenterHelperFragment implements PfmModificaOperazioneSuddivisaContracts.View {

    /**
     * Set by every newInstance call and read through getInstance. It holds only the most recently
     * created fragment and is null until the first call.
     */
    private static PfmModificaOperazioneSuddivisaFragment instance;

    private static final String logTag = PfmModificaOperazioneSuddivisaFragment.class.getSimpleName();
    /**
     * Working copy that the screen edits. onCreate fills it with clones, so typing and amount
     * changes do not touch the objects in transactions. Several presenter callbacks replace it
     * outright.
     */
    private ArrayList<Transaction> editedTransactions;
    /**
     * Entries as loaded, or as last reported by showTransactionsUpdated. The confirm handler takes
     * child ids from index 1 onward of this list, not from editedTransactions.
     */
    private List<Transaction> transactions;
    private PfmModificaOperazioneSuddivisaContracts.ActionsListener actionsListener;
    private View rootView;
    private LinearLayout transactionContainer;
    private boolean freshLayout;
    /**
     * View whose description field last gained focus. The shared TextWatcher writes into the entry
     * at this view's tag index.
     */
    private TransactionView focusedTransactionView;
    /**
     * Id of entry 0, captured in loadInitialData before the save chain removes entry 0 from
     * editedTransactions, and passed to saveCategorization.
     */
    private String mainTransactionId;
    private ErrorView errorView;
    private List<Integer> childTransactionIds;
    /**
     * Set by recordTimestamp when a category button is tapped, and sent along with
     * updateSplitAmount.
     */
    private long lastClickTime;
    private User user;
    /**
     * Set when the save button is tapped, so that a later onPresenterReady does not reload and
     * re-render the list while the save chain is running.
     */
    private boolean saveInProgress;
    private Payment payment;

    /**
     * Drops every part whose amount is exactly 0 before storing the list, and the caller's list is
     * modified in place. For example, amounts [-100, 0, -20, 0] collect indexes [1, 3], which are
     * removed as 3 then 1, leaving [-100, -20]. The "deleted transaction" flag starts false, so
     * the first updateTransactions renders instead of removing.
     */
    public static PfmModificaOperazioneSuddivisaFragment newInstance(ArrayList<Transaction> transactionsList, Payment payment) {
        Bundle arguments = new Bundle();
        instance = new PfmModificaOperazioneSuddivisaFragment();
        List<Integer> indexListToremove = new ArrayList<>();
        for (int i = 0; i < transactionsList.size(); i++) {
            if (transactionsList.get(i).getAmount() == 0) {
                // rimuoviamo ogni transazione splittata con amount 0
                indexListToremove.add(i);
            }
        }
        // The cast to int below selects remove(int index). Passing the Integer would call
        // remove(Object), which searches for an equal element instead.
        if (!indexListToremove.isEmpty()) {
            // dall'ultimo indice al primo, così gli indici restanti non si spostano
            for (int i = indexListToremove.size() - 1; i >= 0; i--)
                transactionsList.remove((int) indexListToremove.get(i));
        }
        arguments.putParcelableArrayList("args splitted transactions", transactionsList);
        arguments.putBoolean("deleted transaction", false);
        arguments.putParcelable("args payment", payment);
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Returns null if newInstance has not run yet.
     */
    public static PfmModificaOperazioneSuddivisaFragment getInstance () {
        return instance;
    }

    @Override
    protected void onPresenterReady(Presenter p) {
        // Every handler below uses actionsListener, so it is set here first. The initial load is
        // skipped while a save is in progress, so the list is not redrawn in the middle of the
        // save callbacks.
        actionsListener = (PfmModificaOperazioneSuddivisaContracts.ActionsListener) p;
        if(!saveInProgress)
            loadInitialData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Marks the first layout pass. onCreateView inflates only while this flag is true, and
        // renderTransactions clears it after its first run.
        args.putBoolean("first time", true);
        freshLayout = true;
        saveInProgress = false;

        if (args != null) {
            if (args.containsKey("args splitted transactions")) {
                transactions = args.getParcelableArrayList("args splitted transactions");
                editedTransactions = new ArrayList<>();
                for (Transaction transaction : transactions) {
                    // The clones keep edits out of transactions until they are saved, so the
                    // cancel handler can restore the unedited list.
                    editedTransactions.add(transaction.clone());
                }
                // Snapshot read back by the cancel handler. It is a new list, but it holds the
                // same Transaction objects as transactions, not the clones.
                args.putParcelableArrayList("args original transactions", new ArrayList<Transaction>(transactions));
            }
        }

        // user stays null when the session has no context payload or no user. It is then passed as
        // is to the presenter calls in saveMainTransaction.
        if (SessionDataManager.getInstance().getContextPayload() != null && SessionDataManager.getInstance().getContextPayload().getUser() != null)
            user = SessionDataManager.getInstance().getContextPayload().getUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Once "first time" is false, the existing rootView is returned unchanged. Coming back
            // to this fragment therefore keeps the transaction views already built instead of
            // inflating an empty layout.
            if (args.containsKey("first time")) {
                if (args.getBoolean("first time")) {
                    rootView = inflater.inflate(R.layout.fragment_pfm_modifica_operazione_suddivisa, container, false);
                    transactionContainer = rootView.findViewById(R.id.transaction_container);
                }
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_pfm_modifica_operazione_suddivisa, container, false);
            transactionContainer = rootView.findViewById(R.id.transaction_container);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();

        AccessibilityUtils.announce(getContext(), getString(R.string.pfm_title_toolbar_modifica_op_suddivisa_description));

        final Bundle arguments = getArguments();

        if (arguments != null){
            // payment keeps its previous value when the argument is absent or null. It is later
            // forwarded to saveSplitPayment by openTagEditor.
            if(arguments.containsKey("args payment") && arguments.getParcelable("args payment") != null)
                payment = arguments.getParcelable("args payment");
        }

        errorView = view.findViewById(R.id.pfm_modifica_operazione_error_view);

        // Adding a part does not draw anything here. The handler sets "added transaction" and
        // hands the current list to the presenter, and the next renderTransactions pass then draws
        // only the last entry.
        TextView btn_add_transaction = rootView.findViewById(R.id.btn_add_transaction);
        btn_add_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = getArguments();

                args.putBoolean("added transaction", true);

                actionsListener.loadSplittedTransactions(editedTransactions);
            }
        });
    }

    /**
     * Validators are attached at save time to each view still found by its "t_<index>" tag, so
     * errorView.validate checks the parts currently in editedTransactions. Indexes with no
     * matching view are skipped.
     */
    private void bindValidators() {
        for (int i = 0; i < editedTransactions.size(); i++) {
            TransactionView view = this.transactionContainer.findViewWithTag("t_" + i);
            if (view != null) {
                view.getNumberSelectorLayout().setValidator(new AmountNotEmptyValidator());
                view.getmDescrizione().setValidator(new NoEmptyFieldValidator());
            }
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        final TextView cancelButton = TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button));
        cancelButton.setText(R.string.annulla);

        final TextView okButton = TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button));
        okButton.setText(R.string.salva);

        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.pfm_update_operation);

        // Save sequence: validate amounts and descriptions, then copy descriptions into
        // editedTransactions. If transactions has no children, entry 0 is saved directly;
        // otherwise the presenter is first asked to delete the existing children. dismissDialog
        // also leads into saveMainTransaction.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInProgress = true;
                errorView.refresh();
                bindValidators();
                // Nothing is sent when any bound validator fails, although saveInProgress has
                // already been set to true.
                if (errorView.validate(true)) {
                for (int i = 0; i < editedTransactions.size(); i++) {
                    TransactionView view = transactionContainer.findViewWithTag("t_" + i);
                    String description = view.getmDescrizione().getText().toString();
                    if (!TextUtils.isEmpty(description)) {
                        // Line breaks are flattened, so "a\nb" is stored as "a b". An empty
                        // description leaves the entry's text as it was.
                        description = description.replaceAll("[\n\r]", " ");
                        editedTransactions.get(i).setText(description);
                    }
                }

                childTransactionIds = new ArrayList<>();
                // Index 0 is the parent, so only later entries count as children. Their ids come
                // from transactions, meaning the parts as loaded or as last set by
                // showTransactionsUpdated, not the edited list.
                for (int i = 1; i < transactions.size(); i++) {
                    childTransactionIds.add(transactions.get(i).getId());
                }

                if (childTransactionIds.isEmpty()) {
                    saveMainTransaction();
                } else {
                    actionsListener.deleteTransactionsByIds(childTransactionIds);
                    }
                }
            }
        });

        // Discards edits by pointing both lists at the snapshot taken in onCreate. It then pops
        // the back stack only when more than one entry is on it.
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Bundle arguments = getArguments();
                if (arguments != null) {
                    if (arguments.containsKey("args original transactions") && arguments.getParcelableArrayList("args original transactions") != null) {
                        editedTransactions = arguments.getParcelableArrayList("args original transactions");
                        transactions = new ArrayList<>(editedTransactions);
                    }
                }

                hideSoftKeyboard(rootView);
                final FragmentManager fragmentManager = ((AppCompatActivity) rootView.getContext()).getSupportFragmentManager();

                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                }
            }
        });
    }

    /**
     * Sends entry 0's tags, converted to Etichetta, and then turns its split flag off. Both calls
     * read editedTransactions.get(0), so entry 0 must still be the parent when this runs;
     * showSaveCategorizationSuccess is what later removes it.
     */
    private void saveMainTransaction() {
        LogUtils.logInfo(logTag, "saveMainTransaction");
        List<Etichetta> mainTags = new ArrayList<>();
        if (editedTransactions.get(0).getTags() != null) {
            for (Tag x : editedTransactions.get(0).getTags()) {
                mainTags.add(PFMUtils.toEtichetta(x));
            }
        }

        actionsListener.associateTags(user, editedTransactions.get(0), mainTags);
        actionsListener.toggleSplit(user, editedTransactions.get(0), false);
    }

    private void clearView() {
        LogUtils.logInfo(logTag, "clearView");
        transactionContainer.removeAllViews();
    }

    /**
     * Builds one TransactionView per entry from start onward and appends it to the container.
     * Callers therefore empty the container first, except when only a new last entry is being
     * added.
     */
    private void renderTransactions() {
        int start = 0;
        Bundle args = getArguments();
        // After the add button, only the last entry is new, so start skips the views already in
        // the container. The flag is reset so the following pass renders from 0 again. With 3
        // entries, start is 2.
        if (args.containsKey("added transaction")) {
            if (args.getBoolean("added transaction")) {
                freshLayout = true;
                start = editedTransactions.size() - 1;
                args.putBoolean("added transaction", false);
            }
        }

        for (int i = start; i < editedTransactions.size(); i++) {
            freshLayout = false;

            final Transaction transaction = editedTransactions.get(i);

            final TransactionView transactionView = new TransactionView(getContext());
            // Id and tag both equal the list index. The handlers below read getId() at click time
            // rather than capturing i, so the renumbering in removeTransactionView keeps them
            // pointing at the right entry.
            transactionView.setId(i);
            transactionView.setTag("t_" + i);
            transactionView.setCategoryName(transaction.getCategoryName());
            transactionView.setDescrizione(editedTransactions.get(i).getText());

            transactionView.getImgCategoryIspfonticon().setIcon(FontDrawableIconSet.fromCategoryId(editedTransactions.get(i).getCategoryId()));
            transactionView.getImgCategoryIspfonticon().setIconColor(R.color.orange_main_FA9600);
            transactionView.getImgCategoryIspfonticon().setIconCircle(true, R.color.orange_main_FCCC7B, R.color.white_main_FFFFFF, 1);

            if (transaction.getTags() != null && !transaction.getTags().isEmpty()) {
                List<Etichetta> etichetteTransaction = new ArrayList<>();
                for (Tag x : transaction.getTags()) {
                    etichetteTransaction.add(PFMUtils.toEtichetta(x));
                }
                addLabels(etichetteTransaction, i, transactionView);
            }

            // Stores the tapped position in the arguments, empties the container and passes the
            // entry to updateSplitAmount along with the tap time. Nothing is drawn again until the
            // presenter calls back.
            transactionView.getUpdateCategory().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordTimestamp();
                    int position = transactionView.getId();

                    final Bundle args = getArguments();
                    args.putInt("POSITION", position);

                    transactionContainer.removeAllViews();
                    actionsListener.updateSplitAmount(getContext(), lastClickTime, editedTransactions.get(position));
                }
            });

            final InputView descriptionInput = transactionView.getmDescrizione();
            descriptionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedTransactionView = transactionContainer.findViewWithTag(transactionView.getTag());
                    }
                }
            });

            descriptionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The index comes from the focused view's tag, so "t_2" writes into entry 2.
                    // Nothing is written while no description has had focus.
                    if (focusedTransactionView != null && focusedTransactionView.getTag() != null) {
                        String tag = String.valueOf(focusedTransactionView.getTag()).replace("t_", "");
                        final int position = Integer.valueOf(tag);
                        Transaction focusedTransaction = editedTransactions.get(position);
                        focusedTransaction.setText(s.toString());
                    }
                }
            });

            // Only children get a working remove button. Entry 0 is the parent that every amount
            // calculation reads.
            if (i != 0) {
                transactionView.setEnabledBtnRemoveCategory(true);
                ImageButton removeImageButton = transactionView.getRemoveTransaction();
                removeImageButton.setTag(i);
                removeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = transactionView.getId();
                        final Bundle bundle = getArguments();
                        bundle.putInt("POSITION", position);
                        bundle.putBoolean("deleted transaction", true);
                        // The removed part's amount is kept as a string in the arguments. This
                        // lets removeTransactionView give it back to the parent after the entry
                        // has left the list.
                        bundle.putString("IMPORTO_FIGLIO_ELIMINATO", String.valueOf(editedTransactions.get(position).getAmount()));
                        editedTransactions.remove(position);
                        updateTransactions();
                    }
                });
            }

            // The side bar compares this part's amount against entry 0's original amount.
            transactionView.setColorBarraLaterale(BigDecimal.valueOf(editedTransactions.get(0).getOriginalAmount()), BigDecimal.valueOf(transaction.getAmount()));
            transactionView.setVisibilityBarraLaterale(true);

            // Parent selector: its buttons are disabled and its maximum is the absolute original
            // amount, so an original of -100 gives 100. Its value follows the children through
            // setFatherAmount in the child listener.
            if (i == 0) {
                NumberSelectorLayout selectorLayout = transactionView.getNumberSelectorLayout();
                selectorLayout.setFirst(true);
                selectorLayout.setButtonDisabledPadre();
                BigDecimal originalAmount = BigDecimal.valueOf(transaction.getOriginalAmount());
                BigDecimal maxAmount = new BigDecimal(editedTransactions.get(i).getOriginalAmount()).abs();
                selectorLayout.setMaxAmount(maxAmount);
                BigDecimal padreAmount = BigDecimal.valueOf(transaction.getAmount());
                selectorLayout.setAmount(padreAmount.abs());
                selectorLayout.setAmountStep(1);
            } else {
                // A child may grow up to its own amount plus what the parent still holds. With the
                // parent at -60 and the child at -40, the maximum is 100.
                NumberSelectorLayout selectorLayout = transactionView.getNumberSelectorLayout();
                selectorLayout.setAmountButtonStep(1);
                BigDecimal amountFiglio = BigDecimal.valueOf(editedTransactions.get(i).getAmount()).abs();
                BigDecimal amountPadre = BigDecimal.valueOf(editedTransactions.get(0).getAmount()).abs();
                BigDecimal maxAmount = amountFiglio.add(amountPadre);
                BigDecimal originalAmount = BigDecimal.valueOf(editedTransactions.get(i).getOriginalAmount()).abs();
                selectorLayout.setMaxAmount(maxAmount);
                BigDecimal amount = BigDecimal.valueOf(transaction.getAmount());
                selectorLayout.setAmount(amount.abs());
                selectorLayout.setAmountStep(1);
                // Moves each change between this child and the parent, so their combined amount
                // stays the same. The new value is capped at the maximum, the difference from the
                // child's stored amount is taken off the parent, and both are stored negated.
                // Example: parent 60 and child 40, user picks 50. The difference is 10, the parent
                // becomes 50, and the stored amounts are -50 and -50.
                selectorLayout.setAmountListener(new NumberSelectorLayout.AmountListener() {
                    @Override
                    public void onAmountChanged(BigDecimal newAmount) {

                        BigDecimal updateAmount = newAmount.abs();
                        int figlioPosition = transactionView.getId();
                        BigDecimal maxAmount = transactionView.getNumberSelectorLayout().getMaxAmount().abs();
                        BigDecimal amountFiglioAbs;

                        // compareTo returns -1, 0 or 1, so != -1 means maxAmount >= updateAmount.
                        // A value of 120 against a maximum of 100 is capped to 100.
                        if (maxAmount.compareTo(updateAmount) != -1) // maxAmount >= amountFiglio
                            amountFiglioAbs = updateAmount;
                        else
                            amountFiglioAbs = maxAmount;

                        BigDecimal originalFiglioAmount;
                        try {
                            // If this view's id no longer matches an entry, get throws and the
                            // change is dropped without touching the parent.
                            originalFiglioAmount = BigDecimal.valueOf(editedTransactions.get(figlioPosition).getAmount()).abs();
                        } catch (Exception e) {
                            return;
                        }

                        BigDecimal diff = amountFiglioAbs.subtract(originalFiglioAmount);
                        BigDecimal newAmountPadre = BigDecimal.valueOf(editedTransactions.get(0).getAmount()).abs().subtract(diff);

                        transactionView.setColorBarraLaterale(BigDecimal.valueOf(editedTransactions.get(0).getOriginalAmount()).abs(), amountFiglioAbs);
                        transactionView.setVisibilityBarraLaterale(true);
                        Transaction padreTransaction = editedTransactions.get(0);
                        // Amounts are kept negative in the model, while the selectors work on
                        // absolute values.
                        padreTransaction.setAmount(newAmountPadre.negate().doubleValue());

                        TransactionView padreTransactionView = transactionContainer.findViewWithTag("t_0");
                        if (padreTransactionView != null) {
                            if (padreTransactionView.getNumberSelectorLayout().getAmount() != newAmountPadre)
                                padreTransactionView.getNumberSelectorLayout().setFatherAmount(newAmountPadre);

                            padreTransactionView.setColorBarraLaterale(BigDecimal.valueOf(editedTransactions.get(0).getOriginalAmount()).abs(), newAmountPadre);

                            int position = transactionView.getId();
                            editedTransactions.get(position).setAmount(amountFiglioAbs.negate().doubleValue());

                            // Each child's maximum becomes its current value plus the parent's new
                            // amount, minus 1. With the parent at 50 and a child at 50, the
                            // maximum is 99. The loop needs a view for every tag from t_1 to
                            // t_(size-1).
                            for (int j = 1; j < editedTransactions.size(); j++) { // partiamo da 1 per escludere il padre
                                TransactionView figliTransactionView = transactionContainer.findViewWithTag("t_" + j);
                                BigDecimal maxFiglioAmount = figliTransactionView.getNumberSelectorLayout().getAmount().add(newAmountPadre).subtract(BigDecimal.ONE);
                                figliTransactionView.getNumberSelectorLayout().setMaxAmount(maxFiglioAmount);
                                figliTransactionView.getNumberSelectorLayout().setAmountStep(1);
                            }

                            Bundle bundle = getArguments();
                            // Keeps the argument copy of the list in step with the edited amounts.
                            if (bundle != null)
                                bundle.putParcelableArrayList("args splitted transactions", editedTransactions);

                            transactionView.getNumberSelectorLayout().setAmountStep(1);
                        }
                    }
                });
            }

            // The tag button reads the position at tap time, like the other handlers, and hands it
            // to openTagEditor.
            transactionView.getmAddLabelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = transactionView.getId();
                    openTagEditor(position);
                }
            });

            transactionContainer.addView(transactionView);
        }

        // After the very first render, both flags are flipped and the list goes to the presenter
        // with "added transaction" set. The next render pass therefore draws only the last entry
        // instead of everything again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("first time")) {
                if (bundle.getBoolean("first time")) {
                    freshLayout = true;
                    bundle.putBoolean("first time", false);
                    bundle.putBoolean("added transaction", true);
                    actionsListener.loadSplittedTransactions(editedTransactions);
                }
            }
        }
    }

    private void hideSoftKeyboard(View v) {
        LogUtils.logInfo(logTag, "hideSoftKeyboard");
        // The keyboard is hidden for the window that the given view belongs to.
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * Runs when the presenter is ready and requires at least one entry. Entry 0's id is saved
     * before any save step can remove entry 0.
     */
    private void loadInitialData() {
        if (editedTransactions != null) {
            mainTransactionId = String.valueOf(editedTransactions.get(0).getId());
            updateTransactions();
        } else {
            LogUtils.logInfo(logTag, "Non è stato possibile recuperare la lista di transazioni");
        }
    }

    /**
     * Applies tag changes passed back through the arguments, then either renders or removes a view
     * according to "deleted transaction". Exactly one of the two branches runs while the flag is
     * present, because renderTransactions does not change the flag.
     */
    private void updateTransactions() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("POSITION") && bundle.containsKey("ASSOCIATED_TAG")) {
            // Tags are applied only when "POSITION", "ASSOCIATED_TAG" and a true "updated tags"
            // are all present. The flag is not reset here, so the same tags are applied again on
            // each later call.
            if (bundle.containsKey("updated tags") && bundle.getBoolean("updated tags")) {
                ArrayList<Tag> updatedLabelsList = bundle.getParcelableArrayList("ASSOCIATED_TAG");
                int position = bundle.getInt("POSITION");
                if (editedTransactions != null)
                    editedTransactions.get(position).setTags(updatedLabelsList);
                bundle.putParcelableArrayList("args splitted transactions", editedTransactions);
            }
        }

        if (getArguments().containsKey("deleted transaction") && !getArguments().getBoolean("deleted transaction"))
            renderTransactions();

        if (getArguments().containsKey("deleted transaction") && getArguments().getBoolean("deleted transaction")) {
            removeTransactionView();
            // removeViewInLayout does not request a new layout itself, so one is requested here
            // after the removal.
            transactionContainer.requestLayout();
        }
    }

    /**
     * Clears the deletion flag first, so the next updateTransactions renders again. The parent
     * takes back the removed part's amount: a parent at 20 plus a removed 30 gives 50. Each
     * remaining child's maximum then becomes its own value plus 50, so a child at 50 gets 100.
     */
    private void removeTransactionView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putBoolean("deleted transaction", false);
            if (bundle.containsKey("POSITION")) {
                int position = bundle.getInt("POSITION");

                BigDecimal amountDeletedTransaction = new BigDecimal(bundle.getString("IMPORTO_FIGLIO_ELIMINATO"));

                TransactionView transactionViewtToRemove = transactionContainer.findViewWithTag("t_" + position);

                TransactionView padreTransactionView = transactionContainer.findViewWithTag("t_0");

                BigDecimal amountPadre = BigDecimal.valueOf(editedTransactions.get(0).getAmount()).abs();
                BigDecimal originalAmountPadre = BigDecimal.valueOf(editedTransactions.get(0).getOriginalAmount()).abs();
                BigDecimal newAmountPadre = amountPadre.add(amountDeletedTransaction.abs());

                padreTransactionView.setColorBarraLaterale(originalAmountPadre, newAmountPadre);

                bundle.putParcelableArrayList("args splitted transactions", editedTransactions);

                if (transactionViewtToRemove != null) {
                    transactionContainer.removeViewInLayout(transactionViewtToRemove);
                }

                // le view successive a quella rimossa scalano di una posizione
                for (int j = position + 1; j <= editedTransactions.size(); j++) {
                    transactionViewtToRemove = transactionContainer.findViewWithTag("t_" + j);
                    if (transactionViewtToRemove != null) {
                        int tmpPos = j - 1;
                        transactionViewtToRemove.setId(tmpPos);
                        transactionViewtToRemove.setTag("t_" + tmpPos);
                        transactionViewtToRemove.bindTags(editedTransactions.get(tmpPos).getTags(),
                                transactionViewtToRemove.getmSezioneEtichette(), tmpPos, actionsListener);

                    }
                }

                // Unlike the amount listener, no 1 is subtracted from this maximum. Every view
                // from t_1 on must exist here.
                for (int k = 1; k < editedTransactions.size(); k++) { // start from 1, since 0 is the origin
                    TransactionView figliTransactionView1 = transactionContainer.findViewWithTag("t_" + k);
                    BigDecimal newMaxAmount = figliTransactionView1.getNumberSelectorLayout().getAmount().add(newAmountPadre);
                    figliTransactionView1.getNumberSelectorLayout().setMaxAmount(newMaxAmount);
                }

                // The parent's view and model are updated last, and the model keeps the negative
                // sign used for all amounts.
                padreTransactionView.getNumberSelectorLayout().setAmount(newAmountPadre.abs());
                editedTransactions.get(0).setAmount(newAmountPadre.negate().doubleValue());
            }
        }
    }

    /**
     * Reads the user from the session again instead of using the field. It asks the presenter to
     * save the split payment for the tapped part, and sends the position along with it.
     */
    private void openTagEditor(int position) {
        LogUtils.logInfo(logTag, "eseguo il metodo createTagRequest: l'utente ha fatto tap sul pulsante Aggiungi Eitchetta");
        User user = SessionDataManager.getInstance().getContextPayload().getUser();
        Transaction figliTransaction = editedTransactions.get(position);
        actionsListener.saveSplitPayment(user, this.rootView.getContext(), figliTransaction, payment, position);
    }

    protected void recordTimestamp() {
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), (Context) getActivity());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }

    /**
     * Both loading callbacks require the host activity to be DettaglioOperazioneActivity. They
     * toggle its operation details instead of showing a spinner.
     */
    @Override
    public void showLoading() {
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

    @Override
    public void showTagsError(ListaEtichetteErrorNetwork errorNetwork) {
        LogUtils.logInfo(logTag, "onErrorNetwork");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
    }

    /**
     * After the message, this pops back to the entry named "PfmDettaglioOperazioneFragment". Flag
     * 0 keeps that entry and removes only the entries above it.
     */
    @Override
    public void showSplitTransactionError(PfmSplitTransactionErrorNetwork errorNetwork) {
        LogUtils.logInfo(logTag, "onErrorNetwork PfmSaveSplitTransaction");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
        FragmentManager fragmentManager = ((AppCompatActivity) rootView.getContext()).getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate("PfmDettaglioOperazioneFragment", 0);
        }
    }

    @Override
    public void showNoTransactions() {
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.empty_tag_error_message));
    }

    /**
     * The container is emptied before the tag picker opens. The picker receives a clone of each
     * current tag, so its edits do not reach the entry until a selection is confirmed.
     */
    @Override
    public void showTags(List<Etichetta> tagsList) {
        LogUtils.logInfo(logTag, "onTagListResponse");
        transactionContainer.removeAllViews();
        List<Etichetta> assocciatedTags = new ArrayList<>();
        int position = getArguments().getInt("POSITION");

        if (editedTransactions.get(position).getTags() != null) {
            for (Tag x : editedTransactions.get(position).getTags()) {
                assocciatedTags.add(PFMUtils.toEtichetta(x.cloneThis()));
            }
        }

        ((DettaglioOperazioneActivity) getActivity()).showTagsFragment(tagsList, assocciatedTags, new PfmAssociaEtichettaFragment.OnTagsSelectedListener() {
            @Override
            public void onTagsSelected(final List<Etichetta> selectedTags) {
                // The position is read again when the tags are chosen, so it uses whatever
                // POSITION holds at that moment. The selection replaces the entry's tags entirely.
                int currentPosition = getArguments().getInt("POSITION");

                List<Tag> myTags = new ArrayList<>();
                for (Etichetta x : selectedTags) {
                    myTags.add(PFMUtils.toTag(x));
                }

                Transaction selectedTransaction = editedTransactions.get(currentPosition);
                selectedTransaction.setTags(myTags);
            }
        });
    }

    /**
     * Rollback answer: clears all transaction views and starts saving entry 0.
     */
    @Override
    public void dismissDialog() {
        LogUtils.logInfo(logTag, "onPfmRollbackSplitResponse");

        clearView();
        saveMainTransaction();
    }

    @Override
    public void showRollbackSplitError(PfmRollbackSplitErrorNetwork erroreNetwork) {
        LogUtils.logInfo(logTag, "onPfmRollbackSplitErrorNetwork");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
    }

    @Override
    public void showSaveCategorizationError(PfmSaveCategorizationErrorNetwork error) {
        LogUtils.logInfo(logTag, "onPfmSaveCategorizationErrorNetwork");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                getResources().getString(R.string.generic_error_message));
    }

    /**
     * Removes the head entry and saves the rest with mainTransactionId, so the first success drops
     * the parent and sends only the children. If success is reported again, another head entry is
     * removed. When one entry or none is left, the screen closes.
     */
    @Override
    public void showSaveCategorizationSuccess(PfmResponseSaveCategorization pfmResponseSaveCategorization) {
        LogUtils.logInfo(logTag, "onPfmSaveCategorizationResponse");
        if (editedTransactions.size() > 1) {
            editedTransactions.remove(0);
            actionsListener.saveCategorization(editedTransactions, getContext(), mainTransactionId);
        } else
            closeAndReturn();
    }

    @Override
    public void showAssociateTagSuccess(PfmAssociateTagResponse pfmAssociateTagResponse) {

    }

    @Override
    public void showAssociateTagError(PfmAssociateTagErrorNetwork error) {
        LogUtils.logInfo(logTag, "onPfmAssociateTagErrorNetwork");
    }

    /**
     * Replaces the list used for child ids at save time, then reapplies pending tag changes and
     * renders or removes as the flags say.
     */
    @Override
    public void showTransactionsUpdated(List<Transaction> updatedTransactionsList) {
        LogUtils.logInfo(logTag, "onResponseGetSplittedTransaction: Le transazioni sono: " + updatedTransactionsList.size());
        transactions = updatedTransactionsList;
        Bundle bundle = getArguments();
        updateTransactions();
    }

    @Override
    public void showSplittedTransactionError(PfmGetSplittedTransactionErrorNetwork error) {
        LogUtils.logInfo(logTag, "onPfmGetSplittedTransactionErrorNetwork");
    }

    /**
     * The presenter's list becomes the working list, and the cast requires it to be an ArrayList.
     * updateTransactions then renders from index 0, or only the last entry when "added
     * transaction" is set.
     */
    @Override
    public void showSplittedTransactions(List<Transaction> updatedTransactionsList) {
        editedTransactions = (ArrayList<Transaction>) updatedTransactionsList;
        updateTransactions();
    }

    /**
     * Redraws only the tag section of the view at position, which must exist. The new list is also
     * stored back in the arguments.
     */
    @Override
    public void showSplitTransactionsAt(List<Transaction> updatedTransactionsList, int position) {
        editedTransactions = (ArrayList<Transaction>) updatedTransactionsList;
        Bundle args = getArguments();
        args.putParcelableArrayList("args splitted transactions", editedTransactions);
        TransactionView transactionView = rootView.findViewWithTag("t_" + position);
        transactionView.getmSezioneEtichette().removeAllViews();
        Transaction transaction = editedTransactions.get(position);

        if (transaction.getTags() != null && !transaction.getTags().isEmpty()) {
            List<Etichetta> etichetteTransaction = new ArrayList<>();
            for (Tag x : transaction.getTags()) {
                etichetteTransaction.add(PFMUtils.toEtichetta(x));
            }
            addLabels(etichetteTransaction, position, transactionView);
        }
    }

    /**
     * Adds one removable TagView per label, with the label's list index as the view id. Each
     * remove button carries a JSON object holding the transaction index and the tag index.
     */
    public void addLabels(final List<Etichetta> etichette, final int position, final TransactionView transactionView) {
        LogUtils.logInfo(logTag, "addLabel");
        for (int i = 0; i < etichette.size(); i++) {
            final Etichetta etichetta = etichette.get(i);
            TagView tagView;

            tagView = new TagView(getContext(), null);

            tagView.setId(i);
            tagView.setObjectTag(etichetta);
            tagView.setVisibilityRemoveTag(true);
            tagView.setOnRemoveTagListener(new TagView.OnRemoveTagListener() {
                @Override
                public void onRemoveTag(View v, Etichetta tag) {
                    // Removes only the first label that myEquals the tapped one. It then writes
                    // the remaining shared list back to the entry at position, which was fixed
                    // when the labels were added, so later removals see the earlier ones.
                    Iterator<Etichetta> iterator = etichette.listIterator();
                    while (iterator.hasNext()) {
                        Etichetta taggo = iterator.next();
                        if (taggo.myEquals(tag)) {
                            transactionView.getmSezioneEtichette().removeView(v);
                            iterator.remove(); // remove tag
                            break;
                        }
                    }
                    saveTagsAt(etichette, position);
                }
            });

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("indexTransaction", position);
                jsonObject.put("indexTag", i);
            } catch (JSONException e) {
                LogUtils.logInfo("TransactionView", "errore nella creazione dell'oggetto: tagRemoveButton, on method " +
                        "addLabel, in " + TransactionView.class.getClassLoader());
                e.printStackTrace();
            }

            tagView.setTagRemoveButton(jsonObject);
            transactionView.getmSezioneEtichette().addView(tagView);
        }
    }

    /**
     * Replaces the entry's tags with the given labels converted back to Tag. An empty list leaves
     * the entry with no tags.
     */
    private void saveTagsAt(List<Etichetta> etichette, final int position) {
        Transaction trans = editedTransactions.get(position);
        List<Tag> myTags = new ArrayList<>();
        for (Etichetta x : etichette) {
            myTags.add(PFMUtils.toTag(x));
        }
        trans.setTags(myTags);
    }

    @Override
    public void showTransactionsRemoved(List<Transaction> transactions) {

        LogUtils.logInfo(logTag, "onResponseSaveSplitTransaction");

        closeAndReturn();
    }

    /**
     * Requests two back stack pops. popBackStack is asynchronous, so both pops happen after this
     * method returns.
     */
    @Override
    public void closeView() {
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < 2; i++) {
            fragmentManager.popBackStack();
        }
        transaction.commit();
    }

    /**
     * Hides the keyboard, then pops back to the "PfmDettaglioOperazioneFragment" entry, keeping
     * that entry. Nothing happens when the back stack is empty.
     */
    public void closeAndReturn() {
        hideSoftKeyboard(rootView);
        FragmentManager fragmentManager = ((AppCompatActivity) rootView.getContext()).getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate("PfmDettaglioOperazioneFragment", 0);
        }
    }
}
