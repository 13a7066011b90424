package com.velvonia.presentation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmModificaOperazioneSuddivisaContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.pfm.Tag;

import java.math.BigDecimal;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A compound row for one split transaction. It inflates transaction_layout into itself and exposes
 * its children so the caller can bind data and listeners.
 */
public class TransactionView extends LinearLayout implements View.OnClickListener {

    /**
     * used to inflate our xml on
     */
    private View rootView;

    /**
     * image of the category related to this split transaction.
     */
    private IspFontIcon categoryIcon;

    /**
     * Text View of the name of the category.
     */
    private TextView categoryNameView;

    /**
     * TextView of the labels, clicking on this the user can add a label to the splitTransaction.
     */
    private TextView addLabelButton;

    /**
     * FlowLayout used to contains all the labels.
     */
    private FlowLayout labelsSection;

    /**
     * Button used to update the category.
     */
    private ImageButton updateCategoryButton;

    /**
     * Button used to delete the transaction.
     */
    private ImageButton removeTransactionButton;

    private InputView descriptionInput;

    /**
     * numberSelectorLayout contains plus button, minus button and the value view of importoFiglio.
     */
    private NumberSelectorLayout numberSelector;

    /* sub spenda view. */
    private LinearLayout subSpendingBar;
    private View orangeBar;
    private View greyBar;

    /**
     * contains the importo figlio and everything related to it as the +, - and per importo button
     */
    private RelativeLayout amountLayout;

    /**
     * Inflates the layout so the child views can be looked up.
     *
     * @param context: used to inflate the view
     */
    public TransactionView(Context context) {
        super(context);
        // Because the layout is attached to this view, inflate returns this view itself. The
        // lookups in initViews search this view's children.
        rootView = LayoutInflater.from(context).inflate(R.layout.transaction_layout, this);
        initViews();
    }

