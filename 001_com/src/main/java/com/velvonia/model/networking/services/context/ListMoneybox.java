/*
 * Keeps moneybox and user-account records in static lists and answers lookups over the moneybox
 * list by PFM code or report number. Each of the four lookups walks the moneybox list in insertion
 * order and stops at the first hit, so when two entries share a code the earlier one wins. Callers
 * must fill the list before calling the lookups; against an empty list they return null or false.
 * Account and Moneybox hold their codes through setters, and Account can also build PFM and NTT
 * strings from its branch and number fields.
 */
package com.velvonia.model.networking.services.context;

import com.velvonia.applogic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds process-wide static state. The lists are shared and mutable, so every caller sees and
 * changes the same contents.
 */
public class ListMoneybox {

    /**
     * Every method except the force-migration accessors reads this list in insertion order, so the
     * order callers add entries in decides which duplicate is found.
     */
    public static final List<Moneybox> LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO = new ArrayList<>();
    /**
     * Holds Account entries, kept apart from the moneybox list that the lookups search.
     */
    public static final List<Account> LIST_USER_ACCOUNT = new ArrayList<>();

    /**
     * False until setForceMigration is called.
     */
    private static boolean forceMigration = false;

    public static boolean isForceMigration() {
        return forceMigration;
    }

    public static void setForceMigration(boolean forceMigration) {
        ListMoneybox.forceMigration = forceMigration;
    }

