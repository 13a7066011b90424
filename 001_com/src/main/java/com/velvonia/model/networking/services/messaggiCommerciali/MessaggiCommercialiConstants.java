/*
 * Holds the fixed tables that tie each ActivationCode to its placement data: one space-name string
 * per code in SPACE_NAMES_MAP, a second space name for just two codes in
 * SPACE_NAMES_MAP_CUSTOMER_FEEDBACK, and one AspectRatio per code in RATIO_MAP. The static
 * initializer fills all three maps once, when the class is first used. They stay public, mutable
 * HashMaps afterwards, shared by every reader. fromId turns an int into a code by its position in
 * the enum, and MessaggiCommercialiUtils turns an AspectRatio into the width and height terms
 * noted beside each ratio.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.velvonia.applogic.utils.LogUtils;

import java.util.HashMap;

public class MessaggiCommercialiConstants {

    /**
     * The 54 constants are the keys of the three maps below. fromId reads them by ordinal, so
     * their declaration order is part of the contract: inserting, removing or moving one shifts
     * which constant every int after it selects.
     */
    public enum ActivationCode {
        MOB_TKY_PRDT_GSTN_BLCCCRT,
        MOB_TKY_PRDT_GSTN_SBLCC,
        MOB_TKY_PRDT_GSTN_RCSTDPLCT,
        MOB_TKY_PRDT_GSTN_MDF_INDIRIZZO,
        MOB_TKY_PGMNT_PRMRCT,
        MOB_TKY_JIFFY_PAG,
        MOB_TKY_JIFFY_MDFC,
        MOB_TKY_PRDT_GSTN_RCSTNWPSWD,
        MOB_TKY_PRDT_GSTN_CRTVRTL,
        MOB_TKY_PRDT_GSTN_BLCCCRTVRTL,
        MOB_TKY_NFC_ATT,
        MOB_TKY_NFC_MDFC,
        MOB_NAV_PROF_MDF,
        MOB_NAV_PROF_MDF_DCTI,
        MOB_NAV_PROF_MDF_SIC,
        MOB_TKY_PRDT_GSTN_GEOCNTRL,
        MOB_TKY_PRDT_GSTN_CRT_RCSTDNVPIN,
        MOB_TKY_JIFFY_ATT,
        MOB_TKY_PROF_MDF_REND_PRDT,
        MOB_TKY_PRESTSC_TIR,
        MOB_TKY_PRDT_GSTN_ATTCRT,
        MOB_TKY_PRDT_GSTN_RIMSSN,
        MOB_TKY_TSS_BLLAUTO,
        MOB_TKY_BON_BON,
        MOB_TKY_BON_AGVFSCL,
        MOB_TKY_BON_TRZPRT,
        MOB_TKY_BON_BON_STR,
        MOB_TKY_PGMNT_INPS,
        MOB_TKY_PGMNT_CBLL,
        MOB_TKY_RVCH,
        MOB_TKY_TSS_F24,
        MOB_TKY_GRCNT,
        MOB_TKY_INV_PRTFGL_VRT,
        MOB_TKY_PGMNT_MVRV,
        MOB_NAV_CON_DETT,
        MOB_NAV_HMPG,
        MOB_PRELOGIN,
        MOB_TKY_PGMNT_RB,
        MOB_TKY_RCRCH_CRTPRPGT,
        MOB_TKY_RCRCH_CLL,
        MOB_PRELOGIN_VCN,
        MOB_NAV_HMPG_OPZN,
        MOB_NAV_CON_MOV,
        MOB_NAV_CAR_OPZ,
        MOB_NAV_CAR_MOV,
        MOB_NAV_PTF_PRESTITO_ATT,
        MOB_NAV_SER_AVVISI,
        MOB_NAV_RCRDM_PROMEMORIA,
        MOB_TKY_PRDT_GSTN_CRT_LMTUTLZZTEMP,
        MOB_NAV_SLVDN_INFO,
        MOB_TKY_SLVDN_SVTMNT,
        MOB_TKY_SLVDN_MGRZ_OBT,
        MOB_TKY_SMRT_SAVE_INFO,
        MOB_TKY_SMRT_SAVE_VERS;

        /**
         * Returns the constant whose ordinal equals code. Anything out of range falls back to the
         * first constant, MOB_TKY_PRDT_GSTN_BLCCCRT, so it never returns null and never throws.
         */
        public static ActivationCode fromId(int code) {
            ActivationCode result;
            // Logs at info level on every call, before the range check, so valid and invalid ids
            // both leave a trace.
            LogUtils.logInfo(TAG, "called fromId id " + code );
            // Accepts 1 to values().length - 1, that is 1 to 53. fromId(5) returns
            // MOB_TKY_JIFFY_PAG, while fromId(0), fromId(-1) and fromId(54) all take the else
            // branch. For 0 the result is still MOB_TKY_PRDT_GSTN_BLCCCRT, the constant at index
            // 0, but with the error logged.
            if ( code > 0 && code < ActivationCode.values().length ) {
                // values() returns a fresh copy of the constants array on each call, so the check
                // above and this line each build their own array.
                result = ActivationCode.values()[ code ];
            } else {
                // Only a log line is written here and no exception is thrown, so the returned
                // constant alone does not show whether a fallback happened.
                LogUtils.logError(TAG, "ILLEGAL ARGUMENT EXCEPTION!");
                result = MOB_TKY_PRDT_GSTN_BLCCCRT;
            }
            return result;
        }
    }

    /**
     * These String literals are compile-time constants, so the compiler copies their values into
     * each class that reads them. Changing one means recompiling those classes too.
     */
    public static final String MESSAGGI_COMMERCIALI_PREFS = "messaggi_commerciali_prefs";
    public static final String SESSION_ID = "messaggi_commerciali_session_id";

    public static final String PLATFORM_SUFFIX = "_ANDR";

    /**
     * Also a compile-time constant, so wherever it is read the value true is folded in at compile
     * time, and a branch that runs only when it is false can be left out of the compiled code.
     */
    public static final boolean ENABLED = true;

    /**
     * Not final and mutable. The initializer below fills it with one single-element String array
     * per ActivationCode, and any later put or reassignment is seen by every reader. get returns
     * the stored array itself, so writing into that array changes the map's value.
     */
    public static HashMap<ActivationCode, String[]> SPACE_NAMES_MAP = new HashMap<>();
    /**
     * Null at its declaration and created only inside the static initializer. After class
     * initialization it holds entries for MOB_TKY_BON_BON and MOB_TKY_RCRCH_CLL only, so get for
     * any other code returns null.
     */
    public static HashMap<ActivationCode, String[]> SPACE_NAMES_MAP_CUSTOMER_FEEDBACK;
    /**
     * Filled with one AspectRatio for each ActivationCode; MessaggiCommercialiUtils turns a value
     * read from here into its width and height terms.
     */
    public static HashMap<ActivationCode, AspectRatio> RATIO_MAP = new HashMap<>();

    static {

        // These puts rely on SPACE_NAMES_MAP and RATIO_MAP already existing, which holds because
        // static initializers run in source order and their declarations come first. Each key is
        // put once; a second put for the same key would silently replace the first array.
        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_BLCCCRT, new String[]{
                "5026J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_SBLCC, new String[]{
                "5028J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RCSTDPLCT, new String[]{
                "5029J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_MDF_INDIRIZZO, new String[]{
                "5030J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PGMNT_PRMRCT, new String[]{
                "5020J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_JIFFY_PAG, new String[]{
                "5042J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_JIFFY_MDFC, new String[]{
                "5044J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RCSTNWPSWD, new String[]{
                "5034J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRTVRTL, new String[]{
                "5035J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_BLCCCRTVRTL, new String[]{
                "5036J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_NFC_ATT, new String[]{
                "5045J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_NFC_MDFC, new String[]{
                "5046J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_PROF_MDF, new String[]{
                "5037J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_PROF_MDF_DCTI, new String[]{
                "5038J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_PROF_MDF_SIC, new String[]{
                "5039J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_GEOCNTRL, new String[]{
                "5031J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRT_LMTUTLZZTEMP, new String[]{
                "5032J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRT_RCSTDNVPIN, new String[]{
                "5033J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_JIFFY_ATT, new String[]{
                "5043J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PROF_MDF_REND_PRDT, new String[]{
                "5040J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRESTSC_TIR, new String[]{
                "5041J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_ATTCRT, new String[]{
                "5025J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RIMSSN, new String[]{
                "5027J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_TSS_BLLAUTO, new String[]{
                "5018J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_BON_BON, new String[]{
                "5010J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_BON_AGVFSCL, new String[]{
                "5013J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_BON_TRZPRT, new String[]{
                "5011J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_BON_BON_STR, new String[]{
                "5012J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PGMNT_INPS, new String[]{
                "5021J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PGMNT_CBLL, new String[]{
                "5022J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_RVCH, new String[]{
                "5015J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_TSS_F24, new String[]{
                "5019J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_GRCNT, new String[]{
                "5014J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_INV_PRTFGL_VRT, new String[]{
                "5009J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PGMNT_MVRV, new String[]{
                "5023J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_CON_DETT, new String[]{
                "5003J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_HMPG, new String[]{
                "5006J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_PRELOGIN, new String[]{
                "5001J01MA"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_PGMNT_RB, new String[]{
                "5024J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_RCRCH_CRTPRPGT, new String[]{
                "5017J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_RCRCH_CLL, new String[]{
                "5016J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_PRELOGIN_VCN, new String[]{
                "5002J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_HMPG_OPZN, new String[]{
                "5004D[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_CON_MOV, new String[]{
                "5005D[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_CAR_OPZ, new String[]{
                "5007D[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_CAR_MOV, new String[]{
                "5008D[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_PTF_PRESTITO_ATT, new String[]{
                "5010L01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_SER_AVVISI, new String[]{
                "5047I[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_RCRDM_PROMEMORIA, new String[]{
                "5048I[ii]OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_NAV_SLVDN_INFO, new String[]{
                "5059J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_SLVDN_SVTMNT, new String[]{
                "5058J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_SLVDN_MGRZ_OBT, new String[]{
                "5061J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_SMRT_SAVE_INFO, new String[]{
                "5062J01OP"
        });

        SPACE_NAMES_MAP.put(ActivationCode.MOB_TKY_SMRT_SAVE_VERS, new String[]{
                "5051J01OP"
        });

        // Created here rather than at its declaration, so the field is null only while the class
        // is still initializing.
        SPACE_NAMES_MAP_CUSTOMER_FEEDBACK = new HashMap<>();

        // Both feedback keys also have an entry in SPACE_NAMES_MAP with a different string, so one
        // code resolves to two distinct space names depending on which map is read.
        SPACE_NAMES_MAP_CUSTOMER_FEEDBACK.put(ActivationCode.MOB_TKY_BON_BON, new String[]{
                "5010C01OP"
        });

        SPACE_NAMES_MAP_CUSTOMER_FEEDBACK.put(ActivationCode.MOB_TKY_RCRCH_CLL, new String[]{
                "5016C01OP"
        });

        // Imposto i rapporti
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_BLCCCRT, AspectRatio.RA);
        // All but nine codes get RA: one gets RC, two get RB, four get RD and two get NONE.
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_SBLCC, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RCSTDPLCT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_MDF_INDIRIZZO, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PGMNT_PRMRCT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_JIFFY_PAG, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_JIFFY_MDFC, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RCSTNWPSWD, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRTVRTL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_BLCCCRTVRTL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_NFC_ATT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_NFC_MDFC, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_NAV_PROF_MDF, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_NAV_PROF_MDF_DCTI, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_NAV_PROF_MDF_SIC, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_GEOCNTRL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRT_LMTUTLZZTEMP, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_CRT_RCSTDNVPIN, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_JIFFY_ATT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PROF_MDF_REND_PRDT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRESTSC_TIR, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_ATTCRT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PRDT_GSTN_RIMSSN, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_TSS_BLLAUTO, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_BON_BON, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_BON_AGVFSCL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_BON_TRZPRT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_BON_BON_STR, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PGMNT_INPS, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PGMNT_CBLL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_RVCH, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_TSS_F24, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_GRCNT, AspectRatio.RA);
        // The only RC entry, which MessaggiCommercialiUtils turns into 15 wide by 13 high, the
        // tallest of the ratios.
        RATIO_MAP.put(ActivationCode.MOB_TKY_INV_PRTFGL_VRT, AspectRatio.RC);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PGMNT_MVRV, AspectRatio.RA);
        // RB gives 25 by 4, so at a width of 1000 the matching height is 1000 * 4 / 25 = 160.
        RATIO_MAP.put(ActivationCode.MOB_NAV_CON_DETT, AspectRatio.RB);
        RATIO_MAP.put(ActivationCode.MOB_NAV_HMPG, AspectRatio.RB);
        RATIO_MAP.put(ActivationCode.MOB_PRELOGIN, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_PGMNT_RB, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_RCRCH_CRTPRPGT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_RCRCH_CLL, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_PRELOGIN_VCN, AspectRatio.RA);
        // RD gives 15 by 2, the flattest ratio: a width of 1500 pairs with a height of 200.
        RATIO_MAP.put(ActivationCode.MOB_NAV_HMPG_OPZN, AspectRatio.RD);
        RATIO_MAP.put(ActivationCode.MOB_NAV_CON_MOV, AspectRatio.RD);
        RATIO_MAP.put(ActivationCode.MOB_NAV_CAR_OPZ, AspectRatio.RD);
        RATIO_MAP.put(ActivationCode.MOB_NAV_CAR_MOV, AspectRatio.RD);
        RATIO_MAP.put(ActivationCode.MOB_NAV_PTF_PRESTITO_ATT, AspectRatio.RA);
        // NONE maps to 0 width and 0 height in MessaggiCommercialiUtils, so these two codes carry
        // no usable ratio.
        RATIO_MAP.put(ActivationCode.MOB_NAV_SER_AVVISI, AspectRatio.NONE);
        RATIO_MAP.put(ActivationCode.MOB_NAV_RCRDM_PROMEMORIA, AspectRatio.NONE);
        RATIO_MAP.put(ActivationCode.MOB_NAV_SLVDN_INFO, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_SLVDN_SVTMNT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_SLVDN_MGRZ_OBT, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_SMRT_SAVE_INFO, AspectRatio.RA);
        RATIO_MAP.put(ActivationCode.MOB_TKY_SMRT_SAVE_VERS, AspectRatio.RA);
    }

    // Enum per le tipologie di rapporto
    public enum AspectRatio {
        /**
         * The constants carry no numbers. The values in these trailing comments come from the
         * switches in MessaggiCommercialiUtils, so a new ratio needs a case in both switches or it
         * falls to their 0 defaults.
         */
        RA, // 5:3
        RB, // 25:4
        RC, // 15:13
        RD, // 15:2
        NONE // Nessun rapporto
    }

    public static final String REDIRECT_END_POINT = "/scriptCamp0/orchestrator/services/content";

    /**
     * Log tag for fromId; the nested enum can read it directly because a nested type may use its
     * enclosing class's static members.
     */
    public static final String TAG = "MessaggiCommercialiConstants";
}
