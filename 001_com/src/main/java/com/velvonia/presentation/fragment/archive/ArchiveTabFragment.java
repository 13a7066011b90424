/*
 * Hosts one archive list backed by an ArchiveAdapter that exists from onCreate on. The parent
 * pushes contracts, documents or wrappers in through the setters and reads the total through
 * getCount. The listener hears of refreshes, selections and the fragment's destruction. A document
 * action first reports the chosen item, then removes it from the adapter. Once removal completes,
 * the adapter's document items are cleared and the listener is asked to refresh.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.presentation.adapter.archive.ArchiveAdapter;
import com.velvonia.presentation.adapter.archive.ArchiveItemClickListener;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ArchiveTabFragment extends Fragment {

    public interface OnArchiveTabFragmentInteractionListener {
        void onTabRefreshed();
        void onItemSelected(Object o);
        void onTabClosed();
    }

    private RecyclerView recyclerView;
    private ArchiveAdapter adapter;

    private View rootView;

    private OnArchiveTabFragmentInteractionListener listener;

    public ArchiveTabFragment() {
        // Required empty public constructor
    }

    /**
     * The listener lives only in a field, not in the arguments. An instance built through the
     * empty constructor takes its parent fragment as listener when that parent implements it.
     */
    public static ArchiveTabFragment newInstance(OnArchiveTabFragmentInteractionListener listener) {
        ArchiveTabFragment fragment = new ArchiveTabFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener passed to newInstance is used first. The parent fragment is checked only when
        // none was given, such as after recreation through the empty constructor.
        if (listener == null && getParentFragment() instanceof OnArchiveTabFragmentInteractionListener) {
            listener = (OnArchiveTabFragmentInteractionListener) getParentFragment();
        }
        // The adapter is created before any view exists, so the setters can fill it early. Calls
        // made before onCreate are dropped.
        adapter = new ArchiveAdapter(getActivity(), true);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Nothing extra is saved. After recreation onCreate builds an empty adapter that must be
     * refilled through the setters.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_archive_list, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.archive_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_gray)));

        // The listener is cast to Fragment, so a listener that is not a Fragment throws
        // ClassCastException here; a null listener passes the cast as null.
        adapter.setItemClickListener(new ArchiveItemClickListener((Fragment)listener, adapter));
        adapter.setDocumentActionListener(new ArchiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ArchiveItemWrapper item, final int position) {
                // The selection is reported before removal starts. refresh runs only when
                // removeItemThen invokes the Runnable.
                if (listener != null) {
                    listener.onItemSelected(item);
                }
                adapter.removeItemThen(item, new Runnable() {

                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void clearItems() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * The adapter reloads before the listener, if set, is told.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.clearDocumentItems();
        }

        // Then refresh
        if (listener != null) {
            listener.onTabRefreshed();
        }
    }

    /**
     * The request start time and the more-available flag go to the adapter unchanged.
     */
    public void setContracts(List<Contract> contracts, long requestStartedAtEpochMillis, boolean areMoreContractsAvailable) {
        if (adapter != null) {
            adapter.addContracts(contracts, requestStartedAtEpochMillis, areMoreContractsAvailable);
        }
    }

    public void setDocuments(List<Document> documents, long requestStartedAtEpochMillis, boolean areMoreDocumentsAvailable) {
        if (adapter != null) {
            adapter.addDocuments(documents, requestStartedAtEpochMillis, areMoreDocumentsAvailable);
        }
    }

    /**
     * Must be called after onCreate, since adapter is used here without a null check.
     */
    public void setWrappers(ArrayList<ArchiveItemWrapper> wrappers) {
        adapter.setDocuments(wrappers);
    }

    /**
     * Returns 0 until onCreate has created the adapter.
     */
    public long getCount() {
        if (adapter == null) {
            return 0;
        } else {
            return adapter.getTotalItems();
        }
    }

    @Override
    public void onDestroy() {
        // The listener hears of closure before the superclass teardown runs.
        if (listener != null) {
            listener.onTabClosed();
        }
        super.onDestroy();
    }
}
