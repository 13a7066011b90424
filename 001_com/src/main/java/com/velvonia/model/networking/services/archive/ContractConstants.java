/*
 * Collects the codes that Contract compares its fields against, the fixed title prefixes it puts
 * in front of proposal numbers, and enums that map codes to display text or icons.
 * Contract.getTitle looks up the offer enums by tipologiaProposta and WFMI0_ENUM by wfmType, then
 * calls toString to get the text. An unknown code makes the enum lookup throw
 * IllegalArgumentException, which getTitle catches.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.presentation.utils.FontDrawableIconSet;

public class ContractConstants {

    /**
     * Codes compared exactly, case included, against categoriaProdotto, tipologiaOfferta and
     * wfmType.
     */
    public static final String IDENTITA_DIGITALE = "IDENTITA_DIGITALE";
    public static final String OFFERTA_SELF = "OFFERTA_SELF_IB";
    public static final String OFFERTA_IN_SEDE = "OFFERTA_IN_SEDE";
    public static final String OFFERTA_A_DISTANZA = "OFFERTA_A_DISTANZA";
    public static final String OFFERTA_SELF_VAR_LIM = "OFFERTA_SELF_VAR_LIM";
    public static final String WFM = "WFMI0";

    /**
     * Title prefixes. They are not final, so a change made at runtime affects every title built
     * after it.
     */
    public static String TEXT_IDENTITA_DIGITALE_TITLE ="Contratto My Key n.";
    public static String TEXT_OFFERTA_SELF_VAR_LIM = "Modifica limiti carta";
    public static String TEXT_FIRMA_GRAFOMETRICA = "Firma grafometrica";
    public static String TEXT_ANATOCISMO = "Interessi debitori del conto corrente";
    public static String TEXT_SALVADANAIO = "Contratto XME Salvadanaio n.";
    /**
     * Enum for possible WFM_Type
     */
    public enum WFMI0_ENUM {
        /**
         * Names start with an underscore because a Java identifier cannot begin with a digit;
         * wfmValueOf adds that underscore before the lookup.
         */
        _6("Buono di Risparmio n."),
        _7("Contratto NYSE - AMEX n."),
        _8("Contratto NASDAQ n."),
        _9("Finanziamento dipendenti n."),
        /**
         * Matches the plain WFMI0 code and gives empty text, so the title is then only the
         * appended id.
         */
        _WFMI0("");

        private final String title;

        WFMI0_ENUM(String title){
            this.title=title;
        }

        /**
         * Example: code 6 becomes _6, whose text is "Buono di Risparmio n."; a code with no
         * matching constant throws IllegalArgumentException, and a null code looks up "_null".
         */
        public static WFMI0_ENUM wfmValueOf(String wfmCode)
        {
            return WFMI0_ENUM.valueOf("_"+wfmCode);
        }

        /**
         * Returns the display text instead of the constant name, and getTitle relies on this.
         */
        @Override
        public String toString() {
            return this.title;
        }

    }

    /**
     * Maps creation-channel names to icons; several channels share the same icon.
     */
    public enum CanaleCreazione {
        FILIALE_ABC(FontDrawableIconSet.generic_edit),
        INTERNET_BANKING(FontDrawableIconSet.archivio_estrattoconto),
        CONTACT_UNIT(FontDrawableIconSet.generic_edit),
        MOBILE_SITE(FontDrawableIconSet.archivio_estrattoconto),
        TABLET(FontDrawableIconSet.archivio_estrattoconto),
        SMARTPHONE(FontDrawableIconSet.archivio_estrattoconto),
        VETRINA(FontDrawableIconSet.archivio_estrattoconto),
        SPORTELLO(FontDrawableIconSet.pfm_cat_501);

        FontDrawableIconSet mIcon;

        CanaleCreazione(FontDrawableIconSet icon) {
            mIcon = icon;
        }

        public FontDrawableIconSet getIcon() {
            return mIcon;
        }
    }

    /**
     * Constant names are the proposal codes and the strings are title prefixes; most prefixes are
     * empty, so the title is then just the appended code.
     */
    public enum OFFERTA_IN_SEDE_ENUM 
    {
        ALL(""),
        TRANSAZIONALI("Proposta Carta n."),
        INVESTIMENTI("Proposta Investimento n."),
        TUTELA("Proposta assicurativa n."),
        PRESTITI("Proposta Prestito n."),
        CARTA_LASTATALE_UNIMI(""),
        POST_VENDITA_BLOCCO_SBLOCCO(""),
        POST_VENDITA_BLOCCO_SBLOCCO_2(""),
        GESTIONE_ARCHIVIAZIONE_FEA(""),
        ARCHIVIAZIONE_PROPOSTA(""),
        GESTIONE_ARCHIVIAZIONE_FDR(""),
        DOCUMENTI_IDENTITA_PRESTITI(""),
        HCE_MODULO_ADDENDUM_CONTRATTUALE(""),
        ARCHIVIAZIONE_IB(""),
        CONSULENZA_FINANZIARIA_EVOLUTA_PREVENTIVAZIONE(""),
        SUCCESSIONI("");


        private final String title;

        OFFERTA_IN_SEDE_ENUM(String title) {
            this.title = title;

        }

        @Override
        public String toString() {
            return this.title;
        }
    }

    /**
     * Same names as the in-branch enum; getTitle uses this table for remote offers.
     */
    public enum OFFERTA_A_DISTANZA_ENUM
	{
        ALL(""),
		TRANSAZIONALI("Proposta Carta n."),
		INVESTIMENTI("Proposta Investimento n."),
        TUTELA("Proposta assicurativa n."),
		PRESTITI("Proposta Prestito n."),
        CARTA_LASTATALE_UNIMI(""),
        POST_VENDITA_BLOCCO_SBLOCCO(""),
        POST_VENDITA_BLOCCO_SBLOCCO_2(""),
        GESTIONE_ARCHIVIAZIONE_FEA(""),
        ARCHIVIAZIONE_PROPOSTA(""),
        GESTIONE_ARCHIVIAZIONE_FDR(""),
        DOCUMENTI_IDENTITA_PRESTITI(""),
        HCE_MODULO_ADDENDUM_CONTRATTUALE(""),
        ARCHIVIAZIONE_IB(""),
        CONSULENZA_FINANZIARIA_EVOLUTA_PREVENTIVAZIONE(""),
        SUCCESSIONI("");

		private final String title;


		OFFERTA_A_DISTANZA_ENUM(String title) {
			this.title=title;

		}

		@Override
		public String toString() {
			return this.title;
		}
	}

    /**
     * Used for self offers; some prefixes say Richiesta where the other tables say Proposta.
     */
    public enum OFFERTA_SELF_ENUM
    {
        ALL(""),
        TRANSAZIONALI("Richiesta Carta n."),
        INVESTIMENTI("Richiesta Investimento n."),
        TUTELA("Proposta assicurativa n."),
        PRESTITI("Richiesta Prestito n."),
        CARTA_LASTATALE_UNIMI(""),
        POST_VENDITA_BLOCCO_SBLOCCO(""),
        POST_VENDITA_BLOCCO_SBLOCCO_2(""),
        GESTIONE_ARCHIVIAZIONE_FEA(""),
        ARCHIVIAZIONE_PROPOSTA(""),
        GESTIONE_ARCHIVIAZIONE_FDR(""),
        DOCUMENTI_IDENTITA_PRESTITI(""),
        HCE_MODULO_ADDENDUM_CONTRATTUALE(""),
        ARCHIVIAZIONE_IB(""),
        CONSULENZA_FINANZIARIA_EVOLUTA_PREVENTIVAZIONE(""),
        SUCCESSIONI("");


        private final String title;

        OFFERTA_SELF_ENUM(String title) {
            this.title=title;

        }

        @Override
        public String toString() {
            return this.title;
        }
    }

}
