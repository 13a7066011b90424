/*
 * Runs ListPickerFragment as its own screen: options are copied from the launch intent into the
 * fragment, and the fragment's cancel or confirm callbacks become the activity result. Confirm
 * returns the selected rows under ListPickerFragment.ARG_ITEMS with LIST_PICKER_OK, while cancel
 * sets only LIST_PICKER_CANCEL.
 */
package com.velvonia.presentation.utils.pickers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;

import java.util.ArrayList;

public class ListPickerActivity extends AppCompatActivity implements ListPickerListener {

    private String viewTitle;
    private ArrayList<ListPickerAdapter.RowWrapper> rows;
    private boolean multiSelectEnabled;
    private boolean canSelectAllEnabled;
    private String selectAllText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpicker_wrapper);
        // A missing key leaves its field at the default: null for the strings and rows, false for
        // the flags.
        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey(ListPickerFragment.ARG_VIEW_TITLE)) {
                viewTitle = getIntent().getExtras().getString(ListPickerFragment.ARG_VIEW_TITLE);
            }
            if(getIntent().getExtras().containsKey(ListPickerFragment.ARG_ITEMS)) {
                rows = getIntent().getExtras().getParcelableArrayList(ListPickerFragment.ARG_ITEMS);
            }
            if(getIntent().getExtras().containsKey(ListPickerFragment.ARG_MULTISEL_ENABLED)) {
                multiSelectEnabled = getIntent().getExtras().getBoolean(ListPickerFragment.ARG_MULTISEL_ENABLED);
            }
            if(getIntent().getExtras().containsKey(ListPickerFragment.ARG_CANSELECTALL_ENABLED)) {
                canSelectAllEnabled = getIntent().getExtras().getBoolean(ListPickerFragment.ARG_CANSELECTALL_ENABLED);
            }
            if(getIntent().getExtras().containsKey(ListPickerFragment.ARG_SELECTALLTEXT)) {
                selectAllText = getIntent().getExtras().getString(ListPickerFragment.ARG_SELECTALLTEXT);
            }
        }

        // On recreation the FragmentManager restores the fragment but not its listener, which is a
        // plain field, so the listener is set again; adding another fragment here would put a
        // second copy in the container.
        if (savedInstanceState != null) {
            Fragment listPickerFragment = getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ListPickerFragment");
            if (listPickerFragment != null) {
                ((ListPickerFragment)listPickerFragment).setListener(this);
            } else {
                // Reached only when no fragment with the tag survived, so one is built as on first
                // launch.
                listPickerFragment = ListPickerFragment.newInstance(viewTitle, rows, multiSelectEnabled, canSelectAllEnabled, selectAllText);
                ((ListPickerFragment)listPickerFragment).setListener(this);
                // This tag must match the one searched by findFragmentByTag above.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, listPickerFragment, "FRAGMENT_TAG_ListPickerFragment").commit();
            }
        } else {
            Fragment listPickerFragment = ListPickerFragment.newInstance(viewTitle, rows, multiSelectEnabled, canSelectAllEnabled, selectAllText);
            ((ListPickerFragment)listPickerFragment).setListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, listPickerFragment, "FRAGMENT_TAG_ListPickerFragment").commit();
        }
    }

    @Override
    public void onCancel() {
        // No data intent is attached, so the caller receives only the cancel code.
        setResult(ListPickerFragment.LIST_PICKER_CANCEL);
        finish();
    }

    @Override
    public void onConfirm(ArrayList<ListPickerAdapter.RowWrapper> result) {
        Intent resultIntent = new Intent();
        // result holds the rows that were marked selected when save was pressed.
        resultIntent.putParcelableArrayListExtra(ListPickerFragment.ARG_ITEMS, result);
        setResult(ListPickerFragment.LIST_PICKER_OK, resultIntent);
        finish();
    }
}
