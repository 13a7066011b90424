/*
 * Stores the Android Context given at construction and serves as a language source for
 * LocaleLanguageProvider; a logger is also obtained from LoggerProvider when an instance is
 * created.
 */
package net.syvodor.snap.intelligence.sources;

import android.content.Context;

import net.syvodor.snap.intelligence.LocaleLanguageProvider;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public final class IntelligenceContext implements LocaleLanguageProvider.LanguageSource {

    private final Logger logger = LoggerProvider.getLogger();
    private final Context context;

    public IntelligenceContext(Context context) {
        this.context = context;
    }

}
