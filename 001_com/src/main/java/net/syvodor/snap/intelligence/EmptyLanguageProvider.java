/*
 * Language provider whose getLanguage always returns null, so callers receive no language.
 */
package net.syvodor.snap.intelligence;

import net.syvodor.snap.entity.Language;

import org.jetbrains.annotations.NotNull;

public final class EmptyLanguageProvider implements LanguageProvider {

    @Override
    @NotNull
    public Language getLanguage() {
        return null;
    }
}
