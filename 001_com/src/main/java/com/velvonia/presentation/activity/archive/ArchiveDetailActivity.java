/*
 * Shows the detail of one archive item passed in the launching intent, choosing a fragment for it
 * and hosting it in detail_fragment, while an ArchivePresenter does the network work and calls
 * back into the view methods here. Label edits, item and bulk actions set itemModified, and a
 * confirmed delete sets itemDeleted; finish hands both back to the caller as an ACTION extra
 * alongside the item. Download callbacks write the received PDF to storage and then confirm, open
 * or share it, keeping the content in pending fields so the storage-permission result for request
 * 321 can write and open it again.
 */
package com.velvonia.presentation.activity.archive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.archive.Allegato;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponseDocuments;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponsePayload;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveBaseFragment;
import com.velvonia.presentation.fragment.archive.ArchiveContractDetailFragment;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.fragment.archive.ArchiveDocumentDetailFragment;
import com.velvonia.presentation.fragment.archive.ArchivePraticaDetailFragment;
import com.velvonia.presentation.fragment.archive.ArchivePraticheListFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.Toolbar;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Overrides the view callbacks of ArchiveBaseActivity; several call super first and then adjust
 * the local Document copy.
 */
public class ArchiveDetailActivity extends ArchiveBaseActivity {


	private Toolbar toolbar;
	private ArchivePresenter presenter;
	/**
	 * Item read from the ITEM extra; it is cast to Contract or Document depending on the screen,
	 * and finish returns it under the same key.
	 */
	private ArchiveItemWrapper itemWrapper;
	/**
	 * True only when the wrapper's type is 2; it selects the document fragment and lets
	 * applyEditMode forward save requests to it.
	 */
	private boolean documentMode;
	/**
	 * Fragment currently shown in detail_fragment; showPraticaDetail replaces it, and callbacks
	 * such as network errors and label updates are forwarded to it.
	 */
	private ArchiveBaseFragment currentFragment;
	/**
	 * Set by a confirmed delete; finish checks it before itemModified.
	 */
	private boolean itemDeleted;
	/**
	 * Set by any change to the item; finish reports it as MODIFIED unless itemDeleted is also set.
	 */
	private boolean itemModified;

	/**
	 * Chooses one of three fragments: document detail for type 2, the pratiche list for a Contract
	 * with at least one pratica (which also starts loadPratiche, answered in showPraticas), and
	 * contract detail otherwise.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_detail);

		Intent intent = getIntent();
		// Callers must supply the ITEM extra, since itemWrapper is used below without a null
		// check.
		if (intent != null && intent.getExtras() != null) {
			itemWrapper = intent.getParcelableExtra("ITEM");
			if (itemWrapper.getType() == 2) {
				documentMode = true;
			} else {
				documentMode = false;
			}
		}

		presenter = new ArchivePresenter(this);
		progressView = findViewById(R.id.progress);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.showBackButtonWithNavigation(true, true);
		if (documentMode) {
			currentFragment = ArchiveDocumentDetailFragment.newInstance(itemWrapper);
			toolbar.setTitle(getString(R.string.document_detail_upper_case));
		} else {
			// A Contract whose pratiche list is null or empty falls through to the contract detail
			// branch.
			if (itemWrapper.getItem() instanceof Contract && ((Contract) itemWrapper.getItem()).getPratiche() != null && (((Contract) itemWrapper.getItem()).getPratiche().size() > 0)) {
				toolbar.setTitle(getString(R.string.archive_toolbar_contract_details));
				currentFragment = ArchivePraticheListFragment.newInstance(itemWrapper);
				presenter.loadPratiche(this, (Contract) itemWrapper.getItem());
			} else {
				toolbar.setTitle(getString(R.string.archive_toolbar_contract_details));
				// opening an unread document marks it as read
				if ((itemWrapper.getItem() instanceof Document) && (!((Document) itemWrapper.getItem()).isRead())) {
					// Only the flag is set here, so finish later reports MODIFIED.
					itemModified = true;
				}
				currentFragment = ArchiveContractDetailFragment.newInstance(itemWrapper);
			}
		}
		// replace keeps a single detail fragment in the container; this first one is not added to
		// the back stack.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_fragment, currentFragment).commit();
	}

	public void setToolbarTitle(String title) {
		toolbar.setTitle(title);
	}

	@Override
	public void showPraticas(List<Pratica> praticas) {
		// Results are forwarded only while the list fragment is current; after the user has moved
		// to a pratica detail they are dropped.
		if (currentFragment instanceof ArchivePraticheListFragment) {
			currentFragment.showPraticas(praticas);
		}
	}


	@Override
	public void showNetworkError(ArchiveErrorNetwork error) {
		// Errors always go to whichever fragment is current at that moment.
		currentFragment.showNetworkError(error);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		// Always returns RESULT_OK with the item; ACTION is DELETED, MODIFIED, or absent when
		// neither flag is set.
		Intent intent = new Intent();
		intent.putExtra("ITEM", itemWrapper);
		if (itemDeleted) {
			intent.putExtra("ACTION", "DELETED");
		} else if (itemModified) {
			intent.putExtra("ACTION", "MODIFIED");
		}
		setResult(RESULT_OK, intent);
		super.finish();
		// Called after super.finish so this exit animation replaces the default one.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
	}


	public void showPraticaDetail(ArchiveItemWrapper wrapper) {
		toolbar.setTitle(getString(R.string.archive_toolbar_contract_pratica_details));
		currentFragment = ArchivePraticaDetailFragment.newInstance(wrapper);
		// Added to the back stack so Back returns to the pratiche list fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_fragment, currentFragment).addToBackStack("ArchiveContractDetailFragment").commit();
	}


	public Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * In edit mode the toolbar gets two listeners: the first discards changes (applyEditMode
	 * false), the second saves them (true), and either one leaves edit mode. Both branches
	 * announce the new title for accessibility, followed by a load-completed announcement.
	 */
	public void setEditMode(boolean editing){
		if(editing) {
			toolbar.setTitle(getString(R.string.archive_toolbar_document_modify));
			toolbar.setEditingMode(new View.OnClickListener() {
				                       @Override
				                       public void onClick(View v) {
					                       applyEditMode(false);

				                       }
			                       }, new View.OnClickListener() {
				                       @Override
				                       public void onClick(View v) {
					                       applyEditMode(true);
				                       }
			                       }
			);
			AccessibilityUtils.announce(this, getString(R.string.archive_toolbar_document_modify));
		}else{
			toolbar.setTitle(getString(R.string.archive_toolbar_document_details));
			toolbar.exitEditingMode();
			AccessibilityUtils.announce(this, getString(R.string.archive_toolbar_document_details));
		}
		AccessibilityUtils.announceOnView(this, getString(R.string.caricamento_completato), null);
	}

