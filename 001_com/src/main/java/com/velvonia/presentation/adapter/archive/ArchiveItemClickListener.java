/*
 * Handles row clicks coming from `ArchiveAdapter`. In selection mode, a click toggles that row.
 * Otherwise, a contract or document row opens the detail screen with the wrapper under "ITEM"
 * (request 1000). A type 5 or type 4 footer opens the list screen with the full contract or
 * document list and its total (request 1001). When built with a fragment, the launch goes through
 * that fragment so it receives the result.
 */
package com.velvonia.presentation.adapter.archive;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velvonia.R;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.activity.archive.ArchiveListActivity;

import java.util.ArrayList;

public class ArchiveItemClickListener implements ArchiveAdapter.OnItemClickListener {

    private Fragment fragment;
    private Activity activity;
    private ArchiveAdapter adapter;

    public ArchiveItemClickListener(Fragment fragment, ArchiveAdapter adapter) {
        this.fragment = fragment;
        // The activity is read once here, so the fragment must already be attached; `getActivity`
        // returns null otherwise.
        this.activity = fragment.getActivity();
        this.adapter = adapter;
    }

    public ArchiveItemClickListener(Activity activity, ArchiveAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, ArchiveItemWrapper item, int position) {
        boolean details = false;

        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position);
        } else {
            // headers are not clickable
            if (item.getType() != 1 &&
                    item.getType() != 0) {

                Object data = null;
                long totalItems = 0;

                if (item.getType() == 3) {
                    details = true;
                    data = item;
                } else if (item.getType() == 2) {
                    details = true;
                    data = item;
                } else if (item.getType() == 5) {
                    // If no contracts have been loaded, the list is null and no screen is opened.
                    data = adapter.getContracts();
                    totalItems = adapter.getTotalContracts();
                } else if (item.getType() == 4) {
                    data = adapter.getDocuments();
                    totalItems = adapter.getTotalDocuments();
                }

                if (data != null) {
                    Intent intent = new Intent();
                    int requestCode;

                    if (details) {
                        intent.setClass(activity, ArchiveDetailActivity.class);
                        intent.putExtra("ITEM", item);
                        requestCode = 1000;
                    } else {
                        intent.setClass(activity, ArchiveListActivity.class);
                        intent.putExtra("TYPE", item.getType());
                        // The wrapper list is passed as is, so its elements must be `Parcelable`
                        // for the extra to be written.
                        intent.putParcelableArrayListExtra("DATA", (ArrayList) data);
                        intent.putExtra("TOTAL_ITEMS", totalItems);
                        requestCode = 1001;
                    }

                    ActivityOptionsCompat options  = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_from_right, R.anim.hold);

                    // Launching through the fragment routes `onActivityResult` to the fragment
                    // rather than to its activity.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, requestCode, options.toBundle());
                    } else {
                        activity.startActivityForResult(intent, requestCode, options.toBundle());
                    }
                }
            }
        }
    }
}
