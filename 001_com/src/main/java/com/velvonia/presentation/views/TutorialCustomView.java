/*
 * Inflates a container for a tutorial page, reads the page name from XML attributes, and on
 * setupView puts a TutorialFragment for that page into the container through the given
 * FragmentManager. Only the attribute constructors inflate the layout and read the page name. With
 * the context-only constructor, the page name comes only from the three-argument setupView.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;

public class TutorialCustomView extends RelativeLayout {

    private TutorialFragment.TutorialActionsListener listener;

    private CharSequence text;

    public TutorialCustomView(Context context) {
        super(context);
    }

    public TutorialCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TutorialCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LogUtils.logInfo("TutorialCustomView", "init view...");

        inflate(getContext(), R.layout.custom_tutorial_layout, this);

        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.InfographicView,
                0, 0);
        try {
            text = arr.getText(R.styleable.InfographicView_tutorialPage);
        } finally {
            arr.recycle();
        }
    }

    public void setupView(FragmentManager fragmentManager, final TutorialFragment.TutorialActionsListener aListener) {
        listener = aListener;

        LogUtils.logInfo("TutorialCustomView", "setupView " + text);

        // The stored text must be a String that exactly matches a TutorialPage constant name,
        // because Enum.valueOf throws on any other name.
        final TutorialFragment fragment = TutorialFragment.newInstance(TutorialFragment.TutorialPage.valueOf((String)text), listener, true);

        // commitAllowingStateLoss lets the replace run even after the host's state has been saved,
        // though the change may then be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.tutorial_container, fragment).commitAllowingStateLoss();
    }

    public void setupView(FragmentManager fragmentManager, TutorialFragment.TutorialActionsListener aListener, CharSequence text){
        this.text = text;
        setupView(fragmentManager, aListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Moves this view to the top of its parent's drawing order each time it is attached, so
        // the tutorial overlays its siblings.
        bringToFront();
    }
}
