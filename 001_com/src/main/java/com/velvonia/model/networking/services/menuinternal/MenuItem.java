/*
 * Describes one entry of a menu tree, extending Page with font and colour styling, icon strings, a
 * layout name and nested child entries, all bound to JSON through Jackson. Subitems hold further
 * MenuItem objects, so entries can nest to any depth, and hasSubItems is the test for a branch
 * that tolerates null. The layout is kept as the raw string received and becomes a LayoutType only
 * when getLayoutType is called, which throws for a missing or unknown value. This class never
 * reads the public constants; they only supply fixed state-name strings and an intent key.
 */
package com.velvonia.model.networking.services.menuinternal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.menu.Page;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "buttonDisabled",
        "fontColor",
        "backColor",
        "subitems",
        "selectionBackColor",
        "selectionFontColor",
        "iconContent",
        "iconContentM",
        "iconContentF",
        "fontName",
        "fontSize",
        "layout",
        "overrideRemote"
})
public class MenuItem extends Page {

    // Key text built from the full package name followed by the constant's own name.
    public static final String KEY_INTENT_STATE_NAME = "com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME";
    public static final String UNIFIEDADDRESSBOOK = "unifiedaddressbook";
    public static final String CARDS = "cards";
    public static final String LOANS = "loans";
    public static final String MYINVESTMENTSSAVINGSANDWELFARE = "myinvestmentssavingsandwelfare";
    public static final String SCAN = "scan";
    public static final String RICORDAMI = "ricordami";

    public static final String STATE_NAME_GESTIONE_OBIETITVI = "getstione_obiettivi";
    public static final String STATE_NAME_OPERATIONS_PAYEMENTS = "operations_payment";
    public static final String STATE_NAME_OPERATIONS_PAYEMENTS_DA_HOME = "operations_payment_ho e";
    public static final String STATE_NAME_PAYEMENTS = "payments";
    public static final String STATE_NAME_RICARICHE = "recharge";
    public static final String STATE_NAME_NUMERI_UTILI = "num_utili";
    public static final String STATE_NAME_SCEGLI_ALTRA_BANCA = "mybanks";
    public static final String STATE_NAME_MY_PROFILE = "myprofile";
    public static final String STATE_NAME_TUA_FILIALE = "filiale";
    public static final String STATE_NAME_HOMEPAGE = "homepage";
    public static final String STATE_NAME_ATM_SMART = "atm_smart";
    public static final String STATE_NAME_JIFFYPAY = "jiffydigitalpurse";
    public static final String STATE_NAME_PARLA_CON_NOI = "parlaconnoi";
    public static final String STATE_NAME_PARLA_CON_NOI_DA_HOME = "parlaconnoi_home";
    public static final String STATE_NAME_AVVISI = "avvisi";
    public static final String STATE_NAME_MESSAGGI = "messaggi";
    public static final String STATE_NAME_ARCHIVE = "archivio";
    public static final String STATE_NAME_SETTINGS = "settings";
    public static final String STATE_NAME_APPUNTAMENTI = "appuntamenti";
    public static final String STATE_NAME_NFC = "nfc";
    public static final String STATE_NAME_VERSA_SALVADANAIO = "versa_salvadanaio";
    public static final String STATE_NAME_VERSA_SMARTSAVE = "versa_smartsave";
    public static final String STATE_NAME_PRELIEVO_EMERGENZA = "prelievo_emergenza";
    public static final String STATE_NAME_SOCIAL = "social";
    public static final String STATE_NAME_REVOKES = "revokes";
    public static final String STATE_NAME_FILIALE_ONLINE = "filialeonline";
    public static final String STATE_NAME_GUIDE = "guide";
    public static final String STATE_NAME_ATTIVAZIONE_OKEY_SMART = "okeysmartactivation";

