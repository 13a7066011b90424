/*
 * Contract for finding the languages of a text; when none are found it returns an empty collection
 * rather than null.
 */
package net.syvodor.snap.intelligence;

import java.io.IOException;
import java.util.Collection;

import net.syvodor.snap.entity.Language;

import org.jetbrains.annotations.NotNull;

public interface LanguageDetector {

    @NotNull
    Collection<Language> detectLanguages(@NotNull String text) throws IOException;
}
