/*
 * Manages one flat list of archive rows for a RecyclerView, where each wrapper's type code picks
 * the view holder. Alongside it, separate lists keep documents, contracts and pratiche. Rows
 * arrive in one of two modes. In summary mode (`all` true), each batch adds at most 15 rows plus a
 * "show all" footer. In paged mode, pages of 15 must arrive in sequence, tracked by `lastPage`,
 * and a trailing loader row (type 6) stays at the end. When that loader row attaches,
 * `lastItemListener` is called after 500 ms with `lastPage` and `pageCount` to request the next
 * page. Removing a document renumbers the stored positions of the documents after it, so the
 * document list and the displayed rows stay aligned.
 */
package com.velvonia.presentation.adapter.archive;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.presentation.adapter.OnLastItemReachedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ArchiveAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, ArchiveItemWrapper item, int position);
    }

    /**
     * Display order of every row, including headers, footers and the loader row; the same wrapper
     * objects are also held in the per-kind lists below.
     */
    private ArrayList<ArchiveItemWrapper> items;
    /**
     * Per-kind lists stay null until the constructor meets a wrapper of that type or the first
     * page of that kind arrives.
     */
    private ArrayList<ArchiveItemWrapper> contracts;
    private ArrayList<ArchiveItemWrapper> documents;
    private ArrayList<ArchiveItemWrapper> praticaItems;
    /**
     * Set only by the two-argument constructor; it controls whether `removeItemThen` refills the
     * removed slot or runs its callback.
     */
    private boolean loaderEnabled;

    private long totalContracts;
    private long totalDocuments;
    private long totalItems;

    /**
     * No code in this class assigns it, so summary contracts are inserted from index 0 plus this
     * value.
     */
    private long contractOffset = 0;
    /**
     * Computed as ceil(total / 15); for example, 31 items give 3 pages, numbered 0 to 2.
     */
    private int pageCount;
    /**
     * Index of the last page appended, or -1 when none has been; paged mode accepts only page
     * `lastPage + 1`.
     */
    private int lastPage = -1;

    private Context context;

    private PraticaItemHolder.OnShareListener shareListener;
    private OnItemClickListener itemClickListener;
    private OnItemClickListener documentActionListener;
    private OnLastItemReachedListener lastItemListener;
    private boolean selectionMode = false;

    /**
     * Delegates with a null list, so `items` starts empty; `addLoadingItem` then adds nothing,
     * because it acts only on a non-empty list.
     */
    public ArchiveAdapter(Context context, boolean loaderEnabled) {
        this(context, null, 0);
        this.loaderEnabled = loaderEnabled;
        addLoadingItem();
    }

    /**
     * The given list is kept by reference, not copied, so later changes made here also appear in
     * the caller's list.
     */
    public ArchiveAdapter(Context context, ArrayList<ArchiveItemWrapper> items, long totalItems) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList();
        }

        // Derives the last page from the rows already held; for example, 32 rows give 32 / 15 - 1
        // = 1 in integer arithmetic, and if any contracts are present the next step raises this to
        // 2.
        lastPage = (this.items.size() / 15) - 1;

        for (ArchiveItemWrapper wrapper : this.items) {
            if (wrapper.getType() == 2) {
                if (this.documents == null) {
                    this.documents = new ArrayList();
                }

                this.documents.add(wrapper);
            } else if (wrapper.getType() == 3) {
                if (this.contracts == null) {
                    this.contracts = new ArrayList();
                }

                this.contracts.add(wrapper);
            }
        }

        if (this.contracts != null && this.contracts.size() > 0) {
            lastPage++;
        }

        this.context = context;
        this.totalItems = totalItems;
        this.pageCount = (int) Math.ceil((double) this.totalItems / 15);

        // A loader row is added only when the server total exceeds the rows held, so scrolling to
        // the end can request more.
        if (totalItems > this.items.size()) {
            addLoadingItem();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Notifies only on an actual change, so setting the same mode twice does not rebind every
        // row.
        if (selectionMode != this.selectionMode) {
            this.selectionMode = selectionMode;
            notifyDataSetChanged();
        }
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShareListener(PraticaItemHolder.OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setLastItemListener(OnLastItemReachedListener lastItemListener) {
        this.lastItemListener = lastItemListener;
    }

    public void setDocumentActionListener(OnItemClickListener documentActionListener) {
        this.documentActionListener = documentActionListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Type codes 0, 1 and 8 are headers, 2 and 9 documents, 3 contracts, 4 and 5 footers, 6 the
     * loader, 10 pratiche and 99 the web footer; any other code returns null.
     */
    public ArchiveItemHolder createHolder(ViewGroup parent, int viewType) {
        ArchiveItemHolder holder = null;

        switch (viewType) {
            // headers
            case 0:
            case 1:
            case 8:
                holder = new HeaderItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_header, parent, false), itemClickListener);
                break;

            // document
            case 2:
                holder = new DocumentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_document, parent, false), itemClickListener, documentActionListener);
                break;

            // contract
            case 3:
                holder = new ContractItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_contract, parent, false), itemClickListener);
                break;

            // "show all" footers for documents and contracts
            case 4:
            case 5:
                holder = new FooterItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_footer, parent, false), viewType, itemClickListener);
                break;

            // loading row
            case 6:
                holder = new LoaderItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avvisi_loading_page, parent, false));
                break;

            case 9:
                holder = new DocumentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_document, parent, false), itemClickListener, documentActionListener);
                break;

            // pratica
            case 10:
                holder = new PraticaItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_pratica, parent, false), itemClickListener, shareListener);
                break;

            case 99:
                holder = new WebFooterItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_web_footer, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((ArchiveItemHolder) holder), position);
    }

    public void bindHolder(ArchiveItemHolder holder, int position) {
        holder.bind(getItem(position), position, selectionMode);
    }

    @Override
    public int getItemViewType(int position) {
        ArchiveItemWrapper wrapper = getItem(position);
        // Returns -1 for a position past the end of the list, and `createHolder` maps that code to
        // no holder.
        return wrapper != null ? wrapper.getType() : -1;
    }

    private ArchiveItemWrapper getItem(int position) {
        // Returns null instead of throwing when the position is at or beyond the list size.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public void addDocuments(List<Document> allDocuments, long count, boolean all) {
        appendDocumentPage(allDocuments, 0, 15, count, all);
    }

    /**
     * When `all` is true, `count` is added to the running totals; otherwise `count` replaces them
     * as the server total and `pageCount` is recomputed.
     */
    public void appendDocumentPage(List<Document> allDocuments, int pageInt, int pageSize, long count, boolean all) {
        if (all) {
            totalItems += count;
            totalDocuments += count;
        } else {
            totalItems = count;
            pageCount = (int) Math.ceil((double) totalItems / (double) pageSize);
            totalDocuments = count;
        }

        int documentCount = allDocuments.size();

        // The document list is created only when page 0 arrives.
        if (documents == null && pageInt == 0) {
            documents = new ArrayList();
        }

        // When the requested page equals the number of full pages held, everything from that
        // page's start is cut so the page is replaced; for example, with 20 documents and a page
        // size of 15, page 1 clears indexes 15 to 19.
        if (pageInt == Math.floor(documents.size() / pageSize)) {
            documents.subList((pageInt * pageSize), documents.size()).clear();
        }

        // In paged mode, a page that does not directly follow `lastPage` is ignored entirely.
        if (all || lastPage == pageInt - 1) {
            lastPage = pageInt;
            // The loader row is dropped first so that new rows land before any loader added
            // afterwards, keeping the loader last.
            removeLoadingItem();
            // Each new wrapper records its index in `documents`, which `removeItemThen` uses later
            // to find and renumber entries.
            int offset = documents.size();
            int index = offset;

            for (Document document : allDocuments) {
                documents.add(new ArchiveItemWrapper(2, document, index));
                index++;
            }

            if (allDocuments != null && allDocuments.size() > 0) {
                if (all) {
                    // Summary mode shows at most 15 of the batch, passing them through a
                    // `SortedList` so they are appended in the callback's order.
                    int tempCount = Math.min(allDocuments.size(), 15);

                    SortedList<ArchiveItemWrapper> sorted = new SortedList<>(ArchiveItemWrapper.class, new DocumentHomeSortCallback());

                    for (int i = offset; i < offset + tempCount; i++) {
                        sorted.add(documents.get(i));
                    }

                    for (int i = 0; i < sorted.size(); i++) {
                        items.add(sorted.get(i));
                    }
                } else {
                    // Paged mode appends the whole batch in the order it was received.
                    ArrayList<ArchiveItemWrapper> temp = new ArrayList<>();

                    for (int i = offset; i < offset + documentCount; i++) {
                        temp.add(documents.get(i));
                    }

                    for (int i = 0; i < temp.size(); i++) {
                        items.add(temp.get(i));
                    }
                }

                // In summary mode, a full batch of 15 or more gets a "show all" footer of type 4;
                // in paged mode, a loader row is appended while the displayed row count is still
                // below `count`.
                if (all && allDocuments.size() >= 15) {
                    items.add(new ArchiveItemWrapper(4, context.getString(R.string.all_documents)));
                } else if (!all && items.size() < count) {
                    items.add(new ArchiveItemWrapper(6, null));
                }

                // An empty batch still updates the totals and `lastPage` and drops the loader row,
                // but it does not notify the view.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Pratiche are appended to the end of the rows without any header, footer or loader handling.
     */
    public void addPratiche(List<Pratica> praticaList) {
        if (praticaItems == null) {
            praticaItems = new ArrayList<>();
        }

        if (praticaList != null && praticaList.size() > 0) {
            for (Pratica pratica : praticaList) {
                ArchiveItemWrapper wrapper = new ArchiveItemWrapper(10, pratica);
                praticaItems.add(wrapper);
                items.add(wrapper);
            }

            notifyDataSetChanged();
        }
    }

    public void addContracts(List<Contract> allContracts, long count, boolean all) {
        appendContractPage(allContracts, 0, 15, count, all);
    }

    public void appendContractPage(List<Contract> allContracts, int pageInt, int pageSize, long count, boolean all) {
        // In paged mode `count` is the server total; summary batches add to the totals below.
        if (!all) {
            totalItems = count;
        }
        int contractCount = allContracts.size();

        // The page count is derived only when the contract list is first created, using that
        // call's `count`.
        if (contracts == null) {
            pageCount = (int) Math.ceil((double) count / (double) pageSize);
            contracts = new ArrayList();
        }

        // Paged contracts follow the same sequence rule as documents: only page `lastPage + 1` is
        // accepted.
        if (all || lastPage == pageInt - 1) {
            if (all) {
                totalItems += allContracts.size();
            }
            totalContracts += allContracts.size();
            lastPage = pageInt;
            removeLoadingItem();
            // Each wrapper records its index in `contracts`, counting on from the contracts
            // already held.
            int offset = contracts.size();
            int index = offset;

            for (Contract contract : allContracts) {
                contracts.add(new ArchiveItemWrapper(3, contract, index));
                index++;
            }

            if (allContracts != null && allContracts.size() > 0) {
                // Contracts are inserted from the front (from contractOffset in summary mode), so
                // they sit ahead of rows added earlier. A later page follows the contracts already
                // shown.
                index = all || offset == 0 ? 0 : items.indexOf(contracts.get(offset - 1)) + 1;

                if (all) {
                    index = (int) (index + contractOffset);
                    // Summary mode inserts at most the first 15 contracts of the batch.
                    contractCount = Math.min(allContracts.size(), 15);
                }

                for (int i = 0; i < contractCount; i++) {
                    // Inserting at an index shifts every later row down, so the contracts stay
                    // grouped together.
                    items.add(index, contracts.get(offset + i));
                    index++;
                }

                // The type 5 footer goes directly after the inserted contracts. The paged loader
                // is appended at the end only if more pages remain; for example, with 3 pages,
                // page 1 gets a loader but page 2 does not.
                if (all && allContracts.size() >= 15) {
                    items.add(index, new ArchiveItemWrapper(5, context.getString(R.string.all_contracts)));
                } else if (!all && pageInt < pageCount - 1) {
                    items.add(new ArchiveItemWrapper(6, null));
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only `compare` matters, because the `SortedList` is a temporary buffer never attached to a
     * view. The move and change callbacks do nothing, and since `areItemsTheSame` is always false,
     * wrappers that compare equal are each kept rather than merged.
     */
    private class DocumentHomeSortCallback extends SortedList.Callback {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDateAndRead((ArchiveItemWrapper) o1, (ArchiveItemWrapper) o2);
        }

        // Newest day first, then unread before read, then newest first.
        public int compareByDateAndRead(ArchiveItemWrapper first, ArchiveItemWrapper second) {
            // Assumes both wrappers hold `Document` items, which is true for the type 2 wrappers
            // passed in.
            Document firstDocument = (Document) first.getItem();
            Document secondDocument = (Document) second.getItem();
            Calendar firstDay = Calendar.getInstance();
            Calendar secondDay = Calendar.getInstance();

            firstDay.setTimeInMillis(firstDocument.getData());
            // The time of day is zeroed in the default time zone, so two documents from the same
            // calendar day compare equal at this stage.
            firstDay.set(Calendar.HOUR_OF_DAY, 0);
            firstDay.set(Calendar.MINUTE, 0);
            firstDay.set(Calendar.SECOND, 0);
            firstDay.set(Calendar.MILLISECOND, 0);

            secondDay.setTimeInMillis(secondDocument.getData());
            secondDay.set(Calendar.HOUR_OF_DAY, 0);
            secondDay.set(Calendar.MINUTE, 0);
            secondDay.set(Calendar.SECOND, 0);
            secondDay.set(Calendar.MILLISECOND, 0);

            if (firstDay.getTimeInMillis() < secondDay.getTimeInMillis()) {
                return 1;
            }

            if (firstDay.getTimeInMillis() > secondDay.getTimeInMillis()) {
                return -1;
            }

            // The literal is the receiver of `equalsIgnoreCase`, so a null status counts as not
            // read instead of throwing.
            if (!"LETTO".equalsIgnoreCase(firstDocument.getStatoLetturaDocumento())
                    && "LETTO".equalsIgnoreCase(secondDocument.getStatoLetturaDocumento())) {
                return -1;
            }

            if ("LETTO".equalsIgnoreCase(firstDocument.getStatoLetturaDocumento())
                    && !"LETTO".equalsIgnoreCase(secondDocument.getStatoLetturaDocumento())) {
                return 1;
            }

            // At this point both documents are read or both are not read. `String.valueOf` turns a
            // null status into "null", so two null statuses match; two different not-read
            // statuses, such as a value and null, fall through to 0.
            if (String.valueOf(firstDocument.getStatoLetturaDocumento()).equalsIgnoreCase(String.valueOf(secondDocument.getStatoLetturaDocumento()))) {
                if (firstDocument.getData() < secondDocument.getData()) {
                    return 1;
                }

                if (firstDocument.getData() > secondDocument.getData()) {
                    return -1;
                }

                return 0;
            }

            return 0;
        }

        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areItemsTheSame(Object item1, Object item2) {
            return itemsTheSame((ArchiveItemWrapper) item1, (ArchiveItemWrapper) item2);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return contentsTheSame((ArchiveItemWrapper) oldItem, (ArchiveItemWrapper) newItem);
        }

        public boolean itemsTheSame(ArchiveItemWrapper oldItem, ArchiveItemWrapper newItem) {
            return false;
        }

        public boolean contentsTheSame(ArchiveItemWrapper oldItem, ArchiveItemWrapper newItem) {
            return false;
        }
    }

    public ArrayList<ArchiveItemWrapper> getContracts() {
        return contracts;
    }

    public ArrayList<ArchiveItemWrapper> getDocuments() {
        return documents;
    }

    /**
     * Does nothing on an empty list, and never appends a second loader row after one that is
     * already last.
     */
    public void addLoadingItem() {
        if (items != null && items.size() > 0) {
            if (items.get(items.size() - 1).getType() != 6) {
                items.add(new ArchiveItemWrapper(6, null));
            }
        }
    }

    /**
     * Removes a row only if the last row is a loader, so it is safe to call before every append.
     */
    private void removeLoadingItem() {
        if (items != null && items.size() > 0) {
            if (items.get(items.size() - 1).getType() == 6) {
                items.remove(items.size() - 1);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onItemAttached((ArchiveItemHolder) holder);
    }

    /**
     * A loader row attaching means the end of the list came into view. `lastPage` and `pageCount`
     * are read when the delayed runnable runs, not when it is posted.
     */
    public void onItemAttached(ArchiveItemHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof LoaderItemHolder) {
            if (lastItemListener != null) {
                ((LoaderItemHolder) holder).itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastItemListener.onLastItemReached(lastPage, pageCount);
                    }
                }, 500);
            }
        }
    }

    public long getTotalItems() {
        return totalItems;
    }

    /**
     * Out-of-range positions are ignored. The toggled wrapper is the same object held in the
     * per-kind lists, so its selection shows there too.
     */
    public void toggleSelection(int position) {
        if (position < items.size()) {
            ArchiveItemWrapper wrapper = items.get(position);
            wrapper.setSelected(!wrapper.isSelected());
            notifyItemChanged(position);
        }
    }

    public void setAllSelected(boolean selected) {
        for (ArchiveItemWrapper wrapper : items) {
            wrapper.setSelected(selected);
        }

        notifyDataSetChanged();
    }

    /**
     * Resets all counters and `lastPage` to -1, so the next paged delivery must start again at
     * page 0.
     */
    public void clear() {
        if (contracts != null) {
            contracts.clear();
        }

        if (documents != null) {
            documents.clear();
        }

        if (items != null) {
            items.clear();
        }

        lastPage = -1;
        pageCount = 0;
        totalItems = 0;
        totalDocuments = 0;
        totalContracts = 0;

        notifyDataSetChanged();
    }

    /**
     * Removes document rows (type 2), their footers (type 4) and headers (type 1). `totalItems`
     * then becomes the count of remaining rows, not a server total.
     */
    public void clearDocumentItems() {
        if (documents != null) {
            documents.clear();
            totalDocuments = 0;
        }

        if (items != null) {
            for (Iterator<ArchiveItemWrapper> iterator = items.iterator(); iterator.hasNext(); ) {
                ArchiveItemWrapper wrapper = iterator.next();

                if (wrapper.getType() == 2 ||
                        wrapper.getType() == 4 ||
                        wrapper.getType() == 1) {
                    iterator.remove();
                }
            }
        }

        totalItems = items.size();
    }

    public void removeItem(ArchiveItemWrapper wrapper) {
        removeItemThen(wrapper, null);
    }

    /**
     * Only document wrappers are handled. The wrapper's stored position indexes `documents`, and
     * `equalsDocument` confirms the match before anything is removed.
     */
    public void removeItemThen(ArchiveItemWrapper wrapper, Runnable runnable) {
        boolean exists = false;
        ArchiveItemWrapper toRemove = null;

        if (wrapper.getType() == 2) {
            int position = wrapper.getPosition();
            toRemove = documents.get(position);

            if (((Document) toRemove.getItem()).equalsDocument((Document) wrapper.getItem())) {
                documents.remove(position);

                // Renumbers the documents after the removed one; for example, removing position 3
                // of 10 moves entries 4 to 9 down to positions 3 to 8.
                for (; position < documents.size(); position++) {
                    documents.get(position).setPosition(position);
                }

                exists = true;
            }
        }

        if (exists) {
            totalItems--;
            totalDocuments--;
            // Looks up the instance held in `documents`, which is the one placed in `items`,
            // rather than the wrapper that was passed in.
            int index = items.indexOf(toRemove);
            items.remove(index);

            // Once no documents remain, headers and footers are removed and the whole list is
            // refreshed; otherwise only the single removal is animated.
            if (documents.size() == 0) {
                for (Iterator<ArchiveItemWrapper> iterator = items.iterator(); iterator.hasNext(); ) {
                    ArchiveItemWrapper iteratorWrapper = iterator.next();

                    if (iteratorWrapper.getType() == 1 ||
                            iteratorWrapper.getType() == 4 ||
                            iteratorWrapper.getType() == 1) {
                        iterator.remove();
                    }
                }

                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index);
            }

            if (loaderEnabled) {
                // With at least 15 documents left, the one now at index 14 fills the freed row so
                // the summary keeps 15 rows; otherwise the callback, if given, runs instead.
                if (documents.size() >= 15) {
                    items.add(index, documents.get(14));
                    notifyItemInserted(index);
                } else if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * The given list becomes `documents`, has its `Document` items extracted, is cleared, and is
     * then refilled with new wrappers through the summary path. As a result, the caller's list
     * ends up holding the new wrappers.
     */
    public void setDocuments(ArrayList<ArchiveItemWrapper> documents) {
        clearDocumentItems();
        this.documents = documents;

        List<Document> temp = new ArrayList<>();

        for (int i = 0; i < documents.size(); i++) {
            temp.add((Document) documents.get(i).getItem());
        }

        documents.clear();
        addDocuments(temp, temp.size(), true);
    }

    public long getTotalContracts() {
        return totalContracts;
    }

    public long getTotalDocuments() {
        return totalDocuments;
    }
}