    // Settings-related state names, in the same plain lowercase style as the state names above.
    public static final String STATE_NAME_SETTINGS_NOTIFY = "notifications";
    public static final String STATE_NAME_SETTINGS_WEARABLE = "wearable";
    public static final String STATE_NAME_SETTINGS_PAYGO = "paygo";
    public static final String STATE_NAME_SETTINGS_JIFFYPAY = "jiffypay_settings";
    public static final String STATE_NAME_SETTINGS_TAXES = "taxes";
    public static final String STATE_NAME_SETTINGS_DEVICE_MANAGER = "devices_management";
    public static final String STATE_NAME_SETTINGS_MONEY_TRANSFER = "moneytransfers";
    public static final String STATE_NAME_SETTINGS_MASTERPASS = "masterpass_settings";
    public static final String STATE_NAME_SETTINGS_PRE_LOGIN= "prelogin";
    // Several constants from here on repeat earlier values: "payments" equals
    // STATE_NAME_PAYEMENTS, "devices_management" equals STATE_NAME_SETTINGS_DEVICE_MANAGER,
    // "moneytransfers" equals STATE_NAME_SETTINGS_MONEY_TRANSFER and "taxes" equals
    // STATE_NAME_SETTINGS_TAXES. A comparison against the string alone therefore cannot tell which
    // constant was meant.
    public static final String STATE_NAME_PAYEMENTS_FOR_SAVE_OPERATION = "payments";
    public static final String STATE_NAME_SETTINGS_GESTIONE_DISPOSITIVI = "devices_management";
    public static final String STATE_NAME_MONEY_TRANSFER_FOR_SAVE_OPERATION = "moneytransfers";
    public static final String STATE_NAME_RECHARGE_MOBILE_SAVE_OPERATION = "mobiles";
    public static final String STATE_NAME_RECHARGE_CARD_SAVE_OPERATION = "cardrecharge";
    public static final String STATE_NAME_TASSE_CARD_SAVE_OPERATION = "taxes";


    // Each layout pairs the text matched against the JSON layout field with an int code. The codes
    // run 0 to 7 in declaration order, and fromInt's range guard relies on that contiguous
    // numbering.
    public enum LayoutType {

        INVISIBLE("invisible",0),
        NORMAL("normal",1),
        SECTION("section",2),
        NORMAL_BIG("normalBig",3),
        NORMAL_VERY_BIG("normalVeryBig",4),
        OPTIONS("options",5),
        DEFAULT("default",6),
        APP_LAYOUT("appLayout",7);

        private final String value;
        private final int intValue;

        private LayoutType(String value, int intValue) {
            this.value = value;
            this.intValue = intValue;
        }

        public String value() {
            return this.value;
        }

        public int intValue() { return this.intValue; }

