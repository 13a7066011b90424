package com.velvonia.presentation.views.accessibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for the screen reader (TalkBack): they tell whether it is on, make it speak a
 * text at once (an announcement), and turn codes, account numbers and amounts into text that it
 * reads one character at a time or as words instead of as one big number.
 */
public class AccessibilityUtils {

    /** Separator between the pieces of a spoken list: the screen reader pauses on it. */
    private static final String LIST_SEPARATOR = ", ";

    /** Invisible character put between the characters of a shown text so that it is read one by one. */
    private static final char ZERO_WIDTH_SPACE = '\u200B';

    private AccessibilityUtils() {
    }

    /**
     * A screen, fragment or view that can say what it shows: the texts, in reading order, that are
     * announced when it appears.
     */
    public interface AccessibileView {
        List getAccessibilityDescription();
    }

    /**
     * True when a screen reader is on, that is accessibility with touch exploration.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Makes the screen reader speak the text at once; does nothing when accessibility is off.
     */
    public static void announce(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setClassName(AccessibilityUtils.class.getName());
        event.setPackageName(context.getPackageName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }

    /**
     * Same as {@link #announce(Context, CharSequence)}.
     */
    public static void announceForAccessibility(Context context, CharSequence text) {
        announce(context, text);
    }

    /**
     * Announces the text from the given view (so that it is tied to that window), or from the
     * context when the view is null.
     */
    public static void announceOnView(Context context, CharSequence text, View view) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (view != null) {
            if (isAccessibilityEnabled(view.getContext())) {
                view.announceForAccessibility(text);
            }
        } else {
            announce(context, text);
        }
    }

    /**
     * Announces the items of the list as one text, in their order.
     */
    public static void announceList(Context context, List<?> items) {
        announce(context, joinList(items));
    }

    /**
     * Announces the items of the list as one text from the given view.
     */
    public static void announceListOnView(Context context, List<?> items, View view) {
        announceOnView(context, joinList(items), view);
    }

    /**
     * The texts of the visible views inside the container, depth first: a view's content
     * description where it has one, else its text. The list holds Strings; it is raw because its
     * callers add it to lists of Strings and of CharSequences alike.
     */
    public static List collectAccessibilityText(View container) {
        List<String> texts = new ArrayList<>();
        collect(container, texts, false);
        return texts;
    }

    /**
     * The content descriptions of the visible views inside the container, depth first.
     */
    public static List getChildrenDescriptions(View container) {
        List<String> descriptions = new ArrayList<>();
        collect(container, descriptions, true);
        return descriptions;
    }

    /**
     * Same as {@link #getChildrenDescriptions(View)}.
     */
    public static List getChildrenDescription(View container) {
        return getChildrenDescriptions(container);
    }

    /**
     * Puts a space between the characters, so that "1234" is read "1 2 3 4" and not "one thousand ...".
     */
    public static String spellOut(String text) {
        return spellOutExcept(text, null);
    }

    /**
     * Like {@link #spellOut(String)}, but the given character (e.g. the '*' of a masked card number)
     * is dropped, and blanks stay as they are.
     */
    public static String spellOutExcept(String text, Character excluded) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((excluded != null && c == excluded) || Character.isWhitespace(c)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Puts an invisible zero-width space between the characters: the text looks the same but is
     * read one character at a time.
     */
    public static String spellOutWithZeroWidth(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                builder.append(ZERO_WIDTH_SPACE);
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * An account number or code to be read: digits one by one, separators such as '/' and '-'
     * left out.
     */
    public static String toAccessibleText(String text) {
        if (text == null) {
            return "";
        }
        return spellOut(text.replaceAll("[/\\-.]", " "));
    }

    /**
     * Only the digits of the number, read one by one.
     */
    public static String toAccessibleNumber(String number) {
        if (number == null) {
            return "";
        }
        return spellOut(number.replaceAll("\\D", ""));
    }

    /**
     * The text followed by the word that tells a field is required.
     */
    public static String appendRequiredMarker(Context context, String text) {
        return text + LIST_SEPARATOR + context.getString(R.string.accessibility_campo_obbligatorio);
    }

    /**
     * An amount as it is read: the Italian number followed by the currency's name (e.g.
     * "1.234,50 euro"); empty when there is no amount.
     */
    public static String formatAmount(String amount, String currencyCode) {
        if (TextUtils.isEmpty(amount) || amount.trim().isEmpty()) {
            return "";
        }
        String currencyName = "euro";
        if (!TextUtils.isEmpty(currencyCode)) {
            try {
                currencyName = Currency.getInstance(currencyCode).getDisplayName(Locale.ITALIAN);
            } catch (IllegalArgumentException e) {
                currencyName = currencyCode;
            }
        }
        return CurrencyUtils.formatAmount(amount) + " " + currencyName;
    }

    private static String joinList(List<?> items) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            String text = item instanceof List ? joinList((List<?>) item) : item.toString();
            if (text.trim().isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(LIST_SEPARATOR);
            }
            builder.append(text);
        }
        return builder.toString();
    }

    private static void collect(View view, List<String> texts, boolean descriptionsOnly) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence description = view.getContentDescription();
        if (!TextUtils.isEmpty(description)) {
            texts.add(description.toString());
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, descriptionsOnly);
            }
        } else if (!descriptionsOnly && view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            texts.add(((TextView) view).getText().toString());
        }
    }
}
