/*
 * Builds a RecyclerView list of cards in two groups, taken from
 * CarteUtils.collectBlockedSuspendedCards and CarteUtils.collectBlockedCards, so the user can tick
 * cards and give a reason and date. The constructor turns the card details and a PAN-keyed info
 * map into a flat list of typed row models once; each row's view type is its model's type field,
 * and binding reads and writes those models in place. Checkbox, spinner and date-picker callbacks
 * store their state on the models. collectCheckedCards later walks the same list to split the
 * ticked cards by status and report them, with the chosen reason, to the listener set through
 * setListener.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.LabelledComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CarteAllegaDenunciaPreloginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * The calendar picker opened from the date field reports to this object. The adapter's own
     * onDateSelected runs only if the caller passes the adapter here or forwards the result to it.
     */
    private final CalendarPickerDialogFragment.DatePickerDialogListener datePickerListener;

    /**
     * Row view types. getItemViewType returns these values directly and both switches dispatch on
     * them, so each value must stay distinct.
     */
    private static final int ITEM_TYPE_LABEL = 50;
    private static final int ITEM_TYPE_ITEM = 100;
    private static final int ITEM_TYPE_SUSPENDED_FOOTER = 200;
    private static final int ITEM_TYPE_BLOCKED_FOOTER = 300;
    private static final int ITEM_TYPE_HEADER = 400;

    private List<AbstractModel> models;
    /**
     * Stays null until setCardBlocks is called, and bindItem passes whatever is here to
     * CardUIHelper.
     */
    private List<CardBlock> cardBlocks;
    private Context context;
    /**
     * Built once in the constructor from the current time; the suspended footer's date field opens
     * a picker only while this is non-null.
     */
    private GiornoDaEscludere excludedDay;
    private ArrayList<GiornoDaEscludere> excludedDays;
    /**
     * Receives the result of collectCheckedCards and must be set through setListener before that
     * method is called.
     */
    private CarteAllegaDenunciaPreloginAdapterListener listener;

    public CarteAllegaDenunciaPreloginAdapter(Context context, List<CarteDetail> details, Map<String, InfoCartaOutput> infocarta, CalendarPickerDialogFragment.DatePickerDialogListener listener) {
        this.context = context;
        // The row list is built once here; nothing later adds or removes rows, only the models'
        // fields change.
        this.models = CarteAllegaDenunciaPreloginAdapter.buildModels(context, details, infocarta);
        this.datePickerListener = listener;
        this.excludedDay = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 12, true, 0, false);
    }

    /**
     * Rebinds every row so card rows pick up the new block data through bindItem.
     */
    public void setCardBlocks(List<CardBlock> cardBlocks) {
        this.cardBlocks = cardBlocks;
        notifyDataSetChanged();
    }

    public void setListener(CarteAllegaDenunciaPreloginAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Walks every model in list order. Each ticked card row is sorted by its InfoCartaOutput
     * status, not by the group it was listed under: codes that CarteUtils.isBlockedCode accepts go
     * to the blocked list and all others go to the suspended list.
     */
    public void collectCheckedCards() {
        List<CardModelCheckable> suspendedCards = new ArrayList<>();
        List<CardModelCheckable> blockedCards = new ArrayList<>();
        // Stays "BL" when the list has no suspended footer; otherwise it is replaced by whatever
        // reason the footer currently holds.
        String reason = "BL";
        for (AbstractModel model : models) {
            if (model.type == ITEM_TYPE_ITEM) {
                CardModelCheckable card = ModelItem.class.cast(model).checkable;
                if (card.isChecked()) {
                    if (CarteUtils.isBlockedCode(card.getInfoCarta().getStato())) {
                        blockedCards.add(card);
                    } else {
                        suspendedCards.add(card);
                    }
                }
            }
            if (model.type == ITEM_TYPE_SUSPENDED_FOOTER) {
                reason = ModelSuspendedFooter.class.cast(model).reason;
            }
        }
        // Both lists may be empty if nothing is ticked; they are still passed along with the
        // reason.
        listener.onCardsSelected(suspendedCards, blockedCards, reason);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised view type falls through the switch and returns a null holder, so every
        // type produced by buildModels needs a case here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_LABEL:
                holder = new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_allega_denuncia_item_label, parent, false));
                break;
            case ITEM_TYPE_HEADER:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_allega_denuncia_item_header, parent, false));
                break;
            case ITEM_TYPE_ITEM:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_check_prelogin, parent, false));
                break;
            case ITEM_TYPE_SUSPENDED_FOOTER:
                holder = new SuspendedFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_allega_denuncia_prelogin_suspended_footer, parent, false));
                break;
            case ITEM_TYPE_BLOCKED_FOOTER:
                holder = new BlockedFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_allega_denuncia_prelogin_blocked_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_LABEL:
                bindLabel((LabelViewHolder) holder, position);
                break;
            case ITEM_TYPE_HEADER:
                bindTitle((TitleViewHolder) holder, position);
                break;
            case ITEM_TYPE_ITEM:
                bindItem((ItemViewHolder) holder, position);
                break;
            case ITEM_TYPE_SUSPENDED_FOOTER:
                bindSuspendedFooter((SuspendedFooterViewHolder) holder, position);
                break;
            case ITEM_TYPE_BLOCKED_FOOTER:
                bindBlockedFooter((BlockedFooterViewHolder) holder, position);
                break;
        }
    }

    private void bindLabel(LabelViewHolder holder, int position) {
        ModelLabel item = (ModelLabel) models.get(position);
        holder.label.setText(item.text);
    }

    private void bindTitle(TitleViewHolder holder, int position) {
        ModelTitle item = (ModelTitle) models.get(position);
        holder.title.setText(item.title);
    }

    /**
     * Renders the card through CardUIHelper and ties the checkbox to the model's checked flag. The
     * row background switches between a green tint when checked and a light grey when unchecked.
     */
    private void bindItem(final ItemViewHolder holder, int position) {
        final ModelItem item = (ModelItem) models.get(position);
        CardUIHelper.bindCardBlocks(holder.container, item.checkable.getDetail(), item.checkable.getInfoCarta(), cardBlocks);
        // The new listener is attached before setChecked. On a recycled holder, the old listener
        // would otherwise fire for the previous row's model. Attaching it first makes the
        // setChecked call below write this item's own value back and paint the matching
        // background.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.checkable.setChecked(isChecked);
                if (isChecked) {
                    holder.itemView.setBackgroundColor(buttonView.getContext().getResources().getColor(R.color.green_main_258900_opacity_50));
                } else {
                    holder.itemView.setBackgroundColor(buttonView.getContext().getResources().getColor(R.color.white_main_F2F2F2));
                }
            }
        });
        holder.checkBox.setChecked(item.checkable.isChecked());
    }

    private void bindSuspendedFooter(SuspendedFooterViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final ModelSuspendedFooter item = (ModelSuspendedFooter) models.get(position);
        // The spinner options come from a string array whose first three positions map to the
        // reason codes stored on the footer model.
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(context, R.layout.item_generic_spinner, android.R.id.text1, context.getResources().getStringArray(R.array.carte_blocco_motivazioni));
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner reasonSpinner = (Spinner) holder.reasonField.getComponent();
        reasonSpinner.setAdapter(reasonAdapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // Spinner position to code: 0 gives "BL", 1 gives "BS", 2 gives "BX". Other
                // positions leave the reason unchanged.
                switch (pos) {
                    case 0:
                        item.reason = "BL";
                        break;
                    case 1:
                        item.reason = "BS";
                        break;
                    case 2:
                        item.reason = "BX";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reverse mapping that restores the spinner from the model on rebind. For example, reason
        // "bx" selects position 2 because the comparison ignores case, and a null or unknown
        // reason selects position 0.
        reasonSpinner.setSelection("BS".equalsIgnoreCase(item.reason) ? 1 : "BX".equalsIgnoreCase(item.reason) ? 2 : 0);

        // item.date starts as the moment the footer model was created and is replaced by
        // onDateSelected.
        Calendar c = Calendar.getInstance();
        c.setTime(item.date);

        final TextView textField = (TextView) holder.dateField.getComponent();
        textField.setTypeface(textField.getTypeface(), Typeface.BOLD);
        textField.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, c.getTime()));
        // Not focusable, so the field cannot be typed into, and taps reach the click listener that
        // opens the picker.
        textField.setFocusable(false);
        textField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (excludedDay != null) {
                    Date datePicked;
                    try {
                        // The shown text is parsed back to preselect that day in the picker. If
                        // parsing throws ParseException, the picker opens with no preselected date
                        // instead.
                        datePicked = DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, textField.getText().toString());
                        CalendarPickerDialogFragment
                                .newInstance(excludedDay, excludedDays, null, false, datePicked, 0, datePickerListener)
                                .show(AppCompatActivity.class.cast(context).getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                    } catch (ParseException ex) {
                        CalendarPickerDialogFragment
                                .newInstance(excludedDay, excludedDays, null, false, null, 0, datePickerListener)
                                .show(AppCompatActivity.class.cast(context).getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }
                }
            }
        });
    }

    /**
     * Read-only footer shown after each card in the second group. It prints the status label with
     * a suffix chosen from the card's status code, and the card's block date.
     */
    private void bindBlockedFooter(BlockedFooterViewHolder holder, int position) {
        ModelBlockedFooter model = (ModelBlockedFooter) models.get(position);
        TextView value = (TextView) holder.reasonField.getComponent();
        String reason = context.getString(R.string.card_stato_bloccata);
        // Code to suffix: "BS" or "BD" appends " per furto", "BL" or "BE" appends " per
        // smarrimento", and "BX" appends " per contraffazione". For example, status "be" gives the
        // label followed by " per smarrimento". Any other code shows the label alone.
        if (model.reason.equalsIgnoreCase("BS") || model.reason.equalsIgnoreCase("BD")) {
            reason += " per furto";
        } else if (model.reason.equalsIgnoreCase("BL") || model.reason.equalsIgnoreCase("BE")) {
            reason += " per smarrimento";
        } else if (model.reason.equalsIgnoreCase("BX")) {
            reason += " per contraffazione";
        }
        value.setText(reason);
        value = (TextView) holder.dateField.getComponent();
        value.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, model.date));
    }

    /**
     * Stores the picked date on the suspended footer, then rebinds all rows so its date field
     * shows the new value. Nothing changes when the list has no suspended footer.
     */
    @Override
    public void onDateSelected(int id, Date date) {
        ModelSuspendedFooter item = findSuspendedFooter();
        if (item != null) {
            item.date = date;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDateCancelled(int id) {
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Produces rows in a fixed order. First comes one label row. Then, if the first group is
     * non-empty, an optional title, one row per card and a single suspended footer. Then, if the
     * second group is non-empty, an optional title followed by each card row and its own blocked
     * footer.
     */
    private static List<AbstractModel> buildModels(Context context, List<CarteDetail> detail, Map<String, InfoCartaOutput> infoCarta) {
        List<AbstractModel> models = new ArrayList<AbstractModel>();

        // These two flags only choose the label text; the groups below come from the separate
        // collect calls.
        boolean allBlocked = CarteUtils.hasBlockedCards(detail);
        boolean allSuspended = CarteUtils.hasBlockedSuspendedCards(detail);
        String labelText = "";
        if (allBlocked && allSuspended) {
            labelText = context.getString(R.string.card_prelogin_allega_denuncia_label_1_both_suspended_blocked);
        } else if (allSuspended) {
            labelText = context.getString(R.string.card_prelogin_allega_denuncia_label_1_all_suspended);
        } else if (allBlocked) {
            labelText = context.getString(R.string.card_prelogin_allega_denuncia_label_1_all_blocked);
        }
        // Added even when neither flag is set, in which case the label text is empty.
        models.add(new ModelLabel(labelText));

        List<CarteDetail> suspendedCards = CarteUtils.collectBlockedSuspendedCards(detail);
        List<CarteDetail> blockedCards = CarteUtils.collectBlockedCards(detail);

        //TROVATE CARTE BLOCCATE
        if (!suspendedCards.isEmpty()) {
            // SOLO SE ESISTONO SIA CARTE BLOCCATE CHE CHIUSE, VISUALIZZA L'HEADER DI LIST
            if (!blockedCards.isEmpty()) {
                // Group titles appear only when both groups are non-empty; a list with a single
                // group has no title rows.
                models.add(new ModelTitle(context.getString(R.string.carte_prelogin_allega_denuncia_item_title_suspended)));
            }
            List<CardModelCheckable> cardModels = buildCheckables(suspendedCards, infoCarta);
            for (CardModelCheckable card : cardModels) {
                models.add(new ModelItem(card));
            }
            // buildModels adds at most one suspended footer, which is why findSuspendedFooter can
            // stop at the first match.
            models.add(new ModelSuspendedFooter());
        }

        //TROVATE CARTE CHIUSE
        if (!blockedCards.isEmpty()) {
            // SOLO SE ESISTONO SIA CARTE BLOCCATE CHE CHIUSE, VISUALIZZA L'HEADER DI LIST
            if (!suspendedCards.isEmpty()) {
                models.add(new ModelTitle(context.getString(R.string.carte_prelogin_allega_denuncia_item_title_blocked)));
            }
            List<CardModelCheckable> cardModels = buildCheckables(blockedCards, infoCarta);
            for (CardModelCheckable card : cardModels) {
                models.add(new ModelItem(card));
                // getDataBlocco is read as epoch milliseconds, and getStato supplies the code that
                // bindBlockedFooter maps to a suffix.
                models.add(new ModelBlockedFooter(card.getInfoCarta().getStato(), new Date(card.getInfoCarta().getDataBlocco().longValue())));
            }

        }
        return models;
    }

    /**
     * Wraps each card with its info looked up by PAN and starts every card ticked. The map needs
     * an entry for each card's PAN, since bindItem, buildModels and collectCheckedCards all read
     * from that info object.
     */
    private static List<CardModelCheckable> buildCheckables(List<CarteDetail> detail, Map<String, InfoCartaOutput> infoCarta) {
        List<CardModelCheckable> list = new ArrayList<CardModelCheckable>();
        for (CarteDetail card : detail) {
            CardModelCheckable model = new CardModelCheckable();
            model.setDetail(card);
            model.setInfoCarta(infoCarta.get(card.getPan()));
            model.setChecked(true);
            list.add(model);
        }
        return list;
    }

    /**
     * Linear scan that returns the first suspended footer or null.
     */
    private ModelSuspendedFooter findSuspendedFooter() {
        for (AbstractModel model : models) {
            if (model.type == ITEM_TYPE_SUSPENDED_FOOTER) {
                return (ModelSuspendedFooter) model;
            }
        }
        return null;
    }

    /**
     * Base row model. Every subclass constructor sets type to one of the view-type constants, and
     * getItemViewType returns it.
     */
    public static abstract class AbstractModel {

        int type;

    }

    public static class ModelLabel extends AbstractModel {

        String text;

        public ModelLabel(String text) {
            this.type = ITEM_TYPE_LABEL;
            this.text = text;
        }

    }

    public static class ModelTitle extends AbstractModel {

        String title;

        public ModelTitle(String title) {
            this.type = ITEM_TYPE_HEADER;
            this.title = title;
        }

    }

    public static class ModelItem extends AbstractModel {

        CardModelCheckable checkable;

        public ModelItem(CardModelCheckable checkable) {
            this.type = ITEM_TYPE_ITEM;
            this.checkable = checkable;
        }
    }

    /**
     * reason stays null until the spinner reports a selection; date defaults to the time of
     * construction.
     */
    public static class ModelSuspendedFooter extends AbstractModel {

        String reason;
        Date date;

        public ModelSuspendedFooter() {
            this.type = ITEM_TYPE_SUSPENDED_FOOTER;
            this.date = new Date();
        }

    }

    /**
     * Holds one card's status code and block date for its read-only footer row.
     */
    public static class ModelBlockedFooter extends AbstractModel {

        String reason;
        Date date;

        public ModelBlockedFooter(String reason, Date date) {
            this.type = ITEM_TYPE_BLOCKED_FOOTER;
            this.reason = reason;
            this.date = date;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup container;
        private ImageView image;
        private TextView line1;
        private TextView tipologia;
        private TextView line3;
        private CheckBox checkBox;

        public ItemViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.content_container);
            checkBox = (CheckBox) view.findViewById(R.id.card_is_checked);
            image = (ImageView) view.findViewById(R.id.card_image);
            line1 = (TextView) view.findViewById(R.id.card_detail_line_1);
            tipologia = (TextView) view.findViewById(R.id.card_tipologia);
            line3 = (TextView) view.findViewById(R.id.card_detail_line_3);
        }
    }

    public static class SuspendedFooterViewHolder extends RecyclerView.ViewHolder {

        private LabelledComponent reasonField;
        private LabelledComponent dateField;

        public SuspendedFooterViewHolder(View view) {
            super(view);
            reasonField = (LabelledComponent) view.findViewById(R.id.motivazione_spinner);
            dateField = (LabelledComponent) view.findViewById(R.id.data_edittext);
        }
    }

    public static class BlockedFooterViewHolder extends RecyclerView.ViewHolder {

        LabelledComponent reasonField;
        LabelledComponent dateField;

        public BlockedFooterViewHolder(View view) {
            super(view);
            reasonField = (LabelledComponent) view.findViewById(R.id.card_allega_denuncia_prelogin_motivazione);
            dateField = (LabelledComponent) view.findViewById(R.id.card_allega_denuncia_prelogin_data);
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public LabelViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_header);
        }
    }

    /**
     * Mutable per-card state shared by the card row and collectCheckedCards; the checkbox listener
     * writes checked and collectCheckedCards reads it.
     */
    public static class CardModelCheckable {

        private InfoCartaOutput infoCarta;
        private CarteDetail detail;
        private boolean checked;

        public InfoCartaOutput getInfoCarta() {
            return infoCarta;
        }

        public void setInfoCarta(InfoCartaOutput infoCarta) {
            this.infoCarta = infoCarta;
        }

        public CarteDetail getDetail() {
            return detail;
        }

        public void setDetail(CarteDetail detail) {
            this.detail = detail;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    /**
     * Receives the ticked cards split by status code, plus the reason taken from the suspended
     * footer, or "BL" when there is none.
     */
    public interface CarteAllegaDenunciaPreloginAdapterListener {

        void onCardsSelected(List<CardModelCheckable> suspended, List<CardModelCheckable> blocked, String suspendedReason);
    }

}
