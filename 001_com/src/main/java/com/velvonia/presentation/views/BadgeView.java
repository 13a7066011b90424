package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Etichetta (es. un contatore) disegnata sopra un angolo di un'altra View: il gruppo di avatar
 * compresso la usa per mostrare quanti contatti contiene. show() sposta la View di destinazione in
 * un FrameLayout che ne prende il posto nel padre e vi aggiunge sopra il badge; un nuovo show()
 * sulla stessa destinazione (righe riciclate) sostituisce il badge precedente.
 */
public class BadgeView extends TextView {

    private final View target;
    private int badgeBackgroundColor = Color.RED;
    private int badgePosition;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeBackgroundColor = color;
    }

    /**
     * 1 in alto a sinistra, 2 in alto a destra, 3 in basso a sinistra, 4 in basso a destra; ogni
     * altro valore centra il badge.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void setBadgeMargin(int margin) {
        this.badgeMargin = margin;
    }

    public void show() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(badgeBackgroundColor);
        setBackground(background);

        FrameLayout frame = getFrame();
        for (int i = frame.getChildCount() - 1; i >= 0; i--) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                frame.removeViewAt(i);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getBadgeGravity());
        params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        frame.addView(this, params);
        setVisibility(VISIBLE);
    }

    /** Il FrameLayout che avvolge la destinazione, creato al primo show. */
    private FrameLayout getFrame() {
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout && BadgeView.class.equals(((FrameLayout) parent).getTag())) {
            return (FrameLayout) parent;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        group.removeView(target);

        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(BadgeView.class);
        group.addView(frame, index, targetParams);
        frame.addView(target, new FrameLayout.LayoutParams(targetParams.width, targetParams.height));
        return frame;
    }

    private int getBadgeGravity() {
        switch (badgePosition) {
            case 1:
                return Gravity.TOP | Gravity.LEFT;
            case 2:
                return Gravity.TOP | Gravity.RIGHT;
            case 3:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 4:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.CENTER;
        }
    }
}