    /**
     * used to Init the views that has already been inflated.
     */
    private void initViews() {
        categoryNameView = (TextView) rootView.findViewById(R.id.category_name);
        addLabelButton = (TextView) rootView.findViewById(R.id.etichette_textview);
        addLabelButton.setOnClickListener(this);
        labelsSection = (FlowLayout) rootView.findViewById(R.id.sezione_etichette);
        updateCategoryButton = (ImageButton) rootView.findViewById(R.id.update_category);
        removeTransactionButton = (ImageButton) rootView.findViewById(R.id.remove_child_transaction);
        categoryIcon = (IspFontIcon) rootView.findViewById(R.id.img_category_ispfonticon);

        orangeBar = rootView.findViewById(R.id.view_barra_arancio);
        greyBar = rootView.findViewById(R.id.view_barra_grigio);
        subSpendingBar = (LinearLayout) rootView.findViewById(R.id.ll_barre_sottospesa);
        numberSelector = (NumberSelectorLayout) rootView.findViewById(R.id.number_selector_view);
        amountLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutImportoFiglio);
        descriptionInput = (InputView) rootView.findViewById(R.id.et_descrizione);
    }

    /**
     * @return the numberSelector that shows the split amount.
     */
    public NumberSelectorLayout getNumberSelectorLayout() {
        return numberSelector;
    }

    public void setNumberSelectorLayout(NumberSelectorLayout numberSelector) {
        this.numberSelector = numberSelector;
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the row layout does not shift.
     */
    public void setVisibilityBarraLaterale(boolean isVisible) {
        if (isVisible) {
            subSpendingBar.setVisibility(View.VISIBLE);
        } else {
            subSpendingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The bar fill is the partial amount over the total, as floats. For example, 25 of 100 gives
     * 0.25.
     */
    public void setColorBarraLaterale(BigDecimal importoTotale, BigDecimal importoParziale) {
        float percentuale = importoParziale.floatValue() / importoTotale.floatValue();
        setLunghezzaBarre(percentuale);
    }

    /**
     * The two weights always add up to 1. For 0.25 the orange part gets 0.25 and the grey part
     * 0.75. Values outside 0..1 are ignored, and the previous weights stay.
     */
    private void setLunghezzaBarre(float aPercentuale) {
        if (aPercentuale > 1 || aPercentuale < 0 || Float.isNaN(aPercentuale))
            return;
        else {

            LinearLayout.LayoutParams paramsOrange = (LinearLayout.LayoutParams) orangeBar.getLayoutParams();
            paramsOrange.weight = aPercentuale;
            orangeBar.setLayoutParams(paramsOrange);

            LinearLayout.LayoutParams paramsGrey = (LinearLayout.LayoutParams) greyBar.getLayoutParams();
            paramsGrey.weight = 1 - aPercentuale;
            greyBar.setLayoutParams(paramsGrey);

        }
    }

    public FlowLayout getmSezioneEtichette() {
        return labelsSection;
    }

    public TextView getmAddLabelButton() {
        return addLabelButton;
    }

    public void setCategoryName(String categoryName) {
        categoryNameView.setText(categoryName);
    }

    public IspFontIcon getImgCategoryIspfonticon() {
        return categoryIcon;
    }

    /**
     * Binds the remove button of every tag view to the given listener, tagging it with the transaction and tag indexes.
     *
     * @param aTag               the tags of the transaction.
     * @param mSezioneEtichette  used to find the tag views.
     * @param indexTransaction   the index of the transaction owning the tags.
     * @param removeTagListeners the listener notified when a tag's remove button is clicked.
     */
    public void bindTags(List<Tag> aTag, FlowLayout mSezioneEtichette, int indexTransaction, final PfmModificaOperazioneSuddivisaContracts.ActionsListener removeTagListeners) {

        if (aTag != null) {
            for (int i = 0; i < aTag.size(); i++) {
                // Tag views are looked up by id equal to their index in aTag. They must have been
                // added to mSezioneEtichette with ids 0..n-1, and they must be TagView instances.
                TagView tV = (TagView) mSezioneEtichette.findViewById(i);
                /* setting the object to pass to the removeTag Listener */
                JSONObject os = new JSONObject();
                try {
                    os.put("indexTransaction", indexTransaction);
                    os.put("indexTag", i);
                } catch (JSONException e) {
                    LogUtils.logInfo("TransactionView", "errore nella creazione dell'oggetto: tagRemoveButton, on method addLabel, in " + TransactionView.class.getClassLoader());
                    e.printStackTrace();
                }
                // The click handler below reads the clicked button's tag as this JSONObject.
                // setTagRemoveButton must therefore store it on the remove button.
                tV.setTagRemoveButton(os);
                ImageButton removeTagButton = (ImageButton) tV.findViewById(R.id.remove_tag_button);
                // Setting the listener replaces any earlier one, so binding the same tags again
                // does not stack callbacks.
                removeTagButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View iv) {
                                JSONObject jo = (JSONObject) iv.getTag();
                                removeTagListeners.parseSplitResponse(jo);
                            }
                        });

            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public ImageButton getUpdateCategory() {
        return updateCategoryButton;
    }

    public InputView getmDescrizione() {
        return descriptionInput;
    }

    public void setDescrizione(String descrizione) {
        this.descriptionInput.setText(descrizione);
    }

    /**
     * Used to enable or disable the remove transaction button from the View context.
     * The button will be set VISIBLE or INVISIBLE
     *
     * @param aIsEnabled a boolean indicating if the view button is Enabled or not.
     */
    public void setEnabledBtnRemoveCategory(Boolean aIsEnabled) {
        // Boxed parameter: null is not accepted, because it is unboxed here.
        if (aIsEnabled) {
            // INVISIBLE keeps the button's space, so the row does not shift when removal is
            // disabled.
            removeTransactionButton.setVisibility(VISIBLE);
            removeTransactionButton.setEnabled(true);
        } else {
            removeTransactionButton.setVisibility(INVISIBLE);
            removeTransactionButton.setEnabled(false);
        }
    }


    public ImageButton getRemoveTransaction() {
        return removeTransactionButton;
    }
}
