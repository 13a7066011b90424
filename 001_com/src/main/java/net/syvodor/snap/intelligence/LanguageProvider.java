/*
 * Contract for supplying a single language to use, declared non-null.
 */
package net.syvodor.snap.intelligence;

import net.syvodor.snap.entity.Language;

import org.jetbrains.annotations.NotNull;

public interface LanguageProvider {

    @NotNull
    Language getLanguage();
}
