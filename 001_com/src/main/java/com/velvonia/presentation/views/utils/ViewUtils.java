/*
 * Animates view heights and formats text as it is typed. animateHeight, expand and collapse each
 * build an anonymous Animation whose per-frame callback rewrites the view's layout height and
 * requests a new layout. expand and collapse mirror each other: expand measures the natural height
 * and ends on WRAP_CONTENT, while collapse shrinks from the last measured height and ends GONE.
 * SeparatorInserterTextWatcher appends a separator whenever the text reaches one of the configured
 * lengths, and applyDateMask combines it with a length cap and a numeric keyboard for dd.MM.yyyy
 * dates.
 */
package com.velvonia.presentation.views.utils;

import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ViewUtils {

    private static Rect tempRect = new Rect();

    private static int[] tempLocation = new int[2];

    /**
     * Anima l'altezza di una view, da una precisa altezza di partenza fino ad una d'arrivo, per una durata indicata.
     */
    public static void animateHeight(final View view, final int fromHeight, final int toHeight, long duration) {
        // The view is made visible first, so one that was GONE or INVISIBLE is drawn while its
        // height changes.
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets toHeight exactly, with no rounding.
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = toHeight;
                } else {
                    // Rounded linear step: from 100 to 300 at t = 0.25 gives 100 + 50 = 150. It
                    // also works when shrinking, because the difference is then negative.
                    view.getLayoutParams().height = fromHeight + Math.round((toHeight - fromHeight) * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() { return true; }
        };

        // Keeps the final transformation applied after the animation ends.
        a.setFillAfter(true);
        a.setDuration(duration);

        view.startAnimation(a);
    }

    public static void expand(final View v, int duration) {
        // Measures at the parent's current width with no height limit, which gives the height the
        // content asks for. The parent must be a View that has already been laid out, otherwise
        // the width is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view is shrunk to 1 pixel before it is made visible, so it grows from almost
        // nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly: a target of 200 at t = 0.5 gives 100. The last frame switches to
                // WRAP_CONTENT, so later changes to the content can resize the view.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() { return true; }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration) {
        // Uses the height from the last measure pass, so the view should already be laid out; a
        // view that was never measured gives 0 and simply stays at 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view becomes GONE, and its height param keeps the
                    // value of the previous step; expand sets its own height before opening the
                    // view again.
                    v.setVisibility(View.GONE);
                } else {
                    // Linear shrink truncated to int: 300 at t = 0.5 gives 300 - 150 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() { return true; }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * TextWatcher for adding a separator at the given positions while typing.
     */
    public static class SeparatorInserterTextWatcher implements TextWatcher {
        private String separator;
        private List<Integer> positions;
        private String previousText;

        public SeparatorInserterTextWatcher(String separator, Integer... position) {
            this.separator = separator;
            // Positions are text lengths, not indexes: a separator is appended when the text
            // becomes exactly that long. Arrays.asList returns a fixed-size list backed by the
            // varargs array.
            this.positions = Arrays.asList(position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot used by isDeletion; this relies on beforeTextChanged running before
            // afterTextChanged for every edit.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // left empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            // se è una cancellazione, elimino il separatore precedente
            if (isDeletion(s)) {
                // With positions 2 and 5, backspacing "12." to "12" leaves length 2, so the last
                // character is removed too, leaving "1". That delete calls the watcher again, and
                // length 1 is not a position, so it stops there.
                if (isSeparatorPosition(s.length())) {
                    s.delete(s.length() - 1, s.length());
                }
                return;
            }

            // se sono giunto ad una delle posizioni nel testo in qui inserire il separatore, lo inserisco
            if (isSeparatorPosition(s.length())) {
                // Appending calls the watcher again: beforeTextChanged stores the text without the
                // separator, and the new length, 3 after "12", is one past the position. So no
                // second separator is added unless two positions are consecutive. An edit that
                // jumps past a position inserts nothing.
                s.append(separator);
            }
        }

        private boolean isSeparatorPosition(int length) {
            return positions.contains(length);
        }

        /**
         * Rileva una cancellazione: il testo è più corto di quello precedente.
         */
        boolean isDeletion(Editable s) {
            // Only lengths are compared, so replacing a selection with shorter text also counts as
            // a deletion.
            return s.length() < previousText.length();
        }
    }

    /**
     * Applica a View una maschera numerica per la data.
     */
    public static void applyDateMask(TextView v) {
        // Positions 2 and 5 place dots after the day and the month: "12" becomes "12." and "12.03"
        // becomes "12.03.".
        v.addTextChangedListener(new SeparatorInserterTextWatcher(".", 2, 5));

        InputFilter[] filterArray = new InputFilter[1];
        // Caps the input at 10 characters, both dots included.
        filterArray[0] = new InputFilter.LengthFilter(10); // dd.MM.yyyy

        // setRawInputType changes only the keyboard type and leaves the view's key listener as it
        // is; the decimal flag lets the numeric keyboard show a decimal-point key.
        v.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters already set on the view.
        v.setFilters(filterArray);
    }
}
