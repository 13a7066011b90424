package com.velvonia.presentation.fragment.ilmioprofilo;

import android.view.View;

import com.velvonia.presentation.activity.IlMioProfiloActivity;

/**
 * Hands the page the presenter of its host activity.
 */
class IlMioProfiloPresenterClickListener implements View.OnClickListener {
    final /* synthetic */ IlMioProfiloPageFragment this$0;

    IlMioProfiloPresenterClickListener(IlMioProfiloPageFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Only an IlMioProfiloActivity host supplies a presenter; with any other host the click
        // does nothing.
        if (this.this$0.getActivity() instanceof IlMioProfiloActivity) {
            this.this$0.setActionsListener(IlMioProfiloActivity.class.cast(this.this$0.getActivity()).getPresenter());
        }
    }
}