    /**
     * Only entries whose PFM and NTT codes are both non-blank are considered. The match ignores
     * case. Returns null when nothing matches or the list is empty.
     */
    public static String getMoneyboxIdFromReportCodeMoneyboxPFM(final String codiceRapporto) {
        // A null codiceRapporto never matches, because equalsIgnoreCase(null) returns false, so
        // the loop runs out and null is returned.
        for (Moneybox mLstMoneybox : LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO) {
            // The NTT code must be non-blank even though only the PFM code is compared, so an
            // entry with a PFM code but a blank NTT code is passed over.
            if (mLstMoneybox != null && !StringUtils.isBlank(mLstMoneybox.getReportCodeMoneyboxPFM()) && !StringUtils.isBlank(mLstMoneybox.getReportCodeMoneyboxNTT())) {
                if (mLstMoneybox.getReportCodeMoneyboxPFM().equalsIgnoreCase(codiceRapporto)) {
                    // The matched entry's reportId is returned as stored, so a match with no
                    // reportId also yields null.
                    return mLstMoneybox.getReportId();
                }
            }
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when the source list is empty. Blank report numbers are
     * skipped, so the result can be shorter than the source.
     */
    public static ArrayList<String> moneyboxNameToList() {
        ArrayList<String> mMoneyboxNameArrayList = null;

        if (LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO != null && !LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
            mMoneyboxNameArrayList = new ArrayList<>();

            for (Moneybox moneybox : LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO) {
                // Each entry and its report must be non-null, since getReport() is dereferenced
                // directly. Example: report numbers "001", blank, "003" give a list of "001" and
                // "003".
                if (!StringUtils.isBlank(moneybox.getReport().getNumeroRapporto())) {
                    mMoneyboxNameArrayList.add(moneybox.getReport().getNumeroRapporto());
                }
            }

        }
        return mMoneyboxNameArrayList;
    }

    /**
     * The first entry whose PFM code matches, ignoring case, wins. Returns null when none matches.
     */
    public static Moneybox getMoneyboxByReportCodeMoneyboxPFM(final String reportCodeMoneyboxPFM) {
        if (LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO != null && !LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
            for (Moneybox moneybox : LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO) {
                // Only a non-null PFM code is required here and the NTT code is not checked, so
                // this can return an entry that getMoneyboxIdFromReportCodeMoneyboxPFM passes
                // over. An empty PFM code matches an empty argument.
                if (moneybox.getReportCodeMoneyboxPFM() != null && moneybox.getReportCodeMoneyboxPFM().equalsIgnoreCase(reportCodeMoneyboxPFM)) {
                    return moneybox;
                }
            }

        }
        return null;
    }

    /**
     * Matches on the number of the moneybox's own report, ignoring case. Returns the first hit or
     * null.
     */
    public static Moneybox  getMoneyboxByParentCC(final String reportParentNumber) {
        if (LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO != null && !LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
            for (Moneybox moneybox : LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO) {
                // Each entry, its report and the report number are dereferenced without null
                // checks, so all must be non-null for the walk to reach later entries. A null
                // argument never matches.
                if (moneybox.getReport().getNumeroRapporto().equalsIgnoreCase(reportParentNumber)) {
                    return moneybox;
                }
            }
        }

        return null;
    }

    /**
     * Returns false both when no moneybox matches and when the match has no target in progress.
     * Callers cannot tell these two cases apart.
     */
    public static boolean hasTargetsByMoneyboxReportCodeMoneyboxPFM(final String reportCodeMoneyboxPFM) {
        if (LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO != null && !LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
            for (Moneybox mMoneybox : LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO) {
                // Needs a non-blank PFM code, like the id lookup, but does not check the NTT code.
                if (!StringUtils.isBlank(mMoneybox.getReportCodeMoneyboxPFM()) && mMoneybox.getReportCodeMoneyboxPFM().equalsIgnoreCase(reportCodeMoneyboxPFM)) {
                    // Reads the private field directly, which the enclosing class may do; the
                    // value is the same as isHasTargetInProgress().
                    return mMoneybox.hasTargetInProgress;
                }
            }
        }

        return false;
    }

    /**
     * The constructor fills only the branch and number fields; report, reportId and the two
     * moneybox codes stay null until their setters are called.
     */
    public static class Account {

        private Rapporto report;
        private String reportId;
        private String reportCodeMoneyboxPFM;
        private String reportCodeMoneyboxNTT;
        private String abi;
        private String filiale;
        private String categoria;
        private String numeroRapporto;
        private String ccNumber;

        public Account(final String abi, final String filiale, final String categoria, final String numeroRapporto, final String ccNumber) {
            super();

            this.abi = abi;
            this.filiale = filiale;
            this.categoria = categoria;
            this.numeroRapporto = numeroRapporto;
            this.ccNumber = ccNumber;
        }

        /**
         * Returns "" rather than null unless abi, filiale and ccNumber are all non-blank. Example:
         * abi "03069", filiale "12345", ccNumber "1000" give "03069123451000".
         */
        public String toStringPFM() {
            final String mCCStringFound;

            if (!StringUtils.isBlank(abi) && !StringUtils.isBlank(filiale) && !StringUtils.isBlank(ccNumber)) {
                // Plain concatenation with no separator or padding, so each field's length decides
                // where the next part starts.
                mCCStringFound = abi + filiale + ccNumber;
            } else {
                mCCStringFound = "";
            }

            return mCCStringFound;
        }

        /**
         * Returns "" rather than null when filiale or ccNumber is blank.
         */
        public String toStringNTT() {
            final String mCCStringFound;

            if (!StringUtils.isBlank(filiale) && !StringUtils.isBlank(ccNumber)) {
                // The check looks at filiale and ccNumber, while the result is built from filiale,
                // categoria and numeroRapporto. Example: "12345", "07" and "999" give
                // "1234507999"; Java concatenation writes a null categoria or numeroRapporto as
                // the text "null".
                mCCStringFound = filiale + categoria + numeroRapporto;
            } else {
                mCCStringFound = "";
            }

            return mCCStringFound;
        }


        public String getAbi() {
            return abi;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public String getFiliale() {
            return filiale;
        }

        public void setFiliale(String filiale) {
            this.filiale = filiale;
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getNumeroRapporto() {
            return numeroRapporto;
        }

        public void setNumeroRapporto(String numeroRapporto) {
            this.numeroRapporto = numeroRapporto;
        }

        public String getCcNumber() {
            return ccNumber;
        }

        public String getReportCodeMoneyboxNTT() {
            return reportCodeMoneyboxNTT;
        }

        public void setReportCodeMoneyboxNTT(String reportCodeMoneyboxNTT) {
            this.reportCodeMoneyboxNTT = reportCodeMoneyboxNTT;
        }

        public void setCcNumber(String ccNumber) {
            this.ccNumber = ccNumber;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public Rapporto getReport() {
            return report;
        }

        public void setReport(Rapporto report) {
            this.report = report;
        }

        public String getReportCodeMoneyboxPFM() {
            return reportCodeMoneyboxPFM;
        }

        public void setReportCodeMoneyboxPFM(String reportCodeMoneyboxPFM) {
            this.reportCodeMoneyboxPFM = reportCodeMoneyboxPFM;
        }
    }

    /**
     * Filled only through setters, with hasTargetInProgress starting false; the lookups in the
     * enclosing class read its PFM and NTT codes, report, reportId and target flag.
     */
    public static class Moneybox {
        private Rapporto report;
        private String reportId;
        private String reportCodeMoneyboxPFM;
        private String reportCodeMoneyboxNTT;
        /**
         * None of the lookups above compares the parent codes; getMoneyboxByParentCC matches on
         * the moneybox's own report number instead.
         */
        private String reportCodeParentPFM;
        private String reportCodeParentNTT;
        private boolean hasTargetInProgress;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getReportCodeMoneyboxNTT() {
            return reportCodeMoneyboxNTT;
        }

        public void setReportCodeMoneyboxNTT(String reportCodeMoneyboxNTT) {
            this.reportCodeMoneyboxNTT = reportCodeMoneyboxNTT;
        }

        public String getReportCodeParentPFM() {
            return reportCodeParentPFM;
        }

        public void setReportCodeParentPFM(String reportCodeParentPFM) {
            this.reportCodeParentPFM = reportCodeParentPFM;
        }

        public boolean isHasTargetInProgress() {
            return hasTargetInProgress;
        }

        public void setHasTargetInProgress(boolean hasTargetInProgress) {
            this.hasTargetInProgress = hasTargetInProgress;
        }

        public Rapporto getReport() {
            return report;
        }

        public void setReport(Rapporto report) {
            this.report = report;
        }

        public String getReportCodeMoneyboxPFM() {
            return reportCodeMoneyboxPFM;
        }

        public void setReportCodeMoneyboxPFM(String reportCodeMoneyboxPFM) {
            this.reportCodeMoneyboxPFM = reportCodeMoneyboxPFM;
        }

        public String getReportCodeParentNTT() {
            return reportCodeParentNTT;
        }

        public void setReportCodeParentNTT(String reportCodeParentNTT) {
            this.reportCodeParentNTT = reportCodeParentNTT;
        }
    }
}
