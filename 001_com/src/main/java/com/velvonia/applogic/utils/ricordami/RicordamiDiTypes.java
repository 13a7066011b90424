/*
 * Maps reminder type codes to constants that turn a reminder's content into display text with a
 * bold part. describe skips blank content; otherwise it deserializes the JSON into a
 * DettaglioLiteBean with Jackson and passes it to the constant's formatBean. APPUNTAMENTO
 * overrides describe and reads the raw JSON itself. fromType resolves a code through typeLookup,
 * which the static block fills from all constants, and falls back to UNSUPPORTED, whose formatBean
 * throws. Several codes differ from the constant names, so lookups must use the code: "CARTE"
 * gives CARTA.
 */
package com.velvonia.applogic.utils.ricordami;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum per mantenimento delle tipologie di Ricordami Di
 */
public enum RicordamiDiTypes {
    /**
     * Code "APPUNTAMENTO"; describe builds the text from raw JSON keys instead of the bean.
     */
    APPUNTAMENTO("APPUNTAMENTO") {
        @Override
        public CharSequence describe(String content) {
            // sb gets "Con <nome> <cognome>" only when both keys exist, and via stays empty unless
            // filiale.indirizzo.via is present.
            StringBuilder sb = new StringBuilder();
            String via = "";
            if (!StringUtils.isBlank(content)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    if (json.has("nome") && json.has("cognome")) {
                        String nome = json.getString("nome");
                        String cognome = json.getString("cognome");
                        if (json.has("orario")) {
                        }
                        sb.append("Con " + nome + " " + cognome);
                    }
                    if (json.has("filiale")) {
                        JSONObject filiale = json.getJSONObject("filiale");
                        if (filiale.has("indirizzo")) {
                            JSONObject indirizzo = filiale.getJSONObject("indirizzo");
                            if (indirizzo.has("via")) {
                                via = indirizzo.getString("via");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, so whatever was read before it stays in the
                    // output.
                    LogUtils.logThrowable(e);
                }
            }

            // The output is always three lines, title, person and street, with empty lines for
            // missing parts; blank content still yields the title.
            String title = "APPUNTAMENTO IN FILIALE";
            StringBuilder sb2 = new StringBuilder();
            sb2.append(title);
            sb2.append("\n");
            sb2.append(sb.toString());
            sb2.append("\n");
            sb2.append(via);

            // The bold covers exactly the title characters, from 0 to the title's length.
            return StringUtils.boldRange(sb2.toString(), 0, title.length());
        }

        @Override
        @Deprecated
        CharSequence formatBean(DettaglioLiteBean bean) {
            String nomeMittente;
            String desEscIAH;
            String importo;
            // A non-null bean needs part3, part5 and part6 with data present, or a
            // NullPointerException follows.
            if (bean != null) {
                nomeMittente = bean.getPart3().getData().getParam1();
                importo = bean.getPart6().getData().getParam1();
                desEscIAH = bean.getPart5().getData().getParam1();

                Currency instanceCurr = Currency.getInstance(Locale.ITALY);
                String formattedImport = CurrencyUtils.formatCurrency(importo, instanceCurr.getCurrencyCode());

                String firstLine = nomeMittente + "\n";
                if (!StringUtils.isBlank(desEscIAH)) {
                    firstLine += desEscIAH + " - ";
                }
                String secondLine = formattedImport;

                // Bold starts at the last character of firstLine: for the name "Rossi" with no
                // description that is index 5, the newline, so only the amount line follows it.
                return StringUtils.boldFrom(firstLine + secondLine, firstLine.length() - 1);
            } else {
                return "";
            }
        }
    },
    CARTA("CARTE") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            // Shows part4's first parameter, or empty text for a null bean.
            return (bean != null) ? bean.getPart4().getData().getParam1() : "";
        }
    },
    CONTATTO("CONTATTO") {
        @Override
        @Deprecated
        CharSequence formatBean(DettaglioLiteBean bean) {
            String nomeMittente;
            String desEscIAH;
            if (bean != null) {
                nomeMittente = bean.getPart3().getData().getParam1();
                desEscIAH = bean.getPart5().getData().getParam1();

                String firstLine = nomeMittente + "\n";
                if (!StringUtils.isBlank(desEscIAH)) {
                    firstLine += desEscIAH + " - ";
                }

                // Same layout as APPUNTAMENTO.formatBean without the amount, so the bold index is
                // the trailing newline or the space of " - ".
                return StringUtils.boldFrom(firstLine, firstLine.length() - 1);
            } else {
                return "";
            }
        }
    },
    PAGAMENTO("PAGAMENTO") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            String firstline;
            String secondine;
            String impotoPagamento;
            if (bean != null) {
                // The subtype comes from part2, which must be present here; a null subtype makes
                // the switch throw NullPointerException.
                if (DettaglioLiteBean.isSafePart3(bean)) {
                    firstline = bean.getPart3().getData().getParam1();
                    String paymentSubType = bean.getPart2().getData().getParam1();
                    switch (paymentSubType) {
                        case "BONIFICO":
                            String firstlineToLower = firstline.toLowerCase();
                            String detailPrefix = "Effettuare ";
                            // Adds the prefix unless the text already starts with it in any case,
                            // so "Bonifico SEPA" becomes "Effettuare bonifico sepa" while
                            // "EFFETTUARE x" is kept.
                            firstline = firstlineToLower.startsWith(detailPrefix.toLowerCase()) ? firstline : (detailPrefix + firstlineToLower);
                            break;
                        // Same rule with the prefix "Pagamento "; other subtypes keep the part3
                        // text unchanged.
                        case "PAGAMENTO BOLLETTINO PREMARCATO":
                            String detailPrefix_2 = "Pagamento ";
                            firstline = firstline.toLowerCase().startsWith(detailPrefix_2.toLowerCase()) ? firstline : (detailPrefix_2 + firstline.toLowerCase());
                            break;
                    }
                } else {
                    firstline = "";
                }
                // An Italian-style amount with a comma is normalized, so "1.234,56" becomes
                // "1234.56"; without a comma it is used as is, and a missing part6 gives "0".
                impotoPagamento = DettaglioLiteBean.isSafePart6(bean) ?
                        bean.getPart6().getData().getParam1().contains(",") ?
                                bean.getPart6().getData().getParam1().replace(".", "").replace(",", ".") :
                                bean.getPart6().getData().getParam1() :
                        "0";
                secondine = DettaglioLiteBean.isSafePart5(bean) ? bean.getPart5().getData().getParam1() : "";
                String formattedImport = CurrencyUtils.formatAmount(impotoPagamento);

                firstline = firstline + "\n";
                if (!StringUtils.isBlank(secondine)) {
                    firstline += secondine + " - ";
                }

                // The bold index is the final character of firstline, either the newline or the
                // space ending " - ", so the formatted amount lies after it.
                return StringUtils.boldFrom(firstline + formattedImport, firstline.length() - 1);
            } else {
                return "";
            }
        }
    },
    PROMEMORIA("PROMEMORIA") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            String firstLine;
            String secondLine;

            if (bean != null) {
                // part1 becomes the bold first line and part2 the plain second line;
                // PROMEMORIA_PAGAMENTO repeats this layout.
                firstLine = bean.getPart1().getData().getParam1();
                secondLine = bean.getPart2().getData().getParam1();
                return StringUtils.boldRange(firstLine + "\n" + secondLine, 0, firstLine.length());
            } else {
                return "";
            }
        }
    },
    PROMEMORIA_PAGAMENTO("PROMEMORIA_PAGAMENTO") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            String firstLine;
            String secondLine;

            if (bean != null) {
                firstLine = bean.getPart1().getData().getParam1();
                secondLine = bean.getPart2().getData().getParam1();
                return StringUtils.boldRange(firstLine + "\n" + secondLine, 0, firstLine.length());
            } else {
                return "";
            }
        }
    },
    /**
     * This code contains a space, unlike PROMEMORIA_PAGAMENTO, so the two codes select different
     * constants.
     */
    PROMEMORIA_PAGAMENTO_IN_LETTURA("PROMEMORIA PAGAMENTO") { //Per gli elementi che sono già in lettura e sono promemoria di pagamenti.
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            String firstLine;
            String secondLine;

            if (bean != null) {
                secondLine = bean.getPart2().getData().getParam1();
                ApplicationInstance app = ApplicationInstance.getInstance();

                firstLine = bean.getPart1().getData().getParam1();

                // The label is mapped before the bold range is measured, so the bold covers the
                // mapped label; when getInstance returns null, the raw part1 text is shown.
                if (app != null) {
                    firstLine = RicordamiDiUtils.getPaymentTypeLabel(app, firstLine);
                }
                return StringUtils.boldRange(firstLine + "\n" + secondLine, 0, firstLine.length());
            } else {
                return "";
            }
        }
    },
    SCADENZA_TITOLI("SCADENZA TITOLI") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            // Shows part3's first parameter, or empty text for a null bean.
            return (bean != null) ? bean.getPart3().getData().getParam1() : "";
        }
    },
    SCANDOC("SCANSIONE") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            String text = "";
            String firstLine;
            String secondLine;

            if (bean != null) {
                firstLine = bean.getPart4().getData().getParam1();
                secondLine = bean.getPart5().getData().getParam1();
                String line = firstLine + "\n" + secondLine;
                // Bold starts at firstLine's length, which is the index of the newline, so it
                // covers the part5 line.
                return StringUtils.boldFrom(line, firstLine.length());
            } else {
                return text;
            }
        }
    },
    AGGIORNAMENTO_DOCUMENTAZIONE("AGGIORNAMENTO_DOCUMENTAZIONE") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            return (bean != null) ? bean.getPart3().getData().getParam1() : "";
        }
    },
    UNSUPPORTED("UNSUPPORTED") {
        @Override
        CharSequence formatBean(DettaglioLiteBean bean) {
            // Any describe call on this constant with non-blank content ends here with an
            // exception; blank content still returns EMPTY_TEXT.
            throw new UnsupportedOperationException("UNSUPPORTED TYPE");
        }
    };

    private static final CharSequence EMPTY_TEXT = "";

    private static HashMap<String, RicordamiDiTypes> typeLookup = new HashMap<>();

    static {
        // Enum constants are created before this block runs, so values() is complete; all codes
        // are distinct, so no entry overwrites another.
        RicordamiDiTypes[] values = RicordamiDiTypes.values();
        for (RicordamiDiTypes t : values) {
            typeLookup.put(t.type, t);
        }
    }

    String type;

    RicordamiDiTypes(String type) {
        this.type = type;
    }

    abstract CharSequence formatBean(DettaglioLiteBean bean);

    public String getType() {
        return type;
    }

    public static RicordamiDiTypes fromType(String type) {
        // A null or unknown code finds no entry and yields UNSUPPORTED.
        RicordamiDiTypes rdt = typeLookup.get(type);

        return (rdt != null) ? rdt : UNSUPPORTED;
    }

    public CharSequence describe(String content) {
        // Blank content returns EMPTY_TEXT without parsing, which keeps UNSUPPORTED from throwing
        // for it.
        return !StringUtils.isBlank(content) ? formatBean(parseBean(content)) : EMPTY_TEXT;
    }

    public DettaglioLiteBean parseBean(String content) {
        // getBytes uses the platform default charset, and content must be non-null.
        return JacksonUtils.deserialize(content.getBytes(), DettaglioLiteBean.class);
    }
}
