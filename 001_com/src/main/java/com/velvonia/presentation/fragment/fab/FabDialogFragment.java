/*
 * Shows a dialog that lists actions built from two parallel int arrays: icons holds drawable ids
 * and actions holds string resource ids, matched by position. bindToView sets up a view so that a
 * click announces the menu for accessibility and shows the dialog. newInstance stores the arrays
 * in the arguments and the host as the target fragment, and onCreate reads them back. A single tap
 * on a row reports the row's position to the target fragment and then closes the dialog.
 */
package com.velvonia.presentation.fragment.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.OnSwipeTouchListener;

public class FabDialogFragment extends DialogFragment {
    public static final String TAG = FabDialogFragment.class.getSimpleName();

    private static final String ICONS = "ICONS";
    private static final String ACTIONS = "ACTIONS";

    private int[] icons;
    private int[] actions;

    /**
     * The bound T extends Fragment & OnActionListener makes the compiler check that the host is
     * both. The row tap relies on this when it casts the target fragment to OnActionListener.
     */
    public static <T extends Fragment & OnActionListener> void bindToView(View view, final T host, final int[] icons, final int[] actions) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context activity = host.getActivity();
                // The announcement is made on every click, before the dialog is created and shown.
                AccessibilityUtils.announce(activity, activity.getResources().getString(R.string.menu_fab_aperto));
                FabDialogFragment dialogFragment = FabDialogFragment.newInstance(
                        host, icons, actions
                );
                dialogFragment.setCancelable(true);
                dialogFragment.show(host.getActivity().getSupportFragmentManager(), TAG);
            }
        });
    }

    /**
     * The row count later comes from actions, so icons must have at least as many entries.
     */
    public static FabDialogFragment newInstance(Fragment targetFragment, int[] icons, int[] actions) {
        FabDialogFragment fabDialogFragment = new FabDialogFragment();

        Bundle args = new Bundle();
        args.putIntArray(ICONS, icons);
        args.putIntArray(ACTIONS, actions);
        fabDialogFragment.setArguments(args);
        fabDialogFragment.setCancelable(true);
        fabDialogFragment.setTargetFragment(targetFragment, 0);

        return fabDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so both arrays are set before onViewCreated builds the adapter that
        // indexes them.
        icons = getArguments().getIntArray(ICONS);
        actions = getArguments().getIntArray(ACTIONS);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getDialog().setCancelable(true);

        View accessibilityContainer = view.findViewById(R.id.accessibility_container);
        accessibilityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View mainContainer = view.findViewById(R.id.container);
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.fab_list);
        listView.setAdapter(createAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private ArrayAdapter<String> createAdapter() {
        // A layout id of 0 is passed because getView inflates item_fab itself and never uses the
        // adapter's own resource. No items are ever added; getCount supplies the size instead.
        return new ArrayAdapter<String>(getActivity(), 0) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled. A view is inflated only when none is given, and the text,
                // icon and touch listener below are all reset for the current position.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.item_fab, parent, false);
                }
                ImageView iconFab = (ImageView) convertView.findViewById(R.id.icon_fab);

                TextView textFab = (TextView) convertView.findViewById(R.id.text_fab);
                // For position 2, the row shows getString(actions[2]) with the drawable icons[2].
                textFab.setText(getString(actions[position]));
                iconFab.setImageResource(icons[position]);

                // The touch listener replaces any listener left on a recycled row, so the captured
                // position matches the row now shown.
                convertView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
                    @Override
                    public void onSwipeLeft() {
                        dismiss();
                    }

                    // A single tap sends the position to the target fragment, which must implement
                    // OnActionListener, and then closes the dialog.
                    @Override
                    public void onSingleTap() {
                        ((FabDialogFragment.OnActionListener) getTargetFragment()).onActionSelected(position);
                        dismiss();
                    }
                });

                return convertView;
            }

            @Override
            public int getCount() {
                // The count comes from actions alone, so an icons array shorter than actions makes
                // getView throw ArrayIndexOutOfBoundsException.
                return actions.length;
            }
        };
    }

    public interface OnActionListener {
        void onActionSelected(int index);
    }
}
