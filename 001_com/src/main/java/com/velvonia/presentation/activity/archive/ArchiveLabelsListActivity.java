package com.velvonia.presentation.activity.archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsLabelsResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Chooses the labels of an archive document: all the customer's labels are listed, those of the
 * document ticked. Confirming returns every label, wrapped with its ticked state, under "LABELS";
 * ArchiveDetailActivity adds and removes the differences.
 */
public class ArchiveLabelsListActivity extends ArchiveBaseActivity {

    private Document document;
    private ListView listView;
    private final ArrayList<ArchiveItemWrapper> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_labels_list);
        document = getIntent().getParcelableExtra("DOCUMENT");
        progressView = findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.archive_labels_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        findViewById(R.id.archive_labels_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.archive_labels_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < labels.size(); i++) {
                    labels.get(i).setSelected(listView.isItemChecked(i));
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("LABELS", labels);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        new ArchivePresenter(this).loadLabels(this, true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    @Override
    public void showLabels(ArchiveDocumentsLabelsResponse response) {
        Set<Long> documentLabels = new HashSet<>();
        if (document != null && document.getEtichette() != null) {
            for (DocumentLabel label : document.getEtichette()) {
                documentLabels.add(label.getIdEtichetta());
            }
        }
        labels.clear();
        ArrayList<String> names = new ArrayList<>();
        if (response.getPayload() != null && response.getPayload().getListaEtichette() != null) {
            for (DocumentLabel label : response.getPayload().getListaEtichette()) {
                labels.add(new ArchiveItemWrapper(ArchiveItemWrapper.TYPE_LABEL, label));
                names.add(label.getDescrizione());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < labels.size(); i++) {
            listView.setItemChecked(i, documentLabels.contains(((DocumentLabel) labels.get(i).getItem()).getIdEtichetta()));
        }
    }

    /**
     * The labels could not be loaded.
     */
    @Override
    public void showDownloadError(ArchiveErrorNetwork error) {
        showGenericError();
    }
}
