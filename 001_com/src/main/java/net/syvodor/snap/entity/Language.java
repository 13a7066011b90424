package net.syvodor.snap.entity;

import java.util.Collection;
import java.util.Iterator;

/**
 * The languages the OCR and the classifiers know, by ISO 639-2 code (the names of Tesseract's
 * trained data files).
 */
public enum Language {
    ARA("ara"),
    DEU("deu"),
    ENG("eng"),
    FRA("fra"),
    HIN("hin"),
    ITA("ita"),
    RUS("rus"),
    SPA("spa");

    private final String isoCode;

    Language(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    /**
     * @return the language with that code (any case), null when none has it
     */
    public static Language languageByIso(String isoCode) {
        for (Language language : values()) {
            if (language.isoCode.equalsIgnoreCase(isoCode)) {
                return language;
            }
        }
        return null;
    }

    public static String[] languageCodes(Collection<Language> languages) {
        String[] codes = new String[languages.size()];
        Iterator<Language> it = languages.iterator();
        for (int i = 0; i < codes.length; i++) {
            codes[i] = it.next().isoCode;
        }
        return codes;
    }
}
