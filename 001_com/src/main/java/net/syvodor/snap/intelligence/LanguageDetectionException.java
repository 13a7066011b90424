/*
 * Checked exception that carries a collection of languages; it keeps the reference as given,
 * returns it from its getter, and sets no message or cause.
 */
package net.syvodor.snap.intelligence;

import java.util.Collection;

import net.syvodor.snap.entity.Language;

final class LanguageDetectionException extends Exception {

    private final Collection<Language> languages;

    public LanguageDetectionException(Collection<Language> languages) {
        this.languages = languages;
    }

    public Collection<Language> getLanguages() {
        return languages;
    }
}
