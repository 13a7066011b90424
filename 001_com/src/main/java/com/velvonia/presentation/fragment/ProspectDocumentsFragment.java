/*
 * Lists the Documento items passed in the arguments and relays the user's actions to the host
 * activity. onViewCreated reads the list back from the arguments and binds it to a ListView
 * through the inner DocumentsAdapter. It also wires the confirm button and row clicks. A tapped
 * row reports that document's file name and id through onDocumentOpened, and confirm hands over
 * the whole list. onAttach makes sure the host implements DocumentsActions.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.prospect.Documento;

import java.util.ArrayList;

public class ProspectDocumentsFragment extends Fragment {

    public interface DocumentsActions{
        void onDocumentsConfirmed(ArrayList<Documento> docs);
        void onDocumentOpened(String tipology,String id);
    }


    private DocumentsAdapter adapter;
    private ArrayList<Documento> documents;
    private ListView documentsList;
    private View confirmButton;
    private DocumentsActions actions;

    /**
     * The list goes into the bundle as parcelables under the same key that onViewCreated reads.
     */
    public static ProspectDocumentsFragment newInstance(ArrayList<Documento> documents){
        ProspectDocumentsFragment fragment=new ProspectDocumentsFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("com.velvonia.presentation.fragment.ProspectDocumentsFragment.KEY_BUNDLE_DOCS",documents);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prospect_documents,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null, so the fragment has to be built through newInstance; a
        // missing list becomes null, which the adapter shows as zero rows.
        documents=getArguments().getParcelableArrayList("com.velvonia.presentation.fragment.ProspectDocumentsFragment.KEY_BUNDLE_DOCS");
        documentsList=(ListView)view.findViewById(R.id.prospect_documents_list);
        confirmButton=view.findViewById(R.id.prospect_documents_confirm_button);
        confirmButton.setOnClickListener(confirmClickListener);

        adapter=new DocumentsAdapter(documents);
        documentsList.setAdapter(adapter);
        documentsList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DocumentsActions) {
            this.actions = (DocumentsActions) context;
        } else {
            // Failing at attach time means the listeners below only need to guard against actions
            // being null.
            throw new RuntimeException(context.toString() + " must implement DocumentsActions");
        }
    }

    View.OnClickListener confirmClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(actions!=null){
                // Hands over the same list object the adapter displays, as read from the
                // arguments.
                actions.onDocumentsConfirmed(documents);
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(adapter!=null){
                // Rows map one-to-one to list positions, so the clicked position indexes the
                // document directly.
                Documento documento=adapter.getDocument(position);
                if(actions!=null){
                    actions.onDocumentOpened(documento.getFileName(),documento.getId());
                }
            }
        }
    };

    private class DocumentsAdapter extends BaseAdapter{
        private ArrayList<Documento> documents;

        public DocumentsAdapter(ArrayList<Documento> documents1){
            this.documents=documents1;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing instead of failing.
            return documents!=null?documents.size():0;
        }

        /**
         * Returns null only when the whole list is null; a position outside the list throws
         * IndexOutOfBoundsException from ArrayList.
         */
        public Documento getDocument(int pos){
            return documents!=null?documents.get(pos):null;
        }

        @Override
        public Object getItem(int position) {
            return getDocument(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each call inflates a new row. The title is set only when the document, its typology
            // and a non-empty description are all present; otherwise the layout's default text
            // stays.
            View view = inflater.inflate(R.layout.item_list_documents, null);
            Documento doc=getDocument(position);
            if(doc!=null){
                if(doc.getTipologia()!=null){
                    if(!TextUtils.isEmpty(doc.getTipologia().getDescrizione())){
                        ((TextView)view.findViewById(R.id.item_list_documents_title)).setText(doc.getTipologia().getDescrizione());
                    }
                }
            }
            return view;
        }
    }
}