	private void applyEditMode(boolean apply){
		// Edit mode is left first; only in document mode is the save or discard choice passed on
		// to the document fragment.
		toolbar.exitEditingMode();
		if(documentMode) {
			((ArchiveDocumentDetailFragment) currentFragment).saveChanges(apply);
		}
	}

	/**
	 * Requires the item to be a Document; the picker's answer comes back in onActivityResult under
	 * request 1002.
	 */
	public void openLabelsList(){
		Intent intent = new Intent();
		intent.setClass(this, ArchiveLabelsListActivity.class);
		intent.putExtra("DOCUMENT", (Document) itemWrapper.getItem());
		startActivityForResult(intent, 1002);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
	}

	public void markModified(){
		// Lets fragments record a change that finish will report.
		itemModified = true;
	}


	@Override
	public void showItemsActionResult(CommonResponse response, List<ArchiveItemWrapper> items){
		super.showItemsActionResult(response, items);
		// The base handling runs first, then any item action counts as a change.
		itemModified = true;
	}

	@Override
	public void showBulkActionResult(CommonResponse response, List<ArchiveItemWrapper> items){
		super.showBulkActionResult(response, items);
		// Bulk actions likewise count as a change.
		itemModified = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed picker result counts; a cancelled picker leaves the flags and labels
		// alone.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			itemModified = true;
			// With RESULT_OK, data is expected to carry a LABELS list.
			List<ArchiveItemWrapper> wrappers = data.getParcelableArrayListExtra("LABELS");
			Set<Long> oldDocLabels = new HashSet<>();
			ArrayList<DocumentLabel> labelToAdd = new ArrayList<>();
			ArrayList<DocumentLabel> labelToDelete = new ArrayList<>();
			Document document = (Document) itemWrapper.getItem();
			for (DocumentLabel label : document.getEtichette()) {
				oldDocLabels.add(label.getIdEtichetta());
			}
			// compare the selection with the document's current labels
			for (ArchiveItemWrapper wrapper : wrappers) {
				DocumentLabel label = (DocumentLabel) wrapper.getItem();
				if (wrapper.isSelected()) {
					if (!oldDocLabels.contains(label.getIdEtichetta())) {
						labelToAdd.add(label);
					}
				} else {
					if (oldDocLabels.contains(label.getIdEtichetta())) {
						labelToDelete.add(label);
					}
				}

			}
			ArchivePresenter presenter = new ArchivePresenter(this);
			// The Document and fragment are updated right away, before the presenter answers; the
			// error callbacks below undo the Document change if the request fails.
			if (labelToAdd.size() > 0) {
				presenter.addLabelsToDocument(this, itemWrapper, labelToAdd, false);
				document.addLabels(labelToAdd);
				currentFragment.showItemLabels(itemWrapper, labelToAdd);
			}
			// An empty diff sends no request, so confirming without changes only sets
			// itemModified.
			if (labelToDelete.size() > 0) {
				presenter.removeLabelsFromDocument(this, itemWrapper, labelToDelete, false);
				document.removeLabels(labelToDelete);
				currentFragment.showItemLabelsUpdated(itemWrapper, labelToDelete);
			}

		}
	}

	/**
	 * Success callback for added labels; matching this screen's item relies on
	 * ArchiveItemWrapper.equals.
	 */
	@Override
	public void showItemLabels(ArchiveItemWrapper item, List<DocumentLabel> labels) {
		super.showItemLabels(item, labels);
		if (item.equals(itemWrapper)) {
			((Document) itemWrapper.getItem()).addLabels(labels);
			itemModified = true;
		}
	}

	/**
	 * Undoes the early add from onActivityResult by removing the labels again, after showing a
	 * generic error.
	 */
	@Override
	public void showItemLabelsError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error) {
		super.showItemLabelsError(item, labels, error);
		showGenericError();
		if (item.equals(itemWrapper)) {
			((Document) itemWrapper.getItem()).removeLabels(labels);
		}
	}

	/**
	 * Success callback for removed labels; unlike the other label callbacks it does not call
	 * super.
	 */
	@Override
	public void showItemLabelsUpdated(ArchiveItemWrapper item, List<DocumentLabel> labels) {
		if (item.equals(itemWrapper)) {
			((Document) itemWrapper.getItem()).removeLabels(labels);
			itemModified = true;
		}
	}

	/**
	 * Undoes an early removal by adding the labels back.
	 */
	@Override
	public void showItemLabelsUpdateError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error) {
		super.showItemLabelsUpdateError(item, labels, error);
		showGenericError();
		if(item.equals(itemWrapper)) {
			((Document) itemWrapper.getItem()).addLabels(labels);
		}
	}



	/**
	 * Writes a base64 PDF named with today's yyyyMMdd date plus the cleaned file name. For a
	 * nomeFile of "a/b x", SAVE gives <date>_a_b x.pdf, while OPEN and SHARE also turn spaces into
	 * underscores, giving <date>_a_b_x.pdf.
	 */
	@Override
	public void showDocumentDownloaded(ArchiveItemWrapper item, ArchiveDownloadDocumentResponse result, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		ArchiveDownloadDocumentResponsePayload payload = result.getPayload();
		// Kept for the permission retry; in this method only a successful OPEN or SHARE write
		// clears it.
		pendingPayload = payload;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		// SAVE writes to Downloads and confirms with a dialog; the other actions write to external
		// storage and then open or share the file.
		if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SAVE) {
			File file = FileUtils.saveBase64ToDownloads(this, sdf.format(date) + "_" + fileNamePart(payload.getNomeFile())+".pdf", payload.getBase64Content());
			if (file != null) {
				DialogUtils.showInfoDialog(getSupportFragmentManager(), this, getString(R.string.archive_dialog_title_pdf_saved), getString(R.string.archive_dialog_message_pdf_saved), null);
			} else {
				showGenericError();
			}
		} else {
			String fName = fileNamePart(payload.getNomeFile());
			if (fName != null) {
				fName = fName.replace(" ", "_");
			} else {
				// A null name gives <date>_.pdf.
				fName = "";
			}
			File file = FileUtils.saveBase64ToExternalStorage(this,sdf.format(date)+ "_" + fName+".pdf", payload.getBase64Content());
			// If the write fails nothing is shown, and pendingPayload stays set for the permission
			// retry.
			if (file != null) {
				pendingPayload = null;
				if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.OPEN) {
					FileUtils.openPdf(this, file);
				} else if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SHARE) {
					FileUtils.sharePdf(this, file);
				}
			}
		}
	}

	@Override
	public void showResponseBody(ResponseBody responseBody) {

	}
	@Override
	public void showFilterError(ArchiveErrorNetwork error) {

	}

	/**
	 * Pending download state from the last callback; on a granted permission,
	 * onRequestPermissionsResult writes and opens whichever of these is non-null.
	 */
	private ArchiveDownloadDocumentResponsePayload pendingPayload;
	private Document pendingDocument;
	private ResponseBody pendingBody;
	@Override
	public void showDownloadedFile(ArchiveItemWrapper item, ResponseBody result, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		// The name comes from the document description with spaces and slashes replaced, and stays
		// empty when the description is null; no .pdf suffix is added on this path.
		String fileName = "";
		pendingDocument = (Document) item.getItem();
		pendingBody = result;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		if (pendingDocument.getDescrizione() != null) {
			String fName = "";
			fName = pendingDocument.getDescrizione();
			if (fName != null) {
				fName = fName.replace(" ", "_");
				fName = fName.replace("/", "_");
			} else {
				fName = "";
			}
			fileName = sdf.format(date) + "_" + fName ;
		}
		File file = null;
		try {
			byte[] bytes = pendingBody.bytes();
			// An OkHttp ResponseBody can be read only once, so it is rebuilt from the bytes to
			// stay readable for a later retry.
			pendingBody = ResponseBody.create(result.contentType(), bytes);
			// Every action writes to Downloads here; the action only decides what happens next.
			file = FileUtils.saveBytesToDownloads(this, fileName, bytes);
		} catch (IOException e) {
			showGenericError();
			return;
		}
		if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SAVE) {
			if (file != null) {
				DialogUtils.showInfoDialog(getSupportFragmentManager(), this, getString(R.string.archive_dialog_title_pdf_saved), getString(R.string.archive_dialog_message_pdf_saved), null);
			} else {
				showGenericError();
			}
		}else {
			if (file != null) {
				// Clearing all pending state once a file exists stops a later permission result
				// from writing and opening it again.
				pendingPayload = null;
				pendingDocument = null;
				pendingBody = null;
				if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.OPEN) {
					FileUtils.openPdf(this, file);
				} else if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SHARE) {
					FileUtils.sharePdf(this, file);
				}
			}
		}
	}


	/**
	 * Only the first returned document is used, named with the contract's super-pratica id plus
	 * .pdf. A null payload, a null list or an empty list returns without any message.
	 */
	@Override
	public void showContractDownloaded(final ArchiveItemWrapper item, ArchiveDownloadContractResponse result, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		if (result.getPayload() != null && result.getPayload().getDocumenti() != null) {
			List<ArchiveDownloadContractResponseDocuments> docsList = result.getPayload().getDocumenti();
			if (docsList.size() > 0) {
				ArchiveDownloadContractResponseDocuments doc = docsList.get(0);
				ArchiveDownloadDocumentResponsePayload payload = new ArchiveDownloadDocumentResponsePayload();
				payload.setBase64Content(doc.getPdfByte());
				payload.setNomeFile(((Contract) item.getItem()).getIdSuperPratica() + (".pdf"));
				pendingPayload = payload;
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

				if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SAVE) {
					File file = FileUtils.saveBase64ToDownloads(this, sdf.format(date) + "_" + fileNamePart(payload.getNomeFile())+".pdf", payload.getBase64Content());
					if (file != null) {
						pendingPayload = null;
						DialogUtils.showInfoDialog(getSupportFragmentManager(), this, getString(R.string.archive_dialog_title_pdf_saved), getString(R.string.archive_dialog_message_pdf_saved), null);
					} else {
						showGenericError();
					}
				} else {
					// nomeFile already ends in .pdf, so no suffix is appended on this path.
					File file = FileUtils.saveBase64ToExternalStorage(this, sdf.format(date) + "_" + fileNamePart(payload.getNomeFile()), payload.getBase64Content());
					if (file != null) {
						pendingPayload = null;
						if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.OPEN) {
							FileUtils.openPdf(this, file);
						} else if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SHARE) {
							FileUtils.sharePdf(this, file);
						}
					}
				}
			}
		}


	}

	@Override
	public void showItemDownloadError(ArchiveItemWrapper item, ArchiveErrorNetwork errorNet) {
		// Download failures only show the generic error.
		hideLoading(item, errorNet);
	}

	@Override
	public void showContractSaved(final ArchiveItemWrapper item, ArchiveDownloadContractResponse result, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		if (result.getPayload() != null && result.getPayload().getDocumenti() != null) {
			List<ArchiveDownloadContractResponseDocuments> docsList = result.getPayload().getDocumenti();
			if (docsList.size() > 0 && docsList.get(0).getPdfByte() != null && docsList.get(0).getPdfByte().length() > 0) {
				ArchiveDownloadContractResponseDocuments doc = docsList.get(0);
				ArchiveDownloadDocumentResponsePayload payload = new ArchiveDownloadDocumentResponsePayload();
				payload.setBase64Content(doc.getPdfByte());
				payload.setNomeFile(((Pratica) item.getItem()).getIdSuperPratica() + ".pdf");
				Date date = new Date(System.currentTimeMillis());
				File file = FileUtils.saveBase64ToExternalStorage(this, new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date) + "_" + fileNamePart(payload.getNomeFile()), payload.getBase64Content());
				if (file != null) {
					if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.OPEN) {
						FileUtils.openPdf(this, file);
					} else if (action == ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE.SHARE) {
						FileUtils.sharePdf(this, file);
					}
				}
			} else {
				// no PDF content in the response
				showItemSaveError(null, null);
			}
		}
	}

	@Override
	public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork errorNet) {
		GenericDialogFragment dlg = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.generic_error_message),"Ok");
		dlg.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void showItemError(ArchiveItemWrapper item, ArchiveErrorNetwork errorNet) {
		hideLoading(item, errorNet);
	}

	private void hideLoading(ArchiveItemWrapper item, ArchiveErrorNetwork errorNet) {
		// Both arguments are unused; every error routed here ends in showGenericError.
		showGenericError();
	}

	/**
	 * On confirm, calls the presenter's downloadItem with false, sets itemDeleted and finishes at
	 * once, so the caller receives DELETED without waiting for the request result.
	 */
	public void confirmDelete(final ArchiveItemWrapper wrapper) {
		final GenericDialogFragment fragment = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo, null, getResources().getString(R.string.scan_document_test_alert_delete), getResources().getString(R.string.cancel), getResources().getString(R.string.conferma));
		fragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View v) {
				getPresenter().downloadItem(ArchiveDetailActivity.this, wrapper, false);
				itemDeleted = true;
				ArchiveDetailActivity.this.finish();
			}
		});
		fragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	private static String fileNamePart(String name) {
		// Replaces path separators so the name stays one path segment: "a/b\c" becomes "a_b_c",
		// and null stays null.
		return name == null ? null : name.replace("/", "_").replace("\\", "_");
	}

	private ArchivePresenter getPresenter() {
		// Rebuilds the presenter if the field is still null.
		if (presenter == null) {
			presenter = new ArchivePresenter(this);
		}
		return presenter;
	}

	public void downloadDocument(ArchiveItemWrapper wrapper, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		// The action given here is of the same type as the one the download callbacks use to
		// choose between save, open and share.
		getPresenter().downloadItem(this, wrapper, true, action);
	}

	public void downloadAttachment(ArchiveItemWrapper wrapper, Allegato item, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
		// Same as downloadDocument, plus the attachment's progressivo converted with
		// Integer.valueOf.
		getPresenter().downloadItem(this, wrapper, Integer.valueOf(item.getProgressivoAllegato()), true, action);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		switch (requestCode) {
			case 321: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// storage granted: write and open the pending download
					if (pendingPayload != null) {
						File file = FileUtils.saveBase64ToExternalStorage(this, sdf.format(date) + "_" + fileNamePart(pendingPayload.getNomeFile()), pendingPayload.getBase64Content());
						FileUtils.openPdf(this, file);
					}
					if (pendingDocument != null) {
						try {
							byte[] bytes = pendingBody != null ? pendingBody.bytes() : null;
							if (bytes != null) {
								// Rebuilt again so the body stays readable for another attempt.
								pendingBody = ResponseBody.create(pendingBody.contentType(), bytes);
								File file = FileUtils.saveBytesToExternalStorage(this, sdf.format(date) + "_" + fileNamePart(pendingDocument.getDescrizione())+".pdf", bytes);
								FileUtils.openPdf(this, file);
							}
						} catch (IOException e) {
							e.printStackTrace();
							showGenericError();
						}
					}

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// permanently denied: offer to open the app settings
						if (!showRationale) {
							GenericDialogFragment dlg = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "", getString(R.string.storage_permissions_denied), getString(R.string.permissions_denied_setting), getString(R.string.permissions_denied_close));
							// Not cancelable, so the user must choose settings or close.
							dlg.setCancelable(false);
							dlg.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {
									Intent intent = new Intent();
									intent.setAction(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									// A package URI for this app opens its own details page in
									// Settings.
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);
								}
							});

							dlg.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {
									// Closing goes through finish, which still returns RESULT_OK
									// with the current flags.
									finish();
								}
							});
							dlg.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
						}
					}

				}
			}
		}

	}
}
