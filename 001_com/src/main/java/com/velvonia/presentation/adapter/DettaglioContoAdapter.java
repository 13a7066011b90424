/*
 * Turns the account list from a views response into DettaglioContoItem rows and shows one
 * ViewPager page per row, with account name, balance, optional moneybox and smartsave totals, an
 * IBAN share control and click callbacks. createItems is static and depends only on the response,
 * the session context and stored settings. While it builds rows it also writes account names into
 * the MoneyBoxAccountUtils and SmartsaveAccountUtils singletons and into stored moneybox and
 * smartsave settings. The adapter then renders those rows in instantiateItem, reading the
 * balanceVisible and moneyboxVisible flags. Changing either flag through its setter calls
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE every page is rebuilt.
 * Taps go out through DettaglioContoListener, except IBAN taps, which the adapter handles itself
 * with a share chooser.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the IBAN text and share icon, whose tags carry the IBAN
 * that onClick shares.
 */
public class DettaglioContoAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Kept by reference exactly as passed to the constructor; getCount and instantiateItem read it
     * by position, while itemsById is filled from it only once, in the constructor.
     */
    private List<DettaglioContoItem> items;
    private DettaglioContoListener listener;
    /**
     * Reassigned on every instantiateItem call, so this field and smartsaveContainer hold the
     * containers of the most recently created page, not of any fixed position.
     */
    private LinearLayout moneyboxContainer;
    /**
     * Read while each page is built to show or hide its moneybox row; starts false, so moneybox
     * stays hidden until setMoneyboxVisible(true) is called.
     */
    private boolean moneyboxVisible = false;
    private LinearLayout smartsaveContainer;
    private boolean enabled = true;
    /**
     * Used by shareText to resolve the share subject and to start the chooser.
     */
    private Context context;
    /**
     * Index from item id to item, built in the constructor; with duplicate ids the later item in
     * the list replaces the earlier one here.
     */
    private Map<String, DettaglioContoItem> itemsById = new HashMap<>();
    /**
     * When false, which is the default, pages show fixed hidden-balance text instead of amounts;
     * see setBalanceVisible.
     */
    private boolean balanceVisible = false;
    /**
     * Text sizes in pixels, resolved once in the constructor and applied with COMPLEX_UNIT_PX so
     * no further scaling happens: the largest for a shown balance, L for a spent total, M for a
     * hidden or missing balance, S for a missing spent total.
     */
    private final int textSizeXxxl;
    private final int textSizeL;
    private final int textSizeS;
    private final int textSizeM;

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<DettaglioContoItem> getItems() {
        return items;
    }

    /**
     * Direct lookup in itemsById; returns null for an unknown id and only sees items that were
     * present when the adapter was constructed.
     */
    public DettaglioContoItem getItemById(String itemId) {
        return itemsById.get(itemId);
    }

    /**
     * Scans all indexed items for a matching subRapportoId and returns the first hit. HashMap
     * iteration order is unspecified, so if several items share a sub id, which one comes back is
     * not fixed. Null or empty input returns null without scanning.
     */
    public DettaglioContoItem findItemBySubId(String subId) {
        if (StringUtils.isEmpty(subId)) {
            return null;
        }
        for (DettaglioContoItem item : itemsById.values()) {
            if (subId.equals(item.subRapportoId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Plain data holder for one page. Package-visible fields are written directly by createItems
     * and read directly by instantiateItem; balanceCurrency and spentCurrency default to EUR and
     * are passed to CurrencyUtils when amounts are formatted.
     */
    public static class DettaglioContoItem {
        private String id;
        private String accountName;
        private String subRapportoId;
        String balance;
        String spentTotal;
        String balanceCurrency = "EUR";
        String spentCurrency = "EUR";
        String iban;
        private String label;
        private String cardName;
        /**
         * Copied from the rapporto's isSetefiCartaSi flag and handed to onAccountAction when the
         * page body is tapped.
         */
        private boolean setefiCarta;
        /**
         * Plain two-decimal string such as 12.35, produced in createItems and parsed back into a
         * BigDecimal when rendered.
         */
        String moneyboxTotal;
        /**
         * Either a formatted amount with a trailing euro sign, when exactly one qualifying V
         * subordinate exists, or null; together with smartsaveVisible it selects one of the
         * smartsave display cases in instantiateItem.
         */
        String smartsaveTotal;
        /**
         * Epoch milliseconds passed to new Date when rendered; createItems never sets it, so it
         * stays null unless a caller uses setSmartsaveDate.
         */
        Long smartsaveDate;
        /**
         * Set from the first card sub-rapporto and passed to onCardClicked.
         */
        public String cardNumber;
        /**
         * True only when more than one qualifying V subordinate exists; the page then shows the
         * smartsave container without amount, date or label.
         */
        private boolean smartsaveVisible = false;

        public DettaglioContoItem(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public String getBalanceCurrency() {
            return this.balanceCurrency;
        }

        public void setBalanceCurrency(String balanceCurrency) {
            this.balanceCurrency = balanceCurrency;
        }

        public String getSpentCurrency() {
            return this.spentCurrency;
        }

        public String getIban() {
            return this.iban;
        }

        public void setIban(String iban) {
            this.iban = iban;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSubRapportoId(String subId) {
            this.subRapportoId = subId;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getAccountName() {
            return this.accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBalance() {
            return this.balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setSpentTotal(String spentTotal) {
            this.spentTotal = spentTotal;
        }

        public String getMoneyboxTotal() {
            return moneyboxTotal;
        }

        public void setMoneyboxTotal(String moneyboxTotal) {
            this.moneyboxTotal = moneyboxTotal;
        }

        public String getSmartsaveTotal() {
            return this.smartsaveTotal;
        }

        public void setSmartsaveTotal(String smartsaveTotal) {
            this.smartsaveTotal = smartsaveTotal;
        }

        public Long getSmartsaveDate() {
            return smartsaveDate;
        }

        public void setSmartsaveDate(Long smartsaveDate) {
            this.smartsaveDate = smartsaveDate;
        }

        public boolean isSmartsaveVisible() {
            return smartsaveVisible;
        }

        public void setSmartsaveVisible(boolean smartsaveVisible) {
            this.smartsaveVisible = smartsaveVisible;
        }
    }

    /**
     * Callbacks fired from page taps. Set it through setListener before the moneybox, smartsave or
     * card rows can be tapped, because those handlers call it directly; only onAccountAction goes
     * through the null check in notifyListener.
     */
    public interface DettaglioContoListener {
        void onAccountAction(String accountId, boolean setefiCarta);

        void onMoneyboxClicked(String accountName);

        void onSmartsaveClicked();

        void onCardClicked(String cardNumber);
    }

    /**
     * Resolves dimension resources to pixel sizes, then indexes the given items by id. The list
     * itself is kept, not copied, so it must not be null; items added to it later are counted by
     * getCount but are absent from itemsById.
     */
    public DettaglioContoAdapter(Context context, List<DettaglioContoItem> anItems) {

        textSizeXxxl = context.getResources().getDimensionPixelSize(R.dimen.text_size_xxxl);
        textSizeL = context.getResources().getDimensionPixelSize(R.dimen.text_size_l);
        textSizeS = context.getResources().getDimensionPixelSize(R.dimen.text_size_s);
        textSizeM = context.getResources().getDimensionPixelSize(R.dimen.text_size_m);

        items = anItems;
        itemsById.clear();
        for (DettaglioContoItem i : items) {
            itemsById.put(i.getId(), i);
        }
        this.context = context;
    }

    /**
     * Builds one item per ElencoRapporti in response order; a null or empty array yields an empty
     * list. For each rapporto it derives the display name and accessibility label, the IBAN, the
     * moneybox and smartsave totals and the card name, and updates the shared account-name caches
     * and stored settings as it goes. The context is needed for the unavailable-information string
     * and for reading and saving stored settings.
     */
    public static List<DettaglioContoItem> createItems(Context context, @NonNull ResponseElencoVistePayload elencoViste) {

        List<DettaglioContoItem> itemsFromRemote = new LinkedList<>();

        ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = elencoViste.getElencoRapporti();
        if (elencoRapporti == null || elencoRapporti.length <= 0) {
            return itemsFromRemote;
        }

        ResponseElencoVistePayload.ElencoRapporti er;
        for (ResponseElencoVistePayload.ElencoRapporti rapporti : elencoRapporti) {
            er = rapporti;
            DettaglioContoItem contoItem = new DettaglioContoItem(er.getId());
            contoItem.setefiCarta = er.isSetefiCartaSi();


            if (er.isSetefiCartaSi()) {

                //sono in elencoRapporto -> carta: nickname non dovrebbe essere null ma per sicurezza preferisco controllare
                String cardNickname = er.getNickname() != null ? er.getNickname() : er.getDescrizioneCarta().trim() + " " + er.getNumeroCartaObfuscate();
                String cardNickname_accessibility = er.getNickname() != null ? er.getNickname() : er.getDescrizioneCarta().trim() + " " + AccessibilityUtils.spellOut(er.getNumeroCartaObfuscate());
                contoItem.setLabel(cardNickname_accessibility);
                // In both branches an empty name is stored as the empty string rather than null,
                // so the later contains("Conto n.") checks on the account name always have a value
                // to test.
                if (!StringUtils.isEmpty(cardNickname)) {
                    contoItem.setAccountName(cardNickname.trim());
                } else {
                    contoItem.setAccountName("");
                }

            } else {
                // Comes from the rapporto itself or, failing that, from the session context
                // rapporto with the same id; may be null.
                String accountNickname = resolveNickname(er);
                String accountName_accessibility = "";

                String numeroContoCorrente = "";

                if (er.getCoordinateDaVisualizzare() != null && !StringUtils.isEmpty(er.getCoordinateDaVisualizzare().getNumeroContoCorrente()))
                    numeroContoCorrente = er.getCoordinateDaVisualizzare().getNumeroContoCorrente();

                String contoCorrenteVisibleFormat = "";
                // Inserts a slash after the first four characters, so 12345678 becomes 1234/5678.
                // Shorter or missing numbers become the marker " - ", which isNumeroContoPresent
                // then tests for.
                if (numeroContoCorrente.length() >= 4) {
                    numeroContoCorrente = contoCorrenteVisibleFormat = numeroContoCorrente.replaceFirst(numeroContoCorrente.substring(0, 4), numeroContoCorrente.substring(0, 4) + "/");
                } else {
                    numeroContoCorrente = contoCorrenteVisibleFormat = " - ";
                }

                boolean isNumeroContoPresent = !contoCorrenteVisibleFormat.equals(" - ");

                // Name precedence is the nickname, then "Conto n." plus the slashed number, then
                // the unavailable-information string for both name and label. In the number case
                // the label spells out the number with the slash removed. Example: no nickname and
                // number 12345678 gives the name Conto n.1234/5678.
                if (!StringUtils.isEmpty(accountNickname)) {
                    accountName_accessibility = accountNickname;
                } else if (isNumeroContoPresent) {
                    accountNickname = "Conto n." + numeroContoCorrente;
                    accountName_accessibility = "Conto n." + AccessibilityUtils.spellOut(numeroContoCorrente).replace("/", "");
                } else {
                    accountName_accessibility = accountNickname = context.getString(R.string.informazione_non_disponibile);
                }

                if (!StringUtils.isEmpty(accountNickname)) {
                    contoItem.setAccountName(accountNickname.trim());
                } else {
                    contoItem.setAccountName("");
                }

                contoItem.setLabel(accountName_accessibility);

            }

            // The IBAN comes from the rapporto's own coordinates when it is non-empty. Only when
            // the coordinates object is absent does it fall back to the session context, scanning
            // every context rapporto whose id matches ignoring case; if several match, the last
            // one with an IBAN wins. Coordinates present but with an empty IBAN leave the item
            // without one.
            if (er.getCoordinateDaVisualizzare() != null && er.getCoordinateDaVisualizzare().getIban() != null && !er.getCoordinateDaVisualizzare().getIban().equals("")) {
                LogUtils.logInfo("DettaglioContoAdapter", "[FOUND in current rapporto] Setting iban to item dettaglio conto:[" + er.getCoordinateDaVisualizzare().getIban() + "]");
                contoItem.setIban(er.getCoordinateDaVisualizzare().getIban());
            } else if (er.getCoordinateDaVisualizzare() == null && SessionDataManager.getInstance() != null && SessionDataManager.getInstance().getContextPayload() != null) { //cerco l'iban nel sessionDataManager

                ContextPojoPayload serviceContext = SessionDataManager.getInstance().getContextPayload();

                for (Rapporto rapporto : serviceContext.getUser().getCustomerProfile().getListaRapporti()) {

                    if (rapporto.getIdRapporto().equalsIgnoreCase(er.getId()) &&
                            rapporto.getCoordinateDaVisualizzare() != null &&
                            rapporto.getCoordinateDaVisualizzare().getIban() != null && !rapporto.getCoordinateDaVisualizzare().getIban().equals("")) {

                        LogUtils.logInfo("DettaglioContoAdapter", "[FOUND in CONTEXT] Setting iban to item dettaglio conto:[" + rapporto.getCoordinateDaVisualizzare().getIban() + "]");
                        contoItem.setIban(rapporto.getCoordinateDaVisualizzare().getIban());
                    }
                }
            }

            //MONEYBOX ACCOUNT
            if (er.getCoordinateDaVisualizzare() != null && !StringUtils.isEmpty(er.getCoordinateDaVisualizzare().getNumeroContoCorrente())) {
                // Runs only for rapporti that have a current-account number. The number-keyed
                // MoneyBoxAccountUtils map always receives the account name. The maps keyed by
                // ABI, branch code and number joined together receive an empty string for
                // synthesized "Conto n." names, so they keep only real nicknames.
                String contoCorrente = er.getCoordinateDaVisualizzare().getNumeroContoCorrente();
                final ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();

                if (contextPayload != null && contextPayload.getUser() != null
                        && contextPayload.getUser().getCustomerProfile() != null
                        && contextPayload.getUser().getCustomerProfile().getRapportoByContoCorrente(contoCorrente) != null) {
                    Rapporto rapporto = contextPayload.getUser().getCustomerProfile().getRapportoByContoCorrente(contoCorrente);
                    MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().put(StringUtils.join("", new String[]{rapporto.getNumeroRapporto()}), contoItem.getAccountName());

                    if (contoItem.getAccountName().contains("Conto n.")) {
                        MoneyBoxAccountUtils.getInstance().getAccountNamesByKey().put(StringUtils.join("", new String[]{rapporto.getAbi(), rapporto.getCodiceFiliale(), rapporto.getNumeroRapporto()}), "");
                        SmartsaveAccountUtils.getInstance().getBankLabels().put(StringUtils.join("", new String[]{rapporto.getAbi(), rapporto.getCodiceFiliale(), rapporto.getNumeroRapporto()}), "");
                    } else {
                        MoneyBoxAccountUtils.getInstance().getAccountNamesByKey().put(StringUtils.join("", new String[]{rapporto.getAbi(), rapporto.getCodiceFiliale(), rapporto.getNumeroRapporto()}), contoItem.getAccountName());
                        SmartsaveAccountUtils.getInstance().getBankLabels().put(StringUtils.join("", new String[]{rapporto.getAbi(), rapporto.getCodiceFiliale(), rapporto.getNumeroRapporto()}), contoItem.getAccountName());
                    }
                    // Persists the name into stored moneybox and smartsave settings, but only when
                    // those settings already refer to this rapporto's number.
                    updateMoneyboxAccountName(context, rapporto, contoItem.getAccountName());
                    updateSmartsaveAccountName(context, rapporto, contoItem.getAccountName());
                }

                // The shared settings objects are overwritten for each qualifying rapporto, so
                // after the loop they hold the name of the last such rapporto in response order.
                if (contoItem.getAccountName().contains("Conto n.")) {
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setAccountName("");
                    SmartsaveAccountUtils.getInstance().getSettings().setAccountName("");
                } else {
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setAccountName(contoItem.getAccountName());
                    SmartsaveAccountUtils.getInstance().getSettings().setAccountName(contoItem.getAccountName());
                }


            } //END MONEYBOX ACCOUNT


            // Default-locale format with grouping and exactly two decimals: 1234.5 becomes
            // 1,234.50 where the locale uses comma grouping and a decimal point.
            DecimalFormat decimalFormatter = new DecimalFormat();
            decimalFormatter.setMaximumFractionDigits(2);
            decimalFormatter.setMinimumFractionDigits(2);
            decimalFormatter.setGroupingUsed(true);

            // For rapporti of type "1", the moneybox total is the available balance of the first
            // subordinate of type "U", rounded half-up to two places and written without an
            // exponent, so 12.345 gives 12.35. With no such subordinate, or no extended balance,
            // the total stays null.
            if ("1".equals(er.getCodiceTipoRapporto())) {
                List<Rapporto> subRapporti = er.getRapportiSubordinati();
                if (subRapporti != null && !subRapporti.isEmpty()) {

                    Rapporto sub = null;
                    for (int j = 0; j < subRapporti.size(); ++j) {
                        Rapporto subRapporto = subRapporti.get(j);
                        if ("U".equals(subRapporto.getCodiceTipoRapporto())) {
                            sub = subRapporto;
                            break;
                        }
                    }
                    if (sub != null) {
                        Rapporto.SaldoEsteso saldoEsteso = sub.getSaldoEsteso();
                        if (saldoEsteso != null) {
                            contoItem.setMoneyboxTotal(saldoEsteso.getSaldoDisponibile().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    }
                }
            }

            // Counts type V subordinates, ignoring case, whose extended balance exists and is not
            // flagged isSalvadanaio, and keeps the first one's countervalue. One match shows that
            // amount with a euro sign, so 1234.5 gives 1,234.50 €. Two or more hide the amount but
            // mark smartsave visible. None, or no subordinates at all, resets both fields.
            if (er != null && er.getRapportiSubordinati() != null && er.getRapportiSubordinati().size() > 0) {
                int rapportiRisparmiettoCount = 0;
                BigDecimal saldo = null;

                for (Rapporto r : er.getRapportiSubordinati()) {
                    if (r.getCodiceTipoRapporto().equalsIgnoreCase("V")) {

                        if (r.getSaldoEsteso() != null && !r.getSaldoEsteso().isSalvadanaio()) {

                            saldo = saldo == null ? r.getSaldoEsteso().getControvaloreSaldoDisponibile() : saldo;
                            rapportiRisparmiettoCount++;
                        }
                    }
                }
                if (rapportiRisparmiettoCount == 1) {
                    contoItem.setSmartsaveTotal(decimalFormatter.format(saldo) + " €");
                } else if (rapportiRisparmiettoCount > 1) {
                    contoItem.setSmartsaveVisible(true);
                    contoItem.setSmartsaveTotal(null);
                } else {
                    //reset the variable
                    contoItem.setSmartsaveVisible(false);
                    contoItem.setSmartsaveTotal(null);
                }
            } else {
                //reset the variable
                contoItem.setSmartsaveVisible(false);
                contoItem.setSmartsaveTotal(null);
            }

            // Check for subrapporto
            ResponseElencoVistePayload.ElencoSottoRapporti[] sottoRapporti = er.getElencoSottoRapporti();
            // Walks the sub-rapporti in order, overwriting subRapportoId each time, and stops at
            // the first card. subRapportoId therefore ends as that card's id, or as the last
            // sub-rapporto's id when none is a card. The card name prefers the description, then
            // the denomination, both trimmed; when both are empty no card name is set.
            if (sottoRapporti != null && sottoRapporti.length > 0) {
                ResponseElencoVistePayload.ElencoSottoRapporti esr;
                for (ResponseElencoVistePayload.ElencoSottoRapporti sottoRapporto : sottoRapporti) {
                    esr = sottoRapporto;
                    contoItem.setSubRapportoId(esr.getId());
                    if (esr.isSetefiCartaSi()) {
                        String cardDenominaziome = esr.getDenominazione();
                        String cardNickname = esr.getDescrizioneCarta();
                        contoItem.cardNumber = esr.getNumeroCarta();

                        if (StringUtils.isEmpty(cardNickname)) {
                            if (!StringUtils.isEmpty(cardDenominaziome)) {
                                contoItem.setCardName(cardDenominaziome.trim());
                            }
                        } else {
                            contoItem.setCardName(cardNickname.trim());
                        }
                        break;
                    }
                }
            }
            itemsFromRemote.add(contoItem);
        }
        return itemsFromRemote;
    }

    /**
     * Reads the second stored value and parses it as SettingsMoneybox JSON. Only when its account
     * number equals this rapporto's number, ignoring case, does it replace the stored account name
     * and save the reserialized JSON; the name is blank for synthesized "Conto n." names. A
     * serialization result that is null or the literal text null is not written, so the stored
     * value stays as it was.
     */
    private static void updateMoneyboxAccountName(Context context, Rapporto rapporto, String accountName) {
        byte[] moneyboxPrelogin = String.valueOf(Repository.getInstance().readSecondStoredValue(context)).getBytes();
        SettingsMoneybox moneyboxSettings = JacksonUtils.fromJson(moneyboxPrelogin, SettingsMoneybox.class);
        if (moneyboxSettings != null &&
                !StringUtils.isEmpty(moneyboxSettings.getAccountNumber()) &&
                moneyboxSettings.getAccountNumber().equalsIgnoreCase(rapporto.getNumeroRapporto())) {

            if (accountName.contains("Conto n.")) {
                moneyboxSettings.setAccountName("");
            } else {
                moneyboxSettings.setAccountName(accountName);
            }

            String moneyboxSettingsAsString = JacksonUtils.toJson(moneyboxSettings);
            if (moneyboxSettingsAsString != null && !moneyboxSettingsAsString.equals("null")) {
                Repository.getInstance().saveSecondValue(moneyboxSettingsAsString, context);
            }
        }
    }

    /**
     * Same read, match, rename and save sequence as updateMoneyboxAccountName, applied to the
     * SettingsSmartsave JSON held in the third stored value.
     */
    private static void updateSmartsaveAccountName(Context context, Rapporto rapportoByContoCorrente, String accountName) {
        byte[] savedSettings = String.valueOf(Repository.getInstance().readThirdStoredValue(context)).getBytes();
        SettingsSmartsave smartsaveSettings = JacksonUtils.fromJson(savedSettings, SettingsSmartsave.class);

        if (smartsaveSettings != null &&
                !StringUtils.isEmpty(smartsaveSettings.getAccountNumber()) &&
                smartsaveSettings.getAccountNumber().equalsIgnoreCase(rapportoByContoCorrente.getNumeroRapporto())) {
            if (accountName.contains("Conto n.")) {
                smartsaveSettings.setAccountName("");
            } else {
                smartsaveSettings.setAccountName(accountName);
            }
            String settingsAsString = JacksonUtils.toJson(smartsaveSettings);
            if (settingsAsString != null && !settingsAsString.equals("null")) {
                Repository.getInstance().saveThirdValue(settingsAsString, context);
            }
        }
    }

    /**
     * Returns the rapporto's own non-empty nickname, else the non-empty nickname of the session
     * context rapporto with the same id, else null. The context is consulted only when
     * isSafeAccessRapporti accepts the payload.
     */
    private static String resolveNickname(ResponseElencoVistePayload.ElencoRapporti er) {
        String nickname = null;
        if (!StringUtils.isEmpty(er.getNickname())) {
            nickname = er.getNickname();
        } else {
            // Try to get the nickname from the context payload
            final ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
            if (ContextPojoPayload.isSafeAccessRapporti(contextPayload)) {
                Rapporto rapporto = contextPayload.getUser().getCustomerProfile().getRapportoById(er.getId());
                if (rapporto != null && !StringUtils.isEmpty(rapporto.getNickname())) {
                    nickname = rapporto.getNickname();
                }
            }
        }
        return nickname;
    }


    /**
     * Fornisce un elenco con un unico elemento di default ("Conto", saldo vuoto).
     */
    public static List<DettaglioContoItem> placeholderItems() {
        // An empty balance makes instantiateItem skip the whole amount section, so this page shows
        // just the name, with the balance view at the medium size.
        DettaglioContoItem placeholder = new DettaglioContoItem("0");
        placeholder.setAccountName("Conto");
        placeholder.setBalance("");

        List<DettaglioContoItem> list = new LinkedList<>();
        list.add(placeholder);
        return list;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged
        // ViewPager destroys and rebuilds them all; this is how setBalanceVisible and
        // setMoneyboxVisible reach pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflates a fresh page for the position, fills it from the item, wires its click handlers
        // and adds it to the container; the returned view is the key that isViewFromObject matches
        // and destroyItem removes.
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_summary_pager, container, false);

        //DETTAGLIO CONTO
        view.findViewById(R.id.conto_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position is captured, so the tap reports whichever item sits at that
                // index in items at click time.
                notifyListener(items.get(position).getId(), items.get(position).setefiCarta);
            }
        });

        DettaglioContoItem item = items.get(position);
        TextView denominazione = ((TextView) view.findViewById(R.id.item_pager_denominazione_rapporto));
        denominazione.setText(item.accountName);
        // The content description joins the accessibility label with the account-button string, so
        // screen readers get the spelled-out form rather than the displayed name.
        denominazione.setContentDescription(String.format("%s. %s", item.label, denominazione.getContext().getString(R.string.dettaglio_conto_pulsante)));

        // Overwrites the adapter fields with this page's containers; the rest of the method
        // reaches them through these fields.
        moneyboxContainer = (LinearLayout) view.findViewById(R.id.moneybox_container);
        smartsaveContainer = (LinearLayout) view.findViewById(R.id.smartsave_container);

        DecimalFormat decimalFormatter = new DecimalFormat();
        decimalFormatter.setMaximumFractionDigits(2);
        decimalFormatter.setMinimumFractionDigits(2);
        decimalFormatter.setGroupingUsed(true);

        TextView textViewMoneyboxTotal = (TextView) moneyboxContainer.findViewById(R.id.item_moneyboxTotal);
        TextView textViewTotalSmartSave = (TextView) smartsaveContainer.findViewById(R.id.item_smartsaveTotal);
        TextView textViewDateSmartSave = (TextView) smartsaveContainer.findViewById(R.id.item_smartsaveSubTitle);
        TextView textViewLabelSmartSave = (TextView) smartsaveContainer.findViewById(R.id.item_smartsaveSubTitleLabel);
        TextView balance = ((TextView) view.findViewById(R.id.item_summary_balance));

        // Amounts are rendered only when the item has a non-empty balance. Otherwise the balance
        // view just gets the medium size, and the moneybox and smartsave views keep their layout
        // defaults.
        if (!StringUtils.isEmpty(items.get(position).balance)) {

            String balanceValue = items.get(position).balance;
            String balanceCurrency = item.getBalanceCurrency();

            // In the shown-balance path the balance gets the large size and currency-aware
            // formatting, and the moneybox and smartsave rows are filled from the item.
            if (balanceVisible) {
                balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeXxxl);
                balance.setText(CurrencyUtils.formatSpannableAmountWithContext(denominazione.getContext(), balanceValue, balanceCurrency));
                balance.setContentDescription(AccessibilityUtils.formatAmount(balanceValue, balanceCurrency));

                //VISUALIZE MONEYBOX AMOUNT
                if (item.getMoneyboxTotal() != null && !item.getMoneyboxTotal().isEmpty()) {

                    // A moneybox total that does not parse as a BigDecimal is logged and shown as
                    // zero, 0.00 €. A null or empty total also shows zero.
                    BigDecimal amount = BigDecimal.ZERO;

                    try {
                        amount = new BigDecimal(item.getMoneyboxTotal());
                    } catch (Exception e) {
                        LogUtils.logInfo("MONEYBOX", "Biga decimal conversion error");
                    }

                    textViewMoneyboxTotal.setText((decimalFormatter.format(amount)) + " €");

                } else {
                    textViewMoneyboxTotal.setText((decimalFormatter.format(0)) + " €");
                }

                // Label and date start out visible, and the branches below hide them as needed.
                textViewLabelSmartSave.setVisibility(View.VISIBLE);
                textViewDateSmartSave.setVisibility(View.VISIBLE);

                //VISUALIZE THE SMARTSAVE MONEYBOX
                if (item.getSmartsaveTotal() != null && !item.getSmartsaveTotal().isEmpty()) {


                    // A non-empty total is shown exactly as stored. The date row appears only when
                    // smartsaveDate is set, formatted as dd MMM yyyy with month names from the
                    // default locale.
                    if (textViewTotalSmartSave != null)
                        textViewTotalSmartSave.setText(item.getSmartsaveTotal());


                    if (item.getSmartsaveDate() != null) {

                        DateFormat df = new SimpleDateFormat("dd MMM yyyy");

                        if (textViewDateSmartSave != null) {
                            textViewDateSmartSave.setText(df.format(new Date(item.getSmartsaveDate())));
                            textViewDateSmartSave.setVisibility(View.VISIBLE);
                        }

                        if (textViewLabelSmartSave != null)
                            textViewLabelSmartSave.setVisibility(View.VISIBLE);


                    } else {
                        if (textViewDateSmartSave != null)
                            textViewDateSmartSave.setVisibility(View.GONE);

                        if (textViewLabelSmartSave != null)
                            textViewLabelSmartSave.setVisibility(View.GONE);
                    }

                    smartsaveContainer.setVisibility(View.VISIBLE);

                } else if (item.getSmartsaveTotal() != null) {

                    // A non-null but empty total is shown as a formatted zero with a euro sign,
                    // with the same date handling as the case above.
                    if (textViewTotalSmartSave != null)
                        textViewTotalSmartSave.setText((decimalFormatter.format(0)) + " €");

                    if (textViewDateSmartSave != null) {

                        if (item.getSmartsaveDate() != null) {

                            DateFormat df = new SimpleDateFormat("dd MMM yyyy");
                            textViewDateSmartSave.setText(df.format(new Date(item.getSmartsaveDate())));

                            if (textViewDateSmartSave != null) {
                                textViewDateSmartSave.setText(df.format(new Date(item.getSmartsaveDate())));
                                textViewDateSmartSave.setVisibility(View.VISIBLE);
                            }

                            if (textViewLabelSmartSave != null)
                                textViewLabelSmartSave.setVisibility(View.VISIBLE);


                        } else {

                            if (textViewDateSmartSave != null) {

                                if (textViewDateSmartSave != null)
                                    textViewDateSmartSave.setVisibility(View.GONE);

                                if (textViewLabelSmartSave != null)
                                    textViewLabelSmartSave.setVisibility(View.GONE);
                            }
                        }

                    }

                    smartsaveContainer.setVisibility(View.VISIBLE);

                } else if (item.getSmartsaveTotal() == null) {

                    // HIDE THE SmartsaveTotal Amount
                    if (item.isSmartsaveVisible()) {

                        // A null total with smartsaveVisible, meaning more than one V subordinate,
                        // keeps the container visible and clickable but hides its amount, date and
                        // label; otherwise the whole container is hidden.
                        if (textViewDateSmartSave != null)
                            textViewDateSmartSave.setVisibility(View.GONE);

                        if (textViewLabelSmartSave != null)
                            textViewLabelSmartSave.setVisibility(View.GONE);

                        if (textViewTotalSmartSave != null)
                            textViewTotalSmartSave.setVisibility(View.GONE);

                        smartsaveContainer.setVisibility(View.VISIBLE);

                    } else {
                        smartsaveContainer.setVisibility(View.GONE);
                    }

                }

                //END MONEYBOX AND SMARTSAVE
            } else {
                // In the hidden-balance path the balance and moneybox get fixed replacement text,
                // and so does the smartsave amount when a total exists. Date and label are hidden
                // in both smartsave cases, but the container is hidden only when the total is
                // null.
                balance.setText("Saldo nascosto");
                balance.setContentDescription("Saldo nascosto");
                balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeM);

                textViewMoneyboxTotal.setText("Saldo\nnascosto");


                if (item.getSmartsaveTotal() == null) {
                    smartsaveContainer.setVisibility(View.GONE);
                    textViewLabelSmartSave.setVisibility(View.GONE);
                    textViewDateSmartSave.setVisibility(View.GONE);
                } else {
                    textViewTotalSmartSave.setText("Saldo\nnascosto");
                    textViewLabelSmartSave.setVisibility(View.GONE);
                    textViewDateSmartSave.setVisibility(View.GONE);
                }
            }
        } else {
            balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeM);
        }


        View grayBar = view.findViewById(R.id.item_summary_barra_grigia);
        View carta_container = view.findViewById(R.id.carta_container);
        TextView carta = ((TextView) view.findViewById(R.id.item_summary_carta_name));
        // The card text and its onCardClicked handler are prepared here, even though the card
        // row's container is hidden just below.
        if (!StringUtils.isEmpty(item.cardName)) {
            carta.setText(item.cardName);
            grayBar.setVisibility(View.VISIBLE);
            carta_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClicked(items.get(position).cardNumber);
                }
            });
        } else {
            //set empty to card
            carta.setText("");
            grayBar.setVisibility(View.GONE);
            carta_container.setOnClickListener(null);
        }


        // Card row is always hidden
        grayBar.setVisibility(View.GONE);
        carta_container.setVisibility(View.GONE);

        //END CARTA

        TextView cardSpentTotal = ((TextView) view.findViewById(R.id.item_summary_carta_totale_speso));
        // A non-empty spent total makes the gray bar visible again after it was hidden above, and
        // formats the amount by currency code. Otherwise the spent text is cleared only when the
        // card name is empty, and the small size is applied.
        if (!StringUtils.isEmpty(items.get(position).spentTotal)) {
            grayBar.setVisibility(View.VISIBLE);
            cardSpentTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeL);

            String spentTotalValue = items.get(position).spentTotal;
            String spentCurrency = item.getSpentCurrency();

            cardSpentTotal.setText(CurrencyUtils.formatSpannableAmountByCode(spentTotalValue, spentCurrency));
            cardSpentTotal.setContentDescription(AccessibilityUtils.formatAmount(spentTotalValue, spentCurrency));
        } else {
            if (carta.getText().equals(""))
                cardSpentTotal.setText("");
            cardSpentTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeS);
        }

        // set iban visualization
        if (item.getIban() != null && !item.getIban().equals("")) {
            LogUtils.logInfo("DettaglioContoAdapter", "instantiateItem, iban is not null or empty, showing info and attaching button listener");
            final String iban = item.getIban();
            final TextView ibanTextView = (TextView) view.findViewById(R.id.item_iban);
            ibanTextView.setTag(iban);
            ibanTextView.setText(iban);

            // Add listener to btn for share iban
            final ImageView btnCondividi = (ImageView) view.findViewById(R.id.item_share_iban_btn);
            btnCondividi.setTag(iban);

            ibanTextView.setOnClickListener(this);
            btnCondividi.setOnClickListener(this);
        } else {
            LogUtils.logInfo("DettaglioContoAdapter", "instantiateItem, iban is null or empty, hiding info");
            // hide iban container
            ((LinearLayout) view.findViewById(R.id.share_iban_container)).setVisibility(View.INVISIBLE);
        }

        // Moneybox taps pass the item's account name and smartsave taps pass nothing; both call
        // the listener directly.
        moneyboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoneyboxClicked(items.get(position).getAccountName());
            }
        });

        smartsaveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSmartsaveClicked();
            }
        });

        // Applied last, so the moneybox row follows the adapter-wide flag whatever the balance
        // branches did to it.
        if (moneyboxVisible) {
            moneyboxContainer.setVisibility(View.VISIBLE);
        } else {
            moneyboxContainer.setVisibility(View.GONE);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added; the object is that same view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Only a non-empty String tag triggers sharing; views with no tag or a tag of another type
        // do nothing.
        Object tag = v.getTag();
        if (tag instanceof String) {
            String tagString = (String) tag;
            if (!StringUtils.isEmpty(tagString)) {
                LogUtils.logInfo("DettaglioContoAdapter", "mCondividi.onClickListener, sharing IBAN");
                shareText(context.getString(R.string.action_share_iban_subject), tagString);
            }
        }
    }


    /**
     * Returned as Object, so callers must cast it to DettaglioContoListener to use it.
     */
    public Object getListener() {
        return listener;
    }

    public void setListener(DettaglioContoListener listener) {
        this.listener = listener;
    }

    /**
     * Taps on the page body before setListener has been called are ignored here.
     */
    private void notifyListener(String accountId, boolean setefiCarta) {
        if (listener != null)
            listener.onAccountAction(accountId, setefiCarta);
    }

    private void shareText(String subject, String text) {
        // Uses NEW_DOCUMENT on Lollipop and later, and NEW_TASK with CLEAR_WHEN_TASK_RESET on
        // older versions; NEW_TASK lets the chooser start even when the stored context is not an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Plain-text share with the IBAN as body and a localized subject, wrapped in a chooser so
        // the user picks the target app.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Condividi"));
    }

    /**
     * Stores the flag and triggers a full page rebuild through getItemPosition returning
     * POSITION_NONE.
     */
    public void setMoneyboxVisible(boolean visible) {
        this.moneyboxVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Toggling rebuilds every page, switching each one between formatted amounts and the fixed
     * hidden-balance text.
     */
    public void setBalanceVisible(boolean visible) {
        balanceVisible = visible;
        notifyDataSetChanged();
    }
}
