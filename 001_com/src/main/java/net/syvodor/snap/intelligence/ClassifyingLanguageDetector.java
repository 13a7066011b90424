/*
 * Detects the language of a text with a classifier model loaded from the first language-detector
 * blob that the blob factory reports, and returns at most one language. The parsed model is kept
 * in a static soft reference shared by all instances. It is read from disk on first use and read
 * again only after the garbage collector clears the reference.
 */
package net.syvodor.snap.intelligence;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.syvodor.datamining.language.LanguageClassifier;
import net.syvodor.datamining.language.LanguageLearningResult;
import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;

import org.jetbrains.annotations.NotNull;

public final class ClassifyingLanguageDetector implements LanguageDetector {

    /**
     * Shared across instances; it starts empty, so the first call loads the model.
     */
    private static SoftReference<LanguageLearningResult> cachedResult = new SoftReference<LanguageLearningResult>(null);

    private final BlobFactory blobFactory;

    @Inject
    public ClassifyingLanguageDetector(BlobFactory blobFactory) {
        this.blobFactory = blobFactory;
    }

    @NotNull
    @Override
    public Collection<Language> detectLanguages(@NotNull String text) throws IOException {
        Collection<Blob> languageDetectorBlobs = blobFactory.languageDetectorBlobs();
        Collection<Language> detectedLanguage;
        // Without a model blob no classification is attempted, and the result is an empty list
        // rather than an error.
        if (languageDetectorBlobs.isEmpty()) {
            detectedLanguage = Collections.emptyList();
        } else {
            Blob blob = languageDetectorBlobs.iterator().next();

            LanguageLearningResult learningResult = cachedResult.get();
            // Null on the first call, or after memory pressure cleared the reference; the model
            // file is then parsed again and re-cached.
            if (learningResult == null) {
                learningResult = LanguageClassifier.readClassifiers(new File(blob.getLocalPath()));
                cachedResult = new SoftReference<LanguageLearningResult>(learningResult);
            }

            // An ISO code that Language does not know gives null, which becomes an empty result.
            Language detected = Language.languageByIso(LanguageClassifier.classify(learningResult, text));
            if (detected != null) {
                detectedLanguage = Collections.singletonList(detected);
            } else {
                detectedLanguage = Collections.emptyList();
            }
        }

        return detectedLanguage;
    }
}
