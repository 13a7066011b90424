package com.velvonia.library.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Utils for {@link Bundle} custom usage.
 */
public class PresenterBundleUtils {

    /**
     * Prefix keeps presenter entries apart from other keys in the shared Bundle, e.g. key
     * "LoginFragment" becomes
     * "com.velvonia.library.mvp.PresenterBundle-LoginFragment".
     */
    private static final String KEY_PREFIX = PresenterBundle.class.getName() + "-";

    private PresenterBundleUtils() {
    }

    /**
     * Extracts the {@link com.velvonia.library.mvp.PresenterBundle} from the source
     * bundle, in order to load the correct {@link com.velvonia.library.mvp.PresenterBundle}
     * object belonging to a view identified by the specified key.
     *
     * @param sourceBundle Shared bundle from instance, has multiple Serializable objects.
     * @param key          Identifier of the view whose bundle we need.
     * @return Bundle of that view or null if not found.
     */
    public static PresenterBundle load(@Nullable Bundle sourceBundle, String key) {

        // Stays null when there is no source bundle, no entry under the key, or an entry of
        // another type.
        HashMap<String, Object> data = null;

        if (sourceBundle != null) {
            try {
                // A value under this key that is not a HashMap is treated as not found.
                data = (HashMap<String, Object>) sourceBundle.getSerializable(KEY_PREFIX + key);
            } catch (ClassCastException e){
            }
        }

        PresenterBundle presenterBundle = null;
        // Returns null rather than an empty bundle, so a presenter can tell a first start from a
        // restore.
        if (data != null) {
            presenterBundle = new PresenterBundle();
            presenterBundle.setData(data);
        }
        return presenterBundle;
    }

    /**
     * Adds the {@link PresenterBundle} in the destination bundle in order to save it along with the
     * view's custom state.
     *
     * @param destinationBundle Shared bundle, it will be serialized along with the view custom
     *                          state.
     * @param presenterBundle   The Bundle to save.
     * @param key               Identifier of the view whose bundle belong.
     */
    public static void save(Bundle destinationBundle, PresenterBundle presenterBundle, String key) {
        // Uses the same prefixed key as load, so a restore must pass the same key;
        // destinationBundle and presenterBundle must be non-null.
        destinationBundle.putSerializable(KEY_PREFIX + key, presenterBundle.getData());
    }
}
