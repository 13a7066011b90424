package net.syvodor.snap.intelligence;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.syvodor.snap.entity.Language;

/**
 * Sorts documents into types; it has a model for some languages only, and only those get its data
 * downloaded.
 */
public class DocumentClassifier {

    private final Set<Language> languages;

    public DocumentClassifier(Set<Language> languages) {
        this.languages = Collections.unmodifiableSet(EnumSet.copyOf(languages));
    }

    public boolean isLanguageSupported(Language language) {
        return languages.contains(language);
    }
}
