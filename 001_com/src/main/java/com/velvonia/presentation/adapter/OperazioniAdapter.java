/*
 * Feeds a RecyclerView one mixed list in which each entry is an ItemWrapper pairing a payload with
 * a view-type tag. getItemViewType reads that tag, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the payload to the type that tag implies before filling
 * the row. The rows cover payments, section headers, an incomes-versus-expenses bar, goal rows, an
 * error text and a caller-supplied footer. Row taps go to listeners set through setters: a detail
 * listener for payments, an action listener for goal rows, and one static listener shared by all
 * adapter instances. The caller's list is held by reference and changed in place by the add,
 * remove and footer methods.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.adapter.smartsave.Plant;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.utils.OperazioniTranslator;
import com.velvonia.presentation.views.IspFontIcon;
import com.velvonia.presentation.views.PfmVirtualGoalProgressView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class OperazioniAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type tags. Each ItemWrapper carries one, and the switch in onCreateViewHolder maps it
     * to a layout and a holder class. They are distinct constants, not positions, and any other
     * value makes onCreateViewHolder throw IllegalArgumentException.
     */
    private static final int VIEW_TYPE_DATA = 1001;
    private static final int VIEW_TYPE_FOOTER = 1002;
    private static final int VIEW_TYPE_HEADER = 1003;
    private static final int VIEW_TYPE_INCOMINGS = 1004;
    private static final int VIEW_TYPE_PFM_GOAL = 1011;
    private static final int VIEW_TYPE_PFM_REAL_GOAL = 1014;
    private static final int VIEW_TYPE_PFM_GOALS_HEADER = 1010;
    private static final int VIEW_TYPE_PFM_GOALS_PROGRESS = 1013;
    private static final int VIEW_TYPE_PFM_GOAL_FOOTER = 1012;
    private static final int VIEW_TYPE_PFM_ERROR = 1015;
    private static final int VIEW_TYPE_PFM_LE_MIE_SPESE_ITEM = 1016;
    private static final int VIEW_TYPE_PFM_LE_MIE_SPESE_HEADER = 1017;

    /**
     * Optional receiver for goal-section events: the add-goals tap in the goals header, a tap on a
     * goal row and a tap on the goal footer. Every use checks it for null, so an unset listener
     * just swallows those taps.
     */
    private PfmGoalsListContracts.FragmentActionListener actionListener;
    private static final String TAG = OperazioniAdapter.class.getSimpleName();

    /**
     * View supplied through setFooterView. It is not inflated here but reused as the itemView of
     * FooterViewHolder, so it has to be set before a footer entry is laid out.
     */
    private View footerView;

    private Resources resources;

    /**
     * The same list object the caller passed in. addItem, addItems, removeItem and setFooterView
     * change it in place, so the caller sees every change.
     */
    private List<ItemWrapper> items;

    private Context context;

    /**
     * Null until the first setFooterView call, after which its presence means a footer entry has
     * already been appended.
     */
    private MockPayment mockPayment;
    /**
     * Formats goal amounts with exactly two fraction digits and grouping separators in the default
     * locale. For example, 1234.5 becomes "1,234.50" under an English default locale.
     */
    private DecimalFormat amountFormat;

    /**
     * Search term whose first case-insensitive match in a payment's place text and account line is
     * set in the medium font. Null or empty turns highlighting off.
     */
    private String highlightText;
    /**
     * When false, the incomes/expenses row still draws its proportional bar but leaves both amount
     * texts empty. It starts false, and a change takes effect on the next bind.
     */
    private boolean showAmounts;

    public void setShowAmounts(boolean showAmounts) {
        this.showAmounts = showAmounts;
    }

    /**
     * Payload plus view tag. Because onBindViewHolder casts by tag, the payload must fit it: a
     * Payment for data rows; a String for headers and errors; Pair<BigDecimal, BigDecimal> for the
     * spese item; Pair<String, String> for incomings; Pair<String, Boolean> for the goals header;
     * a LifeGoal for goal rows. A mismatch fails with ClassCastException during binding.
     */
    public static class ItemWrapper<T> {
        T payload;
        int viewType;

        public ItemWrapper(T payload, int viewType) {
            this.payload = payload;
            this.viewType = viewType;
        }

        public T getPayload() {
            return payload;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * Reads the two number prefixes from resources once and sets up amountFormat. The list is kept
     * by reference, and highlightText may be null or empty to turn highlighting off.
     */
    public OperazioniAdapter(Resources resources, List<ItemWrapper> items, Context context, String highlightText) {
        this.resources = resources;
        this.items = items;
        this.contoPrefix = resources.getString(R.string.conto_numero_carosello);
        this.cartaPrefix = resources.getString(R.string.carta_numero_carosello);
        this.emptyText = "";
        this.context = context;

        amountFormat = new DecimalFormat();
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setGroupingUsed(true);

        this.highlightText = highlightText;
    }

    /**
     * The prefixes are prepended to a card or account number in the payment type line. emptyText
     * is the placeholder used when no number can be shown, and onBindViewHolder also compares
     * against it to turn highlighting off.
     */
    private final String contoPrefix;
    private final String cartaPrefix;
    private final String emptyText;


    /**
     * Converts an operations-list service payload into Payment objects by delegating to
     * OperazioniTranslator. The categorizer variant below does the same for cluster payloads.
     */
    public static List<Payment> getPaymentsFromOperations(Context context, ResponseGetListaOperazioniPayload payload, List<String> listIstitutiDonazione) {
        return OperazioniTranslator.translateOperazioni(context, payload, listIstitutiDonazione);
    }

    public static List<Payment> getPaymentsFromCategorizer(Context context, ResponseCategorizerPayload payload, List<String> listIstitutiDonazione) {
        return OperazioniTranslator.translateClusters(context, payload, listIstitutiDonazione);
    }

    /**
     * Stores the footer view and, only on the first call, appends a VIEW_TYPE_FOOTER entry to the
     * end of items. Later calls just replace the stored view and do not add a second entry. No
     * change notification is sent here.
     */
    public void setFooterView(View view) {
        this.footerView = view;
        if (mockPayment == null) {
            mockPayment = new MockPayment();
            ItemWrapper<MockPayment> iw = new ItemWrapper<MockPayment>(new MockPayment(), VIEW_TYPE_FOOTER);
            items.add(iw);
        }
    }

    /**
     * Reads directly from the list with no bounds check, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public ItemWrapper getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * Each case inflates with attachToRoot false because RecyclerView attaches the row itself. The
     * footer case reuses footerView instead, and the data case also installs the tap listener once
     * per holder rather than once per bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        switch (viewType) {
            case VIEW_TYPE_DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_operazioni_pfm, parent, false);
                viewHolder = new ViewHolder(v);
                // Final copy so the anonymous listener can read the holder's position field at tap
                // time. onBindViewHolder rewrites that field, so a recycled holder reports the
                // entry it currently shows.
                final ViewHolder finalViewHolder = (ViewHolder) viewHolder;

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A tap that arrives while the row is non-clickable is ignored. The row is
                        // re-enabled 600 ms later, so two taps within that window open the detail
                        // only once.
                        if (v.isClickable()) {
                            // disable the row briefly to avoid double taps
                            v.setClickable(false);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setClickable(true);
                                }
                            }, 600L);

                            // The cast to Payment holds because only VIEW_TYPE_DATA holders get
                            // this listener, and those are bound only to Payment payloads.
                            if (dettaglioListener != null)
                                dettaglioListener.onDettaglioOperazione((Payment) items.get(finalViewHolder.position).getPayload());
                        }
                    }
                });
                break;
            case VIEW_TYPE_FOOTER:
                viewHolder = new FooterViewHolder(footerView);
                break;
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_section_header, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;

            case VIEW_TYPE_PFM_LE_MIE_SPESE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_section_header, parent, false);
                // The content description goes on the inflated header root so screen readers
                // announce the section title for the whole row.
                v.setContentDescription(context.getString(R.string.my_month_expenses));
                viewHolder = new PfmLeMieSpeseHeaderViewHolder(v);
                break;

            case VIEW_TYPE_PFM_LE_MIE_SPESE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_le_mie_spese_section, parent, false);
                viewHolder = new PfmLeMieSpeseItemViewHolder(v);
                break;
            case VIEW_TYPE_INCOMINGS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_incomings_section, parent, false);
                viewHolder = new IncomingsViewHolder(v);
                break;
            case VIEW_TYPE_PFM_GOALS_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_goals_section_header, parent, false);
                // As with the spese header, the section title is exposed to accessibility on the
                // header root.
                v.setContentDescription(context.getString(R.string.pfm_title_my_goals));

                viewHolder = new PfmHeaderViewHolder(v);
                break;
            case VIEW_TYPE_PFM_GOALS_PROGRESS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_goal_list_progressview, parent, false);
                viewHolder = new PfmProgressViewHolder(v);
                break;
            case VIEW_TYPE_PFM_GOAL_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_goal_list_footer, parent, false);
                viewHolder = new PfmFooterViewHolder(v);
                break;
            case VIEW_TYPE_PFM_REAL_GOAL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_real_goal_item, parent, false);
                // Real and virtual goals share one holder class. The boolean picks which views it
                // looks up: a plant image for real goals, a progress view for virtual ones.
                viewHolder = new PfmItemViewHolder(v, true);
                break;
            case VIEW_TYPE_PFM_GOAL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_virtual_goal_item, parent, false);
                viewHolder = new PfmItemViewHolder(v, false);
                break;
            case VIEW_TYPE_PFM_ERROR:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_goal_list_errorview, parent, false);
                viewHolder = new PfmErrorViewHolder(v);
                break;
            default:
                throw new IllegalArgumentException("No valid viewhoder type");
        }
        return viewHolder;
    }

    /**
     * Indices at or beyond the current size are ignored, while a negative index reaches the list
     * and throws. No change notification is sent.
     */
    public void removeItem(int index) {
        if (items.size() > index) {
            items.remove(index);
        }
    }

    /**
     * Appends after any footer entry already present, then rebinds every visible row through
     * notifyDataSetChanged.
     */
    public void addItems(List<ItemWrapper> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Same as addItems for a single entry: it lands at the end, after any footer, followed by a
     * full data-set refresh.
     */
    public void addItem(ItemWrapper item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the position's tag. Each branch casts the holder and the payload to the
        // types that onCreateViewHolder and ItemWrapper pair with that tag. The progress tag binds
        // nothing.
        if (getItemViewType(position) == VIEW_TYPE_DATA) {

            ViewHolder viewHolder = (ViewHolder) holder;
            Payment mItem = (Payment) getItem(position).getPayload();

            // Saved so the tap listener created in onCreateViewHolder can find this row's Payment.
            viewHolder.position = position;

            // Both branches set a color because holders are recycled; setting only one would leave
            // a previous row's background behind.
            if (mItem.isHighlined())
                viewHolder.backgroundLayout.setBackgroundColor(resources.getColor(R.color.gray_extra_F8F8F8));
            else
                viewHolder.backgroundLayout.setBackgroundColor(resources.getColor(R.color.white_main_FFFFFF));

            // Shows the today or yesterday label when those apply, and otherwise the formatted
            // date in upper case. A date of 0 means no date: the text becomes INVISIBLE, keeping
            // its space, instead of GONE.
            if (mItem.isToday()) {
                viewHolder.dateText.setVisibility(View.VISIBLE);
                viewHolder.dateText.setText(resources.getString(R.string.oggi));
            } else if (mItem.isYesterday()) {
                viewHolder.dateText.setVisibility(View.VISIBLE);
                viewHolder.dateText.setText(resources.getString(R.string.ieri));
            } else {
                viewHolder.dateText.setVisibility(mItem.getDate() != 0 ? View.VISIBLE : View.INVISIBLE);
                if (mItem.getDate() != 0)
                    viewHolder.dateText.setText(DateUtils.formatDateWithDefaultZone(mItem.getDate(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
            }

            // Falls back to the extended description when the place name is null or blank.
            String whereText = StringUtils.isBlank(mItem.getWhere()) ? mItem.getDescrizioneEstesa() : mItem.getWhere();

            setHighlightedText(viewHolder.whereText, whereText, highlightText);

            // A blank quantity hides the amount and clears its description. Exactly "0" hides the
            // amount text but still sets its spoken description; other strings such as "0.00" are
            // shown.
            if (!StringUtils.isBlank(mItem.getQuantity())) {

                if (mItem.getQuantity().equals("0")) {
                    viewHolder.quantityText.setVisibility(View.GONE);
                } else {
                    viewHolder.quantityText.setVisibility(View.VISIBLE);
                    viewHolder.quantityText.setText(CurrencyUtils.formatSpannableSymbolAfterWithContext(viewHolder.quantityText.getContext(), mItem.getQuantity(), mItem.getQuantityDivisa()));
                }

                viewHolder.quantityText.setContentDescription(AccessibilityUtils.formatAmount(mItem.getQuantity(), mItem.getQuantityDivisa()));

            } else {
                viewHolder.quantityText.setVisibility(View.GONE);
                viewHolder.quantityText.setContentDescription(null);
            }

            String numeroCarta = null;
            String typeText;
            String typeContDescr;

            // A non-blank account alias wins. Otherwise a card number is used as is, while an
            // account number first has its prefix removed by IlMioProfiloUtils.stripPrefix.
            if (!StringUtils.isBlank(mItem.getAliasConto())) {
                typeText = mItem.getAliasConto();
                typeContDescr = typeText;
            } else {
                if (mItem.isCarta()) {
                    numeroCarta = mItem.getNumeroConto();
                } else {
                    numeroCarta = IlMioProfiloUtils.stripPrefix(mItem.getNumeroConto());
                }

                // A missing number, or one shorter than four characters, gives the empty
                // placeholder for both the visible text and the spoken text.
                if ((numeroCarta == null) || (numeroCarta.length() < 4)) {
                    typeText = this.emptyText ;
                    typeContDescr = this.emptyText ;
                } else if (mItem.isCarta()) {
                    typeText = cartaPrefix + numeroCarta;
                    typeContDescr = cartaPrefix + AccessibilityUtils.spellOut(numeroCarta);
                } else {
                    // Inserts a slash after the first four characters. For "12345678", the
                    // substring "1234" is replaced by "1234/", giving contoPrefix + "1234/5678".
                    // The spoken version spells out the number without the slash.
                    typeText = contoPrefix + numeroCarta.replaceFirst(numeroCarta.substring(0, 4), numeroCarta.substring(0, 4) + "/");
                    typeContDescr = contoPrefix + AccessibilityUtils.spellOut(numeroCarta);
                }
            }

            // Passing null as the highlight term stops the placeholder from being searched.
            setHighlightedText(viewHolder.typeText, typeText, typeText.equals(this.emptyText) ? null : highlightText);

            viewHolder.typeText.setContentDescription(typeContDescr);

            // The icon glyph comes from the payment's category id and is always drawn orange
            // inside an orange-bordered white circle.
            viewHolder.paymentIcon.setIcon(FontDrawableIconSet.fromCategoryId(mItem.getIconResource()));
            viewHolder.paymentIcon.setVisibility(View.VISIBLE);
            viewHolder.paymentIcon.setIconColor(R.color.orange_main_FA9600);
            viewHolder.paymentIcon.setIconCircle(true, R.color.orange_main_FCCC7B, R.color.white_main_FFFFFF, 1);

            if (mItem.isContabilizzato()) {
                viewHolder.nonContabilizzatoText.setVisibility(View.GONE);
            } else {
                viewHolder.nonContabilizzatoText.setVisibility(View.VISIBLE);
            }

            //start da addebitare

            if (mItem != null && mItem.getRemoteOperazione() != null &&
                    mItem.getRemoteOperazione().getContabilizzato()) {
                // For a remote operation marked as booked, the label appears with fixed text and
                // color only when IsDaAddebitare is true, and is hidden otherwise. In every other
                // case the not-booked label is shown in blue. Every branch of this block sets the
                // visibility.
                if (mItem.getRemoteOperazione().IsDaAddebitare()) {
                    viewHolder.nonContabilizzatoText.setText("DA ADDEBITARE");
                    viewHolder.nonContabilizzatoText.setTextColor(Color.parseColor("#C72665"));
                    viewHolder.nonContabilizzatoText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nonContabilizzatoText.setVisibility(View.GONE);
                }
            } else {

                viewHolder.nonContabilizzatoText.setText("NON CONTABILIZZATO");
                viewHolder.nonContabilizzatoText.setTextColor(context.getResources().getColor(R.color.blue_secondary_0096C8));
                viewHolder.nonContabilizzatoText.setVisibility(View.VISIBLE);

            }

            //end da addebitare


            if (mItem.isOffersAvailable()) {
                // Visibility is set in both branches so a recycled row does not keep another
                // payment's offers badge.
                viewHolder.offersContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.offersContainer.setVisibility(View.GONE);
            }

            viewHolder.accessibilityItem.setContentDescription(viewHolder.accessibilityItem.getContext().getString(R.string.apri_dettaglio));

        } else if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            String text = (String) getItem(position).getPayload();

            viewHolder.labelText.setText(text);
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_LE_MIE_SPESE_ITEM) {
            PfmLeMieSpeseItemViewHolder viewHolder = (PfmLeMieSpeseItemViewHolder) holder;
            // The payload's first value is incomes and its second is expenses. The bar weights are
            // each value's share of the sum of their absolute values, so the signs do not affect
            // the split.
            Pair<BigDecimal, BigDecimal> payload = (Pair<BigDecimal, BigDecimal>) getItem(position).getPayload();
            BigDecimal incoming = payload.first;
            BigDecimal expenses = payload.second;

            BigDecimal sum = incoming.abs().add(expenses.abs());
            // When both values are zero the sum is zero and divide throws ArithmeticException. The
            // catch only logs it, so the bar keeps whatever weights the layout or an earlier bind
            // left.
            try {
                // Four decimals, rounded half up. For example, 300.00 and -100.00 give a sum of
                // 400.00 and weights of 0.7500 and 0.2500.
                BigDecimal incomingPercentage = incoming.abs().divide(sum, 4, BigDecimal.ROUND_HALF_UP);
                LinearLayout.LayoutParams paramsGreen = (LinearLayout.LayoutParams) viewHolder.greenIncomesView.getLayoutParams();
                // A LinearLayout splits its free space in proportion to the weights.
                // setLayoutParams is called again so the changed weight triggers a new layout.
                paramsGreen.weight = incomingPercentage.floatValue();
                viewHolder.greenIncomesView.setLayoutParams(paramsGreen);

                BigDecimal expensesPercentage = expenses.abs().divide(sum, 4, BigDecimal.ROUND_HALF_UP);
                LinearLayout.LayoutParams paramsOrange = (LinearLayout.LayoutParams) viewHolder.orangeExpensesView.getLayoutParams();
                paramsOrange.weight = expensesPercentage.floatValue();
                viewHolder.orangeExpensesView.setLayoutParams(paramsOrange);
            } catch (Exception e) {
                LogUtils.logError(TAG, "Error: pfm_le_mie_spese compute percentage failed");
            }

            // Both amounts are rounded half-up to two decimals before Italian-locale formatting;
            // for example, 1500.456 becomes the string 1500.46. Incomes get an explicit "+", while
            // expenses keep whatever sign the value carries.
            CharSequence incomingsStr = TextUtils.concat("+", CurrencyUtils.formatSpannableSymbolAfterLocale(incoming.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Locale.ITALY));
            SpannableString expensesStr = CurrencyUtils.formatSpannableSymbolAfterLocale(expenses.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Locale.ITALY);

            // The strings are built either way, but they are only shown when showAmounts is true.
            if (this.showAmounts) {
                viewHolder.incomesAmountText.setText(incomingsStr);
                viewHolder.expensesAmountText.setText(expensesStr);
            } else {
                viewHolder.incomesAmountText.setText("");
                viewHolder.expensesAmountText.setText("");
            }
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_LE_MIE_SPESE_HEADER) {
            PfmLeMieSpeseHeaderViewHolder viewHolder = (PfmLeMieSpeseHeaderViewHolder) holder;
            String text = (String) getItem(position).getPayload();

            viewHolder.labelText.setText(text);
        } else if (getItemViewType(position) == VIEW_TYPE_INCOMINGS) {
            IncomingsViewHolder viewHolder = (IncomingsViewHolder) holder;
            // The first value of the pair goes to the subtitle label and the second to the
            // right-hand label.
            Pair<String, String> payload = (Pair<String, String>) getItem(position).getPayload();
            String leftText = payload.first;
            String rightText = payload.second;

            viewHolder.subtitleLabel.setText(leftText);
            viewHolder.rightLabel.setText(rightText);
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_GOALS_HEADER) {
            PfmHeaderViewHolder viewHolder = (PfmHeaderViewHolder) holder;
            // The first value is the section title. bind receives the Boolean as well but only
            // sets the title.
            Pair<String, Boolean> payload = (Pair<String, Boolean>) getItem(position).getPayload();
            viewHolder.bind(payload.first, payload.second);
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_GOAL_FOOTER) {
            PfmFooterViewHolder viewHolder = (PfmFooterViewHolder) holder;
            String text = (String) getItem(position).getPayload();

        } else if (getItemViewType(position) == VIEW_TYPE_PFM_GOAL) {
            // Both goal tags pass the adapter position so bind can look at the following entry to
            // decide the month badge.
            PfmItemViewHolder viewHolder = (PfmItemViewHolder) holder;
            viewHolder.bind((LifeGoal) getItem(position).getPayload(), position);
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_REAL_GOAL) {
            PfmItemViewHolder viewHolder = (PfmItemViewHolder) holder;
            viewHolder.bind((LifeGoal) getItem(position).getPayload(), position);
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_GOALS_PROGRESS) {
        } else if (getItemViewType(position) == VIEW_TYPE_PFM_ERROR) {
            PfmErrorViewHolder viewHolder = (PfmErrorViewHolder) holder;
            // The String payload is shown as is in the error text view.
            viewHolder.setError((String) getItem(position).getPayload());
        }


    }

    /**
     * Lower-cases both strings with the Italian locale and bolds only the first match in the
     * medium font. For example, "Supermercato Roma" with "roma" gives a match at index 13 and a
     * span over 13..17. With no match the text is set unstyled, and an empty term skips the search
     * entirely.
     */
    private void setHighlightedText(TextView tv, String textToBold, String textToHighlight) {
        if (!TextUtils.isEmpty(textToHighlight)) {
            Spannable raw = new SpannableString(textToBold);
            CalligraphyTypefaceSpan medium = new CalligraphyTypefaceSpan(TypefaceUtils.load(tv.getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
            int i = textToBold.toLowerCase(Locale.ITALIAN).indexOf(textToHighlight.toLowerCase(Locale.ITALIAN));
            if (i != -1) {
                raw.setSpan(medium, i, i + textToHighlight.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(raw);
        } else {
            tv.setText(textToBold);
        }
    }

    /**
     * Includes the footer entry once setFooterView has appended it.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class IncomingsViewHolder extends RecyclerView.ViewHolder {

        TextView subtitleLabel;
        TextView rightLabel;

        public IncomingsViewHolder(View itemView) {
            super(itemView);

            subtitleLabel = (TextView) itemView.findViewById(R.id.subtitle_label_text);
            rightLabel = (TextView) itemView.findViewById(R.id.right_label_text);
        }
    }

    /**
     * Holder for payment rows. position is public because onBindViewHolder writes it and the tap
     * listener built in onCreateViewHolder reads it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int position;

        private LinearLayout backgroundLayout;
        private IspFontIcon paymentIcon;
        private TextView dateText;
        private TextView whereText;
        private TextView quantityText;
        private TextView typeText;
        private TextView nonContabilizzatoText;
        private LinearLayout offersContainer;
        private View accessibilityItem;

        public ViewHolder(View itemView) {
            super(itemView);

            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.element_background);
            paymentIcon = (IspFontIcon) itemView.findViewById(R.id.icon_payment_type);
            dateText = (TextView) itemView.findViewById(R.id.date);
            whereText = (TextView) itemView.findViewById(R.id.where);
            quantityText = (TextView) itemView.findViewById(R.id.quantity);
            typeText = (TextView) itemView.findViewById(R.id.type);
            nonContabilizzatoText = (TextView) itemView.findViewById(R.id.non_contabilizzato);
            offersContainer = (LinearLayout) itemView.findViewById(R.id.offers_container);
            accessibilityItem = itemView.findViewById(R.id.accessibility_item);
        }
    }

    /**
     * Shared by the plain section header and the spese header, whose subclass hides rightButton.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView labelText;
        protected ImageView rightButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            labelText = (TextView) itemView.findViewById(R.id.label_text);
            rightButton = (ImageView) itemView.findViewById(R.id.right_button);
        }
    }

    /**
     * Wraps the caller's footer view unchanged; onBindViewHolder has no branch for footers.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty Payment subclass used as the payload of the footer entry, which is never bound.
     */
    private static class MockPayment extends Payment {
    }

    private DettaglioOperazioneListener dettaglioListener;

    public void setActionListener(PfmGoalsListContracts.FragmentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDettaglioListener(DettaglioOperazioneListener listener) {
        this.dettaglioListener = listener;
    }

    /**
     * Receives the Payment of a tapped data row, at most once per 600 ms per row.
     */
    public interface DettaglioOperazioneListener {
        void onDettaglioOperazione(Payment payment);
    }

    /**
     * Inner class so the add-goals tap can reach the adapter's actionListener. The tap is wired
     * once at creation, not on each bind.
     */
    public class PfmHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText;
        private TextView addGoalsText;
        private View toolbarView;

        public PfmHeaderViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.label_text);
            addGoalsText = (TextView) itemView.findViewById(R.id.tv_addgoals);
            toolbarView = itemView.findViewById(R.id.toolbar_addgoals);
            addGoalsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null)
                        actionListener.onGoalListAction();
                }
            });
        }

        public void bind(String title, boolean showAdd) {
            labelText.setText(title);
        }
    }

    /**
     * Inner class so bind can use amountFormat, actionListener and the neighbouring list entries.
     * Real-goal and virtual-goal rows differ only in the views looked up through isRealGoal.
     */
    public class PfmItemViewHolder extends RecyclerView.ViewHolder {
        TextView goalName;
        TextView amountText;
        TextView savedAmountText;
        TextView monthBadgeText;
        ImageView plantView;
        PfmVirtualGoalProgressView progressView;
        View triangleView;
        View quantityBorder;
        View balloonFiller;
        View monthBadgeLayout;
        View rowView;
        View accessibilityItem;
        private final View achievedLayout;

        boolean isRealGoal;
        private final int borderWidth;

        public PfmItemViewHolder(View itemView, boolean isReal) {
            super(itemView);
            isRealGoal = isReal;
            borderWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    ApplicationInstance.getInstance().getResources().getDisplayMetrics()
            );

            rowView = itemView;
            goalName = (TextView) itemView.findViewById(R.id.pfm_goal_name);
            amountText = (TextView) itemView.findViewById(R.id.pfm_amount);
            savedAmountText = (TextView) itemView.findViewById(R.id.pfm_saved_amount);
            monthBadgeText = (TextView) itemView.findViewById(R.id.pfm_month_badge);
            triangleView = itemView.findViewById(R.id.pfm_view_triangle);
            quantityBorder = itemView.findViewById(R.id.layout_quantity_border);
            balloonFiller = itemView.findViewById(R.id.view_baloon_filler);
            monthBadgeLayout = itemView.findViewById(R.id.layout_month_badge);
            accessibilityItem = itemView.findViewById(R.id.accessibility_item);
            achievedLayout = itemView.findViewById(R.id.layout_achieved);

            // Only one of plantView and progressView is looked up, so the other stays null. Every
            // later use is guarded by isRealGoal. The maximum of 100 lets getIntPercentage be
            // passed straight in.
            if (isRealGoal) {
                plantView = (ImageView) itemView.findViewById(R.id.pfm_plantView);
            } else {
                progressView = (PfmVirtualGoalProgressView) itemView.findViewById(R.id.pfm_virtual_goal_progress_view);
                progressView.setMaxProgressValue(100);
            }
        }

        /**
         * mutate() gives this row its own drawable state, so recoloring one arrow does not change
         * others built from the same resource. The code assumes a layer list whose layer_rotate
         * layer wraps a shape; any other structure fails the casts.
         */
        public void setArrowColor(int viewColor) {
            Drawable d = itemView.getResources().getDrawable(R.drawable.shape_arrow_right).mutate();

            LayerDrawable layerDrawable = (LayerDrawable) d;
            RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.layer_rotate);
            GradientDrawable shapeDrawable = (GradientDrawable) rotateDrawable.getDrawable();
            shapeDrawable.setColor(viewColor);

            triangleView.setBackground(layerDrawable);
        }

        /**
         * Tints the amount border with the category color and the balloon filler white. API 21 and
         * above tint the mutated background directly; older versions wrap it with DrawableCompat
         * and set the wrapped copy back as the background.
         */
        public void setTint(int viewColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                quantityBorder.getBackground().mutate().setTint(viewColor);
                balloonFiller.getBackground().mutate().setTint(itemView.getResources().getColor(R.color.white_main_FFFFFF));
            } else {
                Drawable wrappedDrawable = DrawableCompat.wrap(quantityBorder.getBackground()).mutate();
                DrawableCompat.setTint(wrappedDrawable, viewColor);
                quantityBorder.setBackground(wrappedDrawable);
                Drawable wrappedDrawable2 = DrawableCompat.wrap(balloonFiller.getBackground()).mutate();
                DrawableCompat.setTint(wrappedDrawable2, itemView.getResources().getColor(R.color.white_main_FFFFFF));
                balloonFiller.setBackground(wrappedDrawable2);
            }
        }

        /**
         * The tap listener is rebuilt on every bind so it captures this goal, ensuring a recycled
         * row opens the goal it now shows.
         */
        public void bind(final LifeGoal goal, final int position) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.openGoal(goal);
                    }
                }
            });
            goalName.setText(goal.getName());
            amountText.setText(amountFormat.format(goal.getTargetAmount()));
            savedAmountText.setText(amountFormat.format(goal.getCurrentAmount()));
            if (!isRealGoal) {
                progressView.setProgress(goal.getIntPercentage());
            }
            Context ctx = rowView.getContext();
            if (isRealGoal) {
                // Real goals are converted to a Target so Plant can choose the drawable that
                // represents this goal.
                ResponseListTargetsPayload.Target tt = LifeGoal.convertToNttTarget(goal);
                Plant plant = new Plant(tt, ctx);
                plantView.setImageDrawable(ctx.getResources().getDrawable(plant.resolveDrawable(tt, ctx)));
            }
            // The color resource is looked up by name; category 7, for example, gives
            // "pfm_color_7". A missing name makes getIdentifier return 0, and getColor(0) then
            // throws NotFoundException, which falls back to the default category color.
            String cn = "pfm_color_" + goal.getCategoryId();

            int colorId = ctx.getResources().getIdentifier(cn, "color", ctx.getPackageName());
            try {
                int cc = ctx.getResources().getColor(colorId);
                if (!isRealGoal) {
                    progressView.setProgressColor(cc);
                }
                setArrowColor(cc);
                setTint(cc);
            } catch (Resources.NotFoundException nfe) {
                if (!isRealGoal) {
                    progressView.setProgressColor(ctx.getResources().getColor(R.color.pfm_default_category));
                }
                setArrowColor(ctx.getResources().getColor(R.color.pfm_default_category));
                setTint(ctx.getResources().getColor(R.color.pfm_default_category));
            }
            if (!isRealGoal) {
                progressView.setCategoryIcon(FontDrawableIconSet.fromCategoryId(goal.getCategoryId()));
            }

            // An achieved goal swaps the amount border for the achieved layout. Both views are set
            // each time because holders are recycled.
            if (goal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved) {
                achievedLayout.setVisibility(View.VISIBLE);
                quantityBorder.setVisibility(View.GONE);
            } else {
                achievedLayout.setVisibility(View.GONE);
                quantityBorder.setVisibility(View.VISIBLE);
            }

            // Only set when the next entry exists and carries a LifeGoal, so the last goal before
            // a footer or another row type never shows a month badge.
            LifeGoal nextGoal = null;

            if ((getItemCount() > (position + 1)) && (getItem(position + 1).getPayload() instanceof LifeGoal)) {
                nextGoal = (LifeGoal) getItem(position + 1).getPayload();
            }

            // A goal due today that is not expired shows the today label. Otherwise the badge
            // marks a boundary with the next goal. The same year and month hides the badge. The
            // same year with a different month shows the next goal's month name, so a March goal
            // followed by a May goal shows May. A later year shows that year as a number, and an
            // earlier year hides the badge.
            if (goal.isToday() && (goal.getLifeGoalStatus() != LifeGoal.LifeGoalStatuses.Expired)) {
                monthBadgeLayout.setVisibility(View.VISIBLE);
                monthBadgeText.setText(ctx.getString(R.string.oggi));
            } else if ((nextGoal != null) && ((position >= 0) && ((position + 1) < getItemCount()))) {
                Calendar currentMonth = Calendar.getInstance();
                currentMonth.setTimeInMillis(goal.getTargetDate());
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.setTimeInMillis(nextGoal.getTargetDate());
                int currentYear = currentMonth.get(Calendar.YEAR);
                int nextYear = nextMonth.get(Calendar.YEAR);
                int currentMon = currentMonth.get(Calendar.MONTH);
                int nextMon = nextMonth.get(Calendar.MONTH);
                if (currentYear == nextYear) {
                    if (currentMon == nextMon) {
                        monthBadgeLayout.setVisibility(View.GONE);
                    } else {
                        // next month is text to display
                        monthBadgeLayout.setVisibility(View.VISIBLE);
                        // Uses the full month name in the device's default locale.
                        monthBadgeText.setText(new SimpleDateFormat("MMMM").format(nextMonth.getTime()));
                    }
                } else if (currentYear < nextYear) {
                    monthBadgeLayout.setVisibility(View.VISIBLE);
                    monthBadgeText.setText(Integer.toString(nextYear));
                } else {
                    monthBadgeLayout.setVisibility(View.GONE);
                }
            } else {
                monthBadgeLayout.setVisibility(View.GONE);
            }

            // LOLLIPOP_MR1 is API 22, so this description is set only from API 23 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                accessibilityItem.setContentDescription(itemView.getContext().getString(R.string.pfm_accessibility_list_item_tap));
            }
        }
    }

    /**
     * Shows the String payload of a VIEW_TYPE_PFM_ERROR entry.
     */
    public class PfmErrorViewHolder extends RecyclerView.ViewHolder {

        private TextView errorText;

        public PfmErrorViewHolder(View itemView) {
            super(itemView);
            errorText = (TextView) itemView.findViewById(R.id.pfm_goal_list_error_text_view);
        }

        public void setError(String error) {
            errorText.setText(error);
        }
    }

    /**
     * Holder for the goal progress row. Its layout needs no data, so onBindViewHolder does nothing
     * for this tag.
     */
    public class PfmProgressViewHolder extends RecyclerView.ViewHolder {
        public PfmProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A tap anywhere on the goal footer asks the action listener to load the goal list. The
     * listener is checked for null at tap time.
     */
    public class PfmFooterViewHolder extends RecyclerView.ViewHolder {
        public PfmFooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null)
                        actionListener.loadGoalList();
                }
            });
        }
    }


    /**
     * Static, so it is shared by every adapter instance, and setSharedClickListener on any
     * instance replaces it for all of them. It is static because the static holder below cannot
     * reach instance fields.
     */
    private static OnPfmLeMieSpeseClickListener sharedClickListener;

    /**
     * Static holder for the incomes-versus-expenses bar. The whole row is its own tap target and
     * forwards the tapped view to the shared listener.
     */
    public static class PfmLeMieSpeseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView incomesAmountText;
        private TextView expensesAmountText;
        private View greenIncomesView;
        private View orangeExpensesView;

        public PfmLeMieSpeseItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            incomesAmountText = (TextView) itemView.findViewById(R.id.pfm_le_mie_spese_incomes_amount);
            expensesAmountText = (TextView) itemView.findViewById(R.id.pfm_le_mie_spese_expenses_amount);
            greenIncomesView = itemView.findViewById(R.id.pfm_le_mie_spese_green_incomes);
            orangeExpensesView = itemView.findViewById(R.id.pfm_le_mie_spese_orange_expenses);
        }

        @Override
        public void onClick(View v) {
            OperazioniAdapter.sharedClickListener.onPfmLeMieSpeseClick(v);
        }
    }

    /**
     * Spese section header: the same layout as the plain header, with the right button always
     * hidden.
     */
    public static class PfmLeMieSpeseHeaderViewHolder extends HeaderViewHolder {
        public PfmLeMieSpeseHeaderViewHolder(View itemView) {
            super(itemView);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * An instance method that writes the static field, so the listener set here also serves rows
     * created by other adapters.
     */
    public void setSharedClickListener(OnPfmLeMieSpeseClickListener listener) {
        OperazioniAdapter.sharedClickListener = listener;
    }

    public interface OnPfmLeMieSpeseClickListener {
        void onPfmLeMieSpeseClick(View view);
    }

    public static class PfmViewHolder extends IncomingsViewHolder {

        protected PfmViewHolder() {
            super(null);
        }
    }
}
