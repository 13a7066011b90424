/*
 * A GenericDialogFragment with a single action that pops the back stack of a supplied
 * FragmentManager each time it is dismissed. setFragmentManager must be called before dismissal,
 * or onDismiss dereferences a null field.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class DialogUnisciComplete extends GenericDialogFragment {


    FragmentManager fragmentManager;

    public DialogUnisciComplete(){}

    /**
     * The manager is held only in this field, so it is not restored with the fragment.
     */
    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public static DialogUnisciComplete newInstance(int icon, String title, String description, String singleAction) {

        Bundle args = new Bundle();
        args.putInt("genericdialogfragmenticon", icon);
        args.putString("genericdialogfragmenttitle", title);
        args.putString("genericdialogfragmentdescription", description);
        args.putString("genericdialogfragmentactionleft", singleAction);
        // The right action is stored as null, and only the left action carries singleAction.
        args.putString("genericdialogfragmentactionright", null);

        DialogUnisciComplete fragment = new DialogUnisciComplete();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // popBackStackImmediate runs synchronously, right after the base dismissal handling.
        this.fragmentManager.popBackStackImmediate();
    }
}
