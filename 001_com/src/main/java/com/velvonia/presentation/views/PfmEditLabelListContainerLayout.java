/*
 * Hosts an editable set of labels. init inflates a layout with a flow layout for the labels and an
 * add button, and the button's clicks go to the registered OnLabelListener if one is set.
 * labelHelpers is package-visible state shared with RemoveLabelClickListener. That listener
 * removes an entry by position, drops its view and calls showLabelLayoutContainer, which hides the
 * flow layout once nothing is left. getLabelList reads the current labels from the same list.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class PfmEditLabelListContainerLayout extends LinearLayout {
    private static final String TAG = PfmEditLabelListContainerLayout.class.getSimpleName();
    private TextView addLabelButton = null;
    private FlowLayout labelListLayout = null;
    /**
     * Order matters: entries are removed by index, and getLabelList returns the labels in this
     * order.
     */
    ArrayList<LabelHelper> labelHelpers = new ArrayList<>();
    private OnLabelListener labelListener = null;

    // ------------------------------------- PUBLIC methods ---------------------------------------
    public interface OnLabelListener {
        void onAddLabelClicked();
    }

    public PfmEditLabelListContainerLayout(Context context) {
        super(context);
        init(context);
    }

    public PfmEditLabelListContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PfmEditLabelListContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LogUtils.logInfo(TAG, "init");
        inflate(context, R.layout.pfm_edit_label_container_layout, this);

        labelListLayout = (FlowLayout) findViewById(R.id.label_list_flow_layout);
        addLabelButton = (TextView) findViewById(R.id.add_label_button);

        // Aggiungo il listener
        addLabelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelListener != null) {
                    labelListener.onAddLabelClicked();
                }
            }
        });
    }

    public void setOnLabelListener(OnLabelListener listener) {
        LogUtils.logInfo(TAG, "setOnLabelListener");
        labelListener = listener;
    }

    /**
     * Restituisce la lista di stringhe che rappresenta l'insieme di label corrente.
     */
    public ArrayList<String> getLabelList() {
        LogUtils.logInfo(TAG, "getLabelList");

        ArrayList<String> resultList = new ArrayList<>();
        // An empty helper list yields a new empty list, never null.
        if (!labelHelpers.isEmpty()) {
            for (LabelHelper labelHelper : labelHelpers) {
                resultList.add(labelHelper.getLabel());
            }
        }

        return resultList;
    }

//------------------------------------- PACKAGE PRIVATE methods ------------------------------------

    /**
     * Rende visibile tutto il container delle label, se e solo se non e' vuoto.
     * Se risulta vuoto allora viene nascosto.
     */
    final void showLabelLayoutContainer() {
        LogUtils.logInfo(TAG, "showLabelLayoutContainer");
        if (labelHelpers.isEmpty()) {
            labelListLayout.setVisibility(View.GONE);
        } else {
            labelListLayout.setVisibility(View.VISIBLE);
        }
    }

    //------------------------------------- INNER classes --------------------------------------
    class LabelHelper {
        private RelativeLayout layout;
        private String label;

        RelativeLayout getLayout() {
            return layout;
        }

        String getLabel() {
            return label;
        }

        /**
         * Two helpers are equal when their labels are equal or both null. The layout is ignored,
         * so an equality lookup in the list matches the first entry with the same text.
         */
        @Override
        public boolean equals(Object o) {
            boolean retVal = true;
            if (this == o) retVal = true;
            else if (o == null || getClass() != o.getClass()) retVal = false;
            else {
                LabelHelper that = (LabelHelper) o;
                if (label != null) retVal = label.equals(that.label);
                else retVal = (that.label == null);
            }
            return retVal;
        }

        @Override
        public int hashCode() {
            // Uses the same label field as equals, so equal helpers share a hash code; a null
            // label hashes to 0.
            return label != null ? label.hashCode() : 0;
        }
    }
}
