/*
 * Picks a language from the JVM's default locale. It maps the locale's three-letter ISO code to a
 * Language and falls back to English when the code has no match or cannot be determined.
 */
package net.syvodor.snap.intelligence;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.inject.Inject;

import net.syvodor.snap.entity.Language;
import net.syvodor.snap.intelligence.sources.IntelligenceContext;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.jetbrains.annotations.NotNull;

public final class LocaleLanguageProvider implements LanguageProvider {
    private final Logger logger =  LoggerProvider.getLogger();
    private final ArrayList<LanguageSource> candidates = new ArrayList<>();

    @Inject
    public LocaleLanguageProvider(Context context) {
        candidates.add(new IntelligenceContext(context));
        candidates.add(new DefaultLanguageSource());
    }

    /**
     * @return the language of the default locale, or English if it is unknown.
     */
    @NotNull
    @Override
    public Language getLanguage() {
        Language language;
        try {
            // getISO3Language throws MissingResourceException when the locale has no three-letter
            // code; the exception is logged and handled like an unmatched code.
            language = Language.languageByIso(Locale.getDefault().getISO3Language());
        } catch (MissingResourceException mre) {
            logger.logException(mre);
            language = null;
        }

        // For example, a default locale of de_DE yields "deu"; if Language has no entry for that
        // code, ENG is returned.
        if (language == null) {
            language = Language.ENG;
        }

        return language;
    }

    public interface LanguageSource {
    }

    private final class DefaultLanguageSource implements LanguageSource {
    }
}