        /**
         * Scans all constants comparing without regard to case, so "NORMALBIG" matches
         * NORMAL_BIG's "normalBig". Null or unmatched text throws IllegalArgumentException instead
         * of returning null, so callers must validate first or catch the exception.
         */
        public static LayoutType fromString(String text) {
            if (text != null) {
                for (LayoutType b : LayoutType.values()) {
                    if (text.equalsIgnoreCase(b.value)) {
                        return b;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }

        /**
         * First rejects numbers outside 0 to values().length-1, which is 0 to 7 with eight
         * constants, then scans for the matching intValue. For example, 3 returns NORMAL_BIG,
         * while -1 or 8 skip the loop and throw IllegalArgumentException. A constant given a code
         * outside that range could never be returned here.
         */
        public static LayoutType fromInt(int number) {
            if (number >= 0 && number <= LayoutType.values().length-1) {
                for (LayoutType b : LayoutType.values()) {
                    if (number == b.intValue) {
                        return b;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with int value " + number + " found");
        }
    }


    // The style fields are raw strings, neither parsed nor validated in this class. Under
    // NON_NULL, any that stay null are left out of the written JSON.
    @JsonProperty("fontName")
    private String fontName;
    @JsonProperty("fontSize")
    private String fontSize;
    @JsonProperty("fontColor")
    private String fontColor;
    @JsonProperty("backColor")
    private String backColor;
    // Child entries of the same type, forming the tree. The list starts empty, but setSubitems, or
    // a JSON null passed through it, can leave it null, which hasSubItems allows for.
    @JsonProperty("subitems")
    private List<MenuItem> subitems = new ArrayList<>();
    @JsonProperty("selectionBackColor")
    private String selectionBackColor;
    @JsonProperty("selectionFontColor")
    private String selectionFontColor;
    // Kept as a string and returned unchanged by isButtonDisabled; nothing here converts it to a
    // boolean.
    @JsonProperty("buttonDisabled")
    private String buttonDisabled;
    // Raw layout text, turned into a LayoutType only on demand by getLayoutType.
    @JsonProperty("layout")
    private String layout;
    // This class never chooses between iconContent, iconContentM and iconContentF; each is stored
    // and returned as-is.
    @JsonProperty("iconContent")
    private String iconContent;
    @JsonProperty("iconContentM")
    private String iconContentM;
    @JsonProperty("iconContentF")
    private String iconContentF;
    // As a primitive, this defaults to false when the key is absent from JSON. Because it can
    // never be null, NON_NULL never omits it from the output.
    @JsonProperty("overrideRemote")
    private boolean overrideRemote;

    /**
     * @return The fontName
     */
    @JsonProperty("fontName")
    public String getFontName() {
        return fontName;
    }

    /**
     * @param fontName
     *                      The fontName
     */
    @JsonProperty("fontName")
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * @return The fontSize
     */
    @JsonProperty("fontSize")
    public String getFontSize() {
        return fontSize;
    }

    /**
     * @param fontSize
     *                      The fontSize
     */
    @JsonProperty("fontSize")
    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * @return The fontColor
     */
    @JsonProperty("fontColor")
    public String getFontColor() {
        return fontColor;
    }

    /**
     * @param fontColor
     *                      The fontColor
     */
    @JsonProperty("fontColor")
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * @return The backColor
     */
    @JsonProperty("backColor")
    public String getBackColor() {
        return backColor;
    }

    /**
     * @param backColor
     *                  The backColor
     */
    @JsonProperty("backColor")
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    /**
     * @return The subitems
     */
    @JsonProperty("subitems")
    public List<MenuItem> getSubitems() {
        return subitems;
    }

    /**
     * @param subitems
     *                  The subitems
     */
    @JsonProperty("subitems")
    public void setSubitems(List<MenuItem> subitems) {
        this.subitems = subitems;
    }

    /**
     * @return The selectionBackColor
     */
    @JsonProperty("selectionBackColor")
    public String getSelectionBackColor() {
        return selectionBackColor;
    }

    /**
     * @param selectionBackColor
     *                          The selectionBackColor
     */
    @JsonProperty("selectionBackColor")
    public void setSelectionBackColor(String selectionBackColor) {
        this.selectionBackColor = selectionBackColor;
    }

    /**
     * @return The selectionFontColor
     */
    @JsonProperty("selectionFontColor")
    public String getSelectionFontColor() {
        return selectionFontColor;
    }

    /**
     * @param selectionFontColor
     *                          The selectionFontColor
     */
    @JsonProperty("selectionFontColor")
    public void setSelectionFontColor(String selectionFontColor) {
        this.selectionFontColor = selectionFontColor;
    }

    /**
     * @return The buttonDisabled
     */
    @JsonProperty("buttonDisabled")
    public String isButtonDisabled() {
        return buttonDisabled;
    }

    /**
     * @param buttonDisabled
     *                      The buttonDisabled
     */
    @JsonProperty("buttonDisabled")
    public void setButtonDisabled(String buttonDisabled) {
        this.buttonDisabled = buttonDisabled;
    }

    /**
     * @return The layout
     */
    @JsonProperty("layout")
    public String getLayout() {
        return layout;
    }

    /**
     * @param layout
     *                      The layout
     */
    @JsonProperty("layout")
    public void setLayout(String layout) { this.layout = layout;}

    /**
     * @return The iconContent
     */
    @JsonProperty("iconContent")
    public String getIconContent() {
        return iconContent;
    }

    /**
     * @param iconContent
     *                      The iconContent
     */
    @JsonProperty("iconContent")
    public void setIconContent(String iconContent) { this.iconContent = iconContent; }

    /**
     * @return The iconContentM
     */
    @JsonProperty("iconContentM")
    public String getIconContentM() {
        return iconContentM;
    }

    /**
     * @param iconContentM
     *                      The iconContentM
     */
    @JsonProperty("iconContentM")
    public void setIconContentM(String iconContentM) { this.iconContentM = iconContentM; }

    /**
     * @return The iconContentF
     */
    @JsonProperty("iconContentF")
    public String getIconContentF() {
        return iconContentF;
    }

    /**
     * @param iconContentF
     *                      The iconContentF
     */
    @JsonProperty("iconContentF")
    public void setIconContentF(String iconContentF) { this.iconContentF = iconContentF; }

    /**
     * @return The overrideRemote
     */
    @JsonProperty("overrideRemote")
    public boolean isOverrideRemote() {
        return overrideRemote;
    }

    /**
     * @param overrideRemote
     *                          The overrideRemote
     */
    @JsonProperty("overrideRemote")
    public void setOverrideRemote(boolean overrideRemote) { this.overrideRemote = overrideRemote; }

    // Returns false both for a null list and for an empty one, so callers need no separate null
    // check before walking the children.
    public boolean hasSubItems() {
        return (getSubitems()!=null && !getSubitems().isEmpty());
    }

    // Converts the raw layout again on every call. A null or unrecognised layout makes fromString
    // throw IllegalArgumentException rather than fall back to DEFAULT; for example "Section" gives
    // SECTION, while "grid" throws.
    public LayoutType getLayoutType() {
        return LayoutType.fromString(layout);
    }
}
