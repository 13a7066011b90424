package net.syvodor.datamining.language;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells the language of a text from its character trigrams.
 * <p>
 * The classifier file holds, as a Java data stream: the number of languages; then per language its
 * ISO code (UTF), the number of trigrams and each trigram (UTF) with its weight (float).
 */
public final class LanguageClassifier {

    private LanguageClassifier() {
    }

    public static LanguageLearningResult readClassifiers(File file) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            Map<String, Map<String, Float>> profiles = new HashMap<String, Map<String, Float>>();
            int languages = in.readInt();
            for (int i = 0; i < languages; i++) {
                String iso = in.readUTF();
                int count = in.readInt();
                Map<String, Float> weights = new HashMap<String, Float>(count * 2);
                for (int j = 0; j < count; j++) {
                    weights.put(in.readUTF(), in.readFloat());
                }
                profiles.put(iso, weights);
            }
            return new LanguageLearningResult(profiles);
        } finally {
            in.close();
        }
    }

    /**
     * @return the code of the language whose trigram weights sum highest over the text, null when
     *         no trigram of the text is known
     */
    public static String classify(LanguageLearningResult result, String text) {
        String padded = " " + text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}]+", " ") + " ";
        String best = null;
        float bestScore = 0;
        for (Map.Entry<String, Map<String, Float>> profile : result.getProfiles().entrySet()) {
            float score = 0;
            for (int i = 0; i + 3 <= padded.length(); i++) {
                Float weight = profile.getValue().get(padded.substring(i, i + 3));
                if (weight != null) {
                    score += weight;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = profile.getKey();
            }
        }
        return best;
    }
}
