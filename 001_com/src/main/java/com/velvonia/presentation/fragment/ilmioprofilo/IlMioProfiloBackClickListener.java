package com.velvonia.presentation.fragment.ilmioprofilo;

import android.view.View;

/**
 * Back navigation for a profile page: closes the activity or pops the back stack.
 */
class IlMioProfiloBackClickListener implements View.OnClickListener {
    final /* synthetic */ IlMioProfiloPageFragment this$0;

    IlMioProfiloBackClickListener(IlMioProfiloPageFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // With no fragment on the back stack this is the first page, so the activity finishes and
        // plays its exit transition.
        if (this.this$0.getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.this$0.getActivity().supportFinishAfterTransition();
        } else {
            this.this$0.getActivity().onBackPressed();
        }
    }
}
