/*
 * Holds smartsave records and a map from a report to its related reports as static state, and
 * declares query helpers over them. Each static helper returns a fixed value (false, 0 or null)
 * and reads neither LIST_POSSIBLE_SMARTSAVE nor the map, so callers get the same answer however
 * the state is filled. Smartsave holds branch, account and id fields plus a moneybox info
 * response, with a copy constructor and two string builders.
 */
package com.velvonia.model.networking.services.context;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static, process-wide state. The map is null until setmMapSmartsave is called.
 */
public class ListSmartsave {

    /**
     * Public and not final, so callers can both change its contents and replace the whole list.
     */
    public static List<Smartsave> LIST_POSSIBLE_SMARTSAVE = new ArrayList<>();
    /**
     * The setter stores the caller's map without copying it, so later changes the caller makes to
     * that map show up here.
     */
    private static Map<Rapporto, List<Rapporto>> mMapSmartsave = null;
    private static final String RUBRICA_FONDI = "RUBRICA FONDI";
    private static final String DEPOSITO_AMMINISTRATO = "DEPOSITO AMMINISTRATO";
    private static final String CONTO = "CONTO";


    public static Map<Rapporto, List<Rapporto>> getmMapSmartsave() {
        // Returns the stored map itself, so a caller that changes it changes the shared state.
        return mMapSmartsave;
    }

    public static void setmMapSmartsave(Map<Rapporto, List<Rapporto>> mMapSmartsave) {
        ListSmartsave.mMapSmartsave = mMapSmartsave;
    }

    /**
     * Always returns false as written.
     */
    public static boolean areSmartsavesAvailable() {
        return false;
    }

    /**
     * Always returns 0, regardless of LIST_POSSIBLE_SMARTSAVE.
     */
    public static int getNumberOfSmartsaves() {
        return 0;
    }

    /**
     * Always returns null for any index.
     */
    public static Smartsave getSmartsaveAt(final int n) {
        return null;
    }

    public static String toStringSmartsave() {
        return null;
    }

    public static boolean isHasTarget() {
        return false;
    }

    /**
     * Always returns null, whatever code is passed.
     */
    public static Smartsave getSmartsaveByReportCode(final String parentNumber) {
        return null;
    }


    /**
     * The spinner helpers below always return null, so callers must handle null.
     */
    public static List<Smartsave> getCurrentAccountsForSpinner() {
        return null;
    }

    public static List<Smartsave> getCurrentSmartsaveForSpinnerGroupedBy(final String sectionType) {
        return null;
    }

    /**
     * Both constructors set all six fields; the copy constructor reads the source through its
     * getters.
     */
    public static class Smartsave {
        private String abi;
        private String codeFiliale;
        private String parentAccountNumber;
        private String supportReportId;
        private String smartsaveId;
        private ResponseGetMoneyBoxInfoPayload responseInfoSmartsave;

        public Smartsave(final String abi, final String codeFiliale, final String parentAccountNumber, final String supportReportId, final String smartsaveId, final ResponseGetMoneyBoxInfoPayload responseInfoSmartsave) {
            super();
            this.abi = abi;
            this.codeFiliale = codeFiliale;
            this.parentAccountNumber = parentAccountNumber;
            this.supportReportId = supportReportId;
            this.smartsaveId = smartsaveId;
            this.responseInfoSmartsave = responseInfoSmartsave;
        }

        /**
         * The source must be non-null. Strings and the response payload are copied by reference,
         * so the copy and the source share one payload object and changes to its contents show in
         * both.
         */
        public Smartsave(Smartsave smartsave) {
            this.abi = smartsave.getAbi();
            this.codeFiliale = smartsave.getCodeFiliale();
            this.parentAccountNumber = smartsave.getParentAccountNumber();
            this.supportReportId = smartsave.getSupportReportId();
            this.smartsaveId = smartsave.getSmartsaveId();
            this.responseInfoSmartsave = smartsave.getResponseInfoSmartsave();
        }

        /**
         * Like the static helpers, these instance helpers return fixed values and do not read the
         * fields.
         */
        public String toStringAccount() {
            return null;
        }

        public boolean isHasTarget() {
            return false;
        }

        public String toStringSmartsave() {
            return null;
        }

        public String toStringPFM() {
            // Returns the same fixed string for every instance, ignoring abi, codeFiliale and the
            // other fields.
            return "0102500517110000000667";
        }

        /**
         * Joins codeFiliale and parentAccountNumber with no separator. Example: "12345" and "678"
         * give "12345678".
         */
        public String toStringNTT() {
            return StringUtils.join("", codeFiliale, parentAccountNumber);
        }

        public String getParentAccountNumber() {
            return parentAccountNumber;
        }

        public void setParentAccountNumber(String parentAccountNumber) {
            this.parentAccountNumber = parentAccountNumber;
        }

        public void setSupportReportId(String supportReportId) {
            this.supportReportId = supportReportId;
        }


        public String getAbi() {
            return abi;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }


        public String getCodeFiliale() {
            return codeFiliale;
        }

        public void setCodeFiliale(String codeFiliale) {
            this.codeFiliale = codeFiliale;
        }


        public String getSupportReportId() {
            return supportReportId;
        }

        public String getSmartsaveId() {
            return smartsaveId;
        }

        public void setSmartsaveId(String smartsaveId) {
            this.smartsaveId = smartsaveId;
        }

        public ResponseGetMoneyBoxInfoPayload getResponseInfoSmartsave() {
            return responseInfoSmartsave;
        }

        public void setResponseInfoSmartsave(ResponseGetMoneyBoxInfoPayload responseInfoSmartsave) {
            this.responseInfoSmartsave = responseInfoSmartsave;
        }
    }
}
