/*
 * Language detector that never finds anything: for any text it returns an empty list and does no
 * I/O, despite the declared IOException.
 */
package net.syvodor.snap.intelligence;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import net.syvodor.snap.entity.Language;

import org.jetbrains.annotations.NotNull;

public final class EmptyLanguageDetector implements LanguageDetector {

    @NotNull
    @Override
    public Collection<Language> detectLanguages(@NotNull String text) throws IOException {
        return Collections.emptyList();
    }
}
