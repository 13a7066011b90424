package net.syvodor.datamining.language;

import java.util.Collections;
import java.util.Map;

/**
 * The trained language profiles: for each language (ISO 639-2 code), the weight of each character
 * trigram in its texts.
 */
public final class LanguageLearningResult {

    private final Map<String, Map<String, Float>> profiles;

    LanguageLearningResult(Map<String, Map<String, Float>> profiles) {
        this.profiles = Collections.unmodifiableMap(profiles);
    }

    Map<String, Map<String, Float>> getProfiles() {
        return profiles;
    }
}
