/*
 * Drives a RecyclerView with a fixed eight-row layout for a money box detail screen: the header,
 * operations header, list and footer, targets header, list and footer, and a commercial message
 * row. getItemViewType turns each position into a type code. onCreateViewHolder inflates a layout
 * and holder for that code, and onBindViewHolder sends the holder to the matching bind method. The
 * operations and targets rows each hold a nested RecyclerView whose adapter is created on the
 * first bind; setOperations and setTargets refill the lists in place and notify, so later binds
 * only refresh those nested adapters. setTargets sorts the targets and keeps up to three visible
 * ones, plus a full copy that the targets footer uses. Footer clicks cast the fragment to
 * MoneyBoxDetailFragment, and the new-target action casts the context to MoneyBoxDetailActivity,
 * so the adapter must run inside those hosts.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxDetailFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.MessaggiCommercialiView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MoneyBoxDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Fragment fragment;
    /**
     * Read from the fragment once, at construction, so the fragment must already have a context by
     * then; every bind method uses this value for strings, colours, nested adapters and the
     * activity cast.
     */
    private final Context context;
    /**
     * The listener set on this instance, which it passes to bindMyTargets.
     */
    private MoneyBoxMyTargetsAdapterListener myTargetsListener;
    /**
     * Can be null if the constructor got null; setOperations then creates a list, and both
     * operations binders treat null the same as empty.
     */
    private List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations;
    /**
     * Targets shown in the nested targets list; after setTargets it holds zero to three targets
     * chosen by selectVisibleTargets, and it is refilled in place rather than replaced.
     */
    private List<ResponseListTargetsPayload.Target> visibleTargets;
    /**
     * Unfiltered copy of the last list passed to setTargets; only bindMyTargetFooter reads it, to
     * decide whether more targets exist than are shown.
     */
    List<ResponseListTargetsPayload.Target> allTargets = new ArrayList<>();
    /**
     * Null only if null came through the constructor; updateHeader swaps null for an empty
     * payload, so the header then binds with blank amounts instead of skipping them.
     */
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;
    /**
     * Kept when updateHeader receives a blank number, so the last non-blank number stays on
     * screen.
     */
    private String moneyBoxNumber;
    private MoneyBoxOperationsListAdapter operationsAdapter;
    private MoneyBoxMyTargestListAdapter myTargetsAdapter;

    public MoneyBoxDetailAdapter(Fragment fragment,
                                 List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations,
                                 List<ResponseListTargetsPayload.Target> visibleTargets,
                                 ResponseGetMoneyBoxInfoPayload headerInfo, String headerNumber) {
        this.operations = operations;
        this.visibleTargets = visibleTargets;
        this.fragment = fragment;
        this.context = fragment.getContext();
        moneyBoxInfo = headerInfo;
        moneyBoxNumber = headerNumber;
    }

    public void updateHeader(ResponseGetMoneyBoxInfoPayload headerInfo, String headerNumber) {
        if (headerInfo == null) {
            moneyBoxInfo = new ResponseGetMoneyBoxInfoPayload();
        } else {
            moneyBoxInfo = headerInfo;
        }
        if (!StringUtils.isBlank(headerNumber)) {
            moneyBoxNumber = headerNumber;
        }
        // Rebinds all eight rows, not only the header.
        notifyDataSetChanged();
    }

    public void setTargets(List<ResponseListTargetsPayload.Target> targets) {
        // Copies the raw list before any sorting or filtering; targets must be non-null, since
        // addAll throws on null.
        allTargets.clear();
        allTargets.addAll(targets);
        if (visibleTargets == null) {
            visibleTargets = new ArrayList<>();
        }
        // Cleared and refilled rather than reassigned, so the list object handed to the nested
        // targets adapter on first bind is the one that changes; later binds of that row only call
        // notifyDataSetChanged on it.
        visibleTargets.clear();
        // The result puts SCADUTO targets first and orders the rest by ascending end date; see
        // compareByStatusAndDate.
        SortedList<ResponseListTargetsPayload.Target> sortedTargets = sortTargets(targets);
        visibleTargets.addAll(selectVisibleTargets(sortedTargets));
        notifyDataSetChanged();
    }

    public void setOperations(List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations) {
        if (this.operations == null) {
            this.operations = new ArrayList<>();
        }
        // Refilled in place rather than replaced; later binds of the operations row only notify
        // the nested adapter and never pass it a new list. The argument must be non-null.
        this.operations.clear();
        this.operations.addAll(operations);
        notifyDataSetChanged();
    }

    private MoneyBoxOperationsAdapterListener operationsListener;
    /**
     * The forwarding callback in bindLastOperations reads this field at click time, so a listener
     * set after the row is bound still receives clicks.
     */
    public void setOperationsListener(MoneyBoxOperationsAdapterListener operationsListener) {
        this.operationsListener = operationsListener;
    }
    public interface MoneyBoxOperationsAdapterListener {
        void onOperationClicked(ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation);
    }

    /**
     * Must be set before the targets row is first bound. bindMyTargets captures the listener in
     * the nested adapter's callback only once, and later binds just notify that adapter, so a
     * listener set afterwards never receives clicks.
     */
    public void setMyTargetsListener(MoneyBoxMyTargetsAdapterListener myTargetsListener) {
        this.myTargetsListener = myTargetsListener;
    }
    public interface MoneyBoxMyTargetsAdapterListener {
        void onTargetClicked(ResponseListTargetsPayload.Target target);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The codes here must match those returned by getItemViewType; any other code throws. Each
        // code has its own layout and holder class.
        switch (viewType) {
            case 100:
                // Inflated with attachToRoot false because RecyclerView attaches the row to the
                // parent itself.
                View moneyboxHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneybox_header, parent, false);
                viewHolder = new MoneyBoxHeaderViewHolder(moneyboxHeader);
                break;
            case 200:
                View operationsHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moneybox_operations_header, parent, false);
                viewHolder = new ItemLastOperationHeaderViewHolder(operationsHeader);
                break;
            case 300:
                View operationsLower = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_moneybox_operations_lower, parent, false);
                viewHolder = new ItemLastOperationsViewHolder(operationsLower);
                break;
            case 400:
                View operationsFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moneybox_operations_footer, parent, false);
                viewHolder = new ItemLastOperationFooterViewHolder(operationsFooter);
                break;
            case 500:
                View targetsHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mytargets_header, parent, false);
                viewHolder = new ItemMyTargetHeaderViewHolder(targetsHeader);
                break;
            case 800:
                View targetsLower = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_moneybox_mytargets_lower, parent, false);
                viewHolder = new ItemMyTargetViewHolder(targetsLower);
                break;
            case 900:
                View targetsFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mytargets_footer, parent, false);
                viewHolder = new ItemMyTargetFooterViewHolder(targetsFooter);
                break;
            case 999:
                View commercialMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moneybox_commercial_message, parent, false);
                viewHolder = new ItemCommercialMessageViewHolder(commercialMessageView);
                break;
            default:
                throw new IllegalArgumentException("No valid viewholder type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position, so each cast below holds only while
        // getItemViewType and onCreateViewHolder agree on the code for that position.
        int viewType = getItemViewType(position);
        if (viewType == 100) {
            bindHeader((MoneyBoxHeaderViewHolder) viewHolder, position);
        } else if (viewType == 200) {
            bindLastOperationHeader((ItemLastOperationHeaderViewHolder) viewHolder, position);
        } else if (viewType == 300) {
            bindLastOperations((ItemLastOperationsViewHolder) viewHolder, position);
        } else if (viewType == 400) {
            bindLastOperationFooter((ItemLastOperationFooterViewHolder) viewHolder, position);
        } else if (viewType == 500) {
            bindMyTargetHeader((ItemMyTargetHeaderViewHolder) viewHolder, position);
        } else if (viewType == 800) {
            // Hands this adapter's list, context and listener to the static binder; see
            // setMyTargetsListener for when the listener must already be in place.
            bindMyTargets((ItemMyTargetViewHolder) viewHolder, position, visibleTargets, context, myTargetsAdapter, myTargetsListener);
        } else if (viewType == 900) {
            bindMyTargetFooter((ItemMyTargetFooterViewHolder) viewHolder, position);
        } else if (viewType == 999) {
            bindCommercialMessage((ItemCommercialMessageViewHolder) viewHolder, position);
        }
    }

    // Each fixed position maps to one section of the detail screen
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Positions 0 to 7 give 100, 200, 300, 400, 500, 800, 900 and 999 in that order: money box
        // header, operations header, operations list, operations footer, targets header, targets
        // list, targets footer and commercial message.
        switch (position) {
            case 0:
                viewType = 100;
                break;
            case 1:
                viewType = 200;
                break;
            case 2:
                viewType = 300;
                break;
            case 3:
                viewType = 400;
                break;
            case 4:
                viewType = 500;
                break;
            case 5:
                viewType = 800;
                break;
            case 6:
                viewType = 900;
                break;
            case 7:
                viewType = 999;
                break;
            default:
                viewType = 900;
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Always eight rows, one per section; a section with no data keeps its row and shows its
        // own empty state instead of being removed.
        return 8;
    }

    private void bindHeader(MoneyBoxHeaderViewHolder viewHolder, int position) {
        // Built from what the three TextViews end up showing and then set on the container, so
        // accessibility services read the header as one item.
        String accountContentDescription = "";
        if (moneyBoxInfo != null) {
            // A null total clears the text, so a reused holder does not keep an earlier amount;
            // the same applies to the free amount below.
            if (moneyBoxInfo.getMoneyboxTotalAmount() != null) {
                SpannableString spannableAmount = CurrencyUtils.formatSpannableAmount(
                        moneyBoxInfo.getMoneyboxTotalAmount().toString(), "");
                viewHolder.total.setText(spannableAmount);
            } else {
                viewHolder.total.setText("");
            }
            if (!StringUtils.isBlank(moneyBoxNumber)) {
                viewHolder.number.setText(moneyBoxNumber);
                // A slash is spoken as the word barra, so 123/45 gets the description 123barra45;
                // only the text before the first slash and the text between the first and second
                // slash is used.
                if (moneyBoxNumber.indexOf("/") != -1) {
                    String[] accountWords = moneyBoxNumber.split("/");
                    viewHolder.number.setContentDescription(accountWords[0] + "barra" + accountWords[1]);
                } else {
                    viewHolder.number.setContentDescription(moneyBoxNumber);
                }
            }
            if (moneyBoxInfo.getMoneyboxFreeAmount() != null) {
                viewHolder.freeSpaceAmount.setText(" " + CurrencyUtils.formatSpannableSymbolAfterWithContext(context, moneyBoxInfo.getMoneyboxFreeAmount().toString(), ""));
            } else {
                viewHolder.freeSpaceAmount.setText("");
            }
        }
        // Sets the number and its spoken form even when moneyBoxInfo is null, so the number
        // appears whether or not the header info has arrived.
        if (!StringUtils.isBlank(moneyBoxNumber)) {
            viewHolder.number.setText(moneyBoxNumber);
            if (moneyBoxNumber.indexOf("/") != -1) {
                String[] accountWords = moneyBoxNumber.split("/");
                viewHolder.number.setContentDescription(accountWords[0] + "barra" + accountWords[1]);
            } else {
                viewHolder.number.setContentDescription(moneyBoxNumber);
            }
        }

        // Example with the number 123/45: the description becomes the salvadanaio_label text, then
        // ", 123barra45", then "," and the total text, then ", ", the free_space_label text, ", "
        // and the free amount text.
        if (viewHolder.number.getContentDescription() != null)
            accountContentDescription += ", " + viewHolder.number.getContentDescription();
        if (viewHolder.total.getText() != null)
            accountContentDescription += "," + viewHolder.total.getText();
        if (viewHolder.freeSpaceAmount.getText() != null)
            accountContentDescription += ", " + context.getString(R.string.free_space_label) + ", " + viewHolder.freeSpaceAmount.getText();

        viewHolder.container.setContentDescription(context.getString(R.string.salvadanaio_label)+","+accountContentDescription);
    }

    /**
     * Nothing is bound; the row shows only what its layout inflates.
     */
    private void bindLastOperationHeader(ItemLastOperationHeaderViewHolder viewHolder, int position) { }

    private void bindLastOperations(ItemLastOperationsViewHolder viewHolder, int position) {
        // The nested adapter is created only on the first bind of this holder. After that, the
        // holder's existing adapter is only told to refresh, which relies on setOperations having
        // changed the list in place.
        if (viewHolder.operationsList.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            viewHolder.operationsList.setLayoutManager(layoutManager);
            operationsAdapter = new MoneyBoxOperationsListAdapter(context, operations);
            operationsAdapter.setListener(new MoneyBoxOperationsListAdapter.MoneyBoxDetailAdapterListener() {
                @Override
                public void onOperationSelected(ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation) {
                    if (operationsListener != null) {
                        operationsListener.onOperationClicked(operation);
                    }
                }
            });
            viewHolder.operationsList.setAdapter(operationsAdapter);
            viewHolder.operationsList.setFocusable(false);
        } else {
            viewHolder.operationsList.getAdapter().notifyDataSetChanged();
        }

        // Null or empty operations show the standard no-operations message on a white background,
        // hide the force-migration-mode message and hide the list; otherwise only the list is
        // shown.
        if(operations==null || operations.isEmpty()){
            viewHolder.noOperationsView.setVisibility(View.VISIBLE);
            ((LinearLayout)viewHolder.noOperationsView).setBackgroundColor(context.getResources().getColor(R.color.white_main_FFFFFF));
            viewHolder.noOperationsView.findViewById(R.id.text_no_operation_is_force_migration_mode).setVisibility(View.GONE);
            viewHolder.noOperationsView.findViewById(R.id.text_no_operation_standard_mode).setVisibility(View.VISIBLE);
            viewHolder.operationsList.setVisibility(View.GONE);
        } else {
            viewHolder.noOperationsView.setVisibility(View.GONE);
            viewHolder.operationsList.setVisibility(View.VISIBLE);
        }
    }

    private void bindLastOperationFooter(ItemLastOperationFooterViewHolder viewHolder, int position) {
        // The click casts the fragment to MoneyBoxDetailFragment, so a click throws
        // ClassCastException if the adapter was built with any other fragment type.
        viewHolder.allOperationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MoneyBoxDetailFragment)fragment).openAllOperations();
            }
        });

        // Only the inner layout_to_hide part is hidden when there are no operations; the footer
        // and its click listener stay in place.
        if(operations==null || operations.isEmpty()){
            viewHolder.allOperationsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.GONE);
        } else {
            viewHolder.allOperationsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.VISIBLE);
        }

    }


    private void bindMyTargetHeader(final ItemMyTargetHeaderViewHolder viewHolder, int position) {
         // Binding is skipped when the layout has no targets_header view; when it has one,
         // newTargetAction is expected to exist as well.
         if (viewHolder.header != null) {
            viewHolder.header.setVisibility(View.VISIBLE);
            viewHolder.newTargetAction.setVisibility(View.VISIBLE);
            viewHolder.newTargetAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // context comes from the fragment, so the hosting activity must be a
                    // MoneyBoxDetailActivity for this cast to succeed when the action is tapped.
                    MoneyBoxUtils.openNewTarget((MoneyBoxDetailActivity) context, MoneyBoxUtils.SourceFragmentEnum.FAB_MONEYBOX_DETAIL);
                }
            });
        }
    }

    /**
     * Static, so it works only from its arguments and holds no reference to this adapter instance.
     * visibleTargets must be non-null, since isEmpty is called on it first.
     */
    public static void bindMyTargets(   ItemMyTargetViewHolder viewHolder, int position,
                                        List<ResponseListTargetsPayload.Target> visibleTargets,
                                        Context context, MoneyBoxMyTargestListAdapter myTargetsAdapter,
                                        final MoneyBoxMyTargetsAdapterListener listener) {
        // An empty list shows the holder's no-operations view in place of the nested targets list.
        if(visibleTargets.isEmpty()){
            viewHolder.noOperationsView.setVisibility(View.VISIBLE);
            viewHolder.targetsList.setVisibility(View.GONE);
        } else {
            viewHolder.noOperationsView.setVisibility(View.GONE);
            viewHolder.targetsList.setVisibility(View.VISIBLE);
        }

        // As with operations, the nested adapter and its click forwarding are set up once per
        // holder, capturing the listener passed on that first call; later binds only refresh.
        if (viewHolder.targetsList.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            viewHolder.targetsList.setLayoutManager(layoutManager);
            myTargetsAdapter = new MoneyBoxMyTargestListAdapter(context, visibleTargets);
            myTargetsAdapter.setListener(new MoneyBoxMyTargestListAdapter.MoneyBoxMyTargetAdapterListener() {
                @Override
                public void onTargetSelected(ResponseListTargetsPayload.Target target) {
                    // With a null listener, taps on a target are ignored.
                    if(listener != null) {
                        listener.onTargetClicked(target);
                    }
                }
            });
            viewHolder.targetsList.setAdapter(myTargetsAdapter);
            viewHolder.targetsList.setFocusable(false);
        } else {
            viewHolder.targetsList.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindMyTargetFooter(ItemMyTargetFooterViewHolder viewHolder, int position) {
        // As in the operations footer, the click casts the fragment to MoneyBoxDetailFragment.
        viewHolder.allTargetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MoneyBoxDetailFragment)fragment).openAllTargets();
            }
        });

        // With visible targets, the inner part is shown and the whole footer appears only if
        // allTargets, minus its first target without a code, holds more targets than are visible.
        // With none visible, only the inner part is hidden, and the footer's own visibility stays
        // as it was last set.
        if(visibleTargets!=null && !visibleTargets.isEmpty()) {
            viewHolder.allTargetsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.VISIBLE);

            List<ResponseListTargetsPayload.Target> moneyBoxSpecificTargets = new ArrayList<>();
            moneyBoxSpecificTargets.addAll(allTargets);
            // Example: five targets in allTargets, one of them without a code, leave four; with
            // two visible, four is more than two, so the footer shows. With four visible it would
            // be hidden.
            int indexTargetWithoutCode = indexOfTargetWithoutCode(moneyBoxSpecificTargets);
            if(indexTargetWithoutCode != -1) {
                moneyBoxSpecificTargets.remove(indexTargetWithoutCode);
            }

            if(moneyBoxSpecificTargets.size()>visibleTargets.size()) {
                viewHolder.allTargetsLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.allTargetsLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.allTargetsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.GONE);
        }
    }

    private void bindCommercialMessage(ItemCommercialMessageViewHolder viewHolder, int position) {
        if (viewHolder.webView != null) {
            // A new context object with ESITO set to OK is handed to the message view on every
            // bind.
            RTDMContextData contextData = new RTDMContextData();
            contextData.setESITO("OK");
            viewHolder.webView.setContextData(contextData);
        }
    }

    /**
     * @param allTargets
     * @return the index of the first Target with null Code
     */
    private static int indexOfTargetWithoutCode(List<ResponseListTargetsPayload.Target> allTargets) {
        // Stays -1 for an empty list or when every target has a code, and the caller checks for -1
        // before removing; only the first match is reported.
        int targetWithoutCode = -1;
        for (int index=0; index<allTargets.size(); index++) {
            if (allTargets.get(index).getCode() == null) {
                targetWithoutCode = index;
                break;
            }
        }
        return targetWithoutCode;
    }

    /**
     * Uses a SortedList only as a sorter: its callbacks notify nothing, and the list is returned
     * for the index-based reads in selectVisibleTargets.
     */
    public static SortedList<ResponseListTargetsPayload.Target> sortTargets(List<ResponseListTargetsPayload.Target> targets) {
        SortedList<ResponseListTargetsPayload.Target> sortedTargets = new SortedList(ResponseListTargetsPayload.Target.class, new SortedList.Callback<ResponseListTargetsPayload.Target>() {
            @Override
            public int compare(ResponseListTargetsPayload.Target t1, ResponseListTargetsPayload.Target t2) {
                return compareByStatusAndDate(t1, t2);
            }

            @Override
            public boolean areContentsTheSame(ResponseListTargetsPayload.Target oldItem, ResponseListTargetsPayload.Target newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(ResponseListTargetsPayload.Target item1, ResponseListTargetsPayload.Target item2) {
                // Since no two targets ever count as the same item, addAll keeps every target,
                // even when two of them compare equal.
                return false;
            }

            // The change callbacks are empty because no view observes this SortedList.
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

            public int compareByStatusAndDate(ResponseListTargetsPayload.Target t1, ResponseListTargetsPayload.Target t2) {
                int result = 0;
                // Status decides the order only when the statuses differ and one of them is
                // SCADUTO. Equal statuses, including two SCADUTO targets, and two different
                // non-SCADUTO statuses fall through to the end dates.
                if (t1.getTargetStatus() != t2.getTargetStatus()
                        && (t1.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO
                        || t2.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO)) {

                    if (t1.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO
                            && (t2.getTargetStatus() != ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO)) {
                        result = 1;
                    } else if (t1.getTargetStatus() != ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO
                            && (t2.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO)) {
                        result = -1;
                    }
                } else {
                    result = compareEndDates(t1, t2);
                }
                // Negating flips the status result: t1 SCADUTO and t2 not gives 1, returned as -1,
                // so SCADUTO targets sort before all others.
                return result * -1;
            }

            private int compareEndDates(ResponseListTargetsPayload.Target t1, ResponseListTargetsPayload.Target t2) {
                // Both end dates must be non-null. compareTo is negated here and negated again by
                // the caller, so the net order is ascending: an earlier end date sorts before a
                // later one.
                Date t1Date = new Date(t1.getEndDate().getTime());
                Date t2Date = new Date(t2.getEndDate().getTime());
                return t1Date.compareTo(t2Date) * -1;
            }
        });

        // All targets are inserted at once and placed by the comparator above.
        sortedTargets.addAll(targets);
        return sortedTargets;
    }

    /**
     * Picks a window of up to three sorted targets around today, then drops TODAY-status targets
     * at its ends, so the result holds zero to three targets. Each target needs a non-null end
     * date and status.
     */
    public List<ResponseListTargetsPayload.Target> selectVisibleTargets(SortedList<ResponseListTargetsPayload.Target> targets) {
        List<ResponseListTargetsPayload.Target> availables = new ArrayList<>();

        // Null or empty input gives an empty list.
        if (targets != null && targets.size() > 0) {
            List<ResponseListTargetsPayload.Target> filtered = new ArrayList<>();
            // Midnight at the start of today in the default time zone; end dates before this count
            // as past.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayMillis = calendar.getTimeInMillis();

            int todayDMYIndex = -1;
            boolean pastFound = false;
            // With three or fewer targets there is no search for past targets, so the window
            // starts at index 0 and pastFound stays false.
            if (targets.size() > 3) {
                // 1. Find the last target that ended before today
                for (int i=0; i<targets.size(); i++) {
                    // The loop keeps overwriting, so it ends on the highest index whose end date
                    // is before today midnight.
                    if (targets.get(i).getEndDate().getTime() < todayMillis) {
                        todayDMYIndex = i;
                    }
                }
            }

            if (todayDMYIndex < 0) {
                todayDMYIndex = 0;
            } else {
                // Treats the target at todayDMYIndex as the TODAY marker without changing its status.
                pastFound = true;
            }

            // 2. Choose the index the visible targets start from
            int startingIndex = todayDMYIndex;
            // Once a past target has been found, the window starts at it.
            if (pastFound || (todayDMYIndex > 2 &&
                    targets.get(todayDMYIndex).getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO)) {
                // A reached target past the first three keeps the starting index
            } else if (targets.get(todayDMYIndex).getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO) {
                // Reached only when no past target was found, so todayDMYIndex is 0 here: a
                // leading SCADUTO target is kept when there are three or fewer targets and skipped
                // otherwise.
                if (targets.size() <= 3) {
                    startingIndex = 0;
                } else if (targets.size() > 3) {
                    // Example: four targets, none ended before today, with the first one SCADUTO:
                    // the start moves to 1 and the window covers targets 1 to 3.
                    startingIndex++;
                }
            }

            // 3. Take up to three targets from the starting index
            for (int i=startingIndex, j=0; i<targets.size() && j<3; i++, j++) {
                // Example: with five targets whose last past end date is at index 1, pastFound is
                // true and the start is 1. Targets 1, 2 and 3 are taken here, then target 1 is
                // dropped, leaving 2 and 3.
                filtered.add(targets.get(i));
            }

            // 4. Drop a TODAY-marked target at either end of the list
            if (pastFound || filtered.get(0).getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY)) {
                // When pastFound is true, the first element is the past target itself and is
                // always removed. filtered is never empty at this point, because startingIndex is
                // always below the list size.
                filtered.remove(0);
            }

            // The empty check covers a window whose only element was just removed.
            if (!filtered.isEmpty() && filtered.get(filtered.size() -1).getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY)) {
                filtered.remove(filtered.size() -1);
            }

            availables.addAll(filtered);
        }
        return availables;
    }

    /**
     * Looks up the header views once; bindHeader fills total, number and freeSpaceAmount and puts
     * the combined spoken description on container.
     */
    public static class MoneyBoxHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView total;
        private TextView number;
        private TextView title;
        private LinearLayout container;
        private TextView freeSpaceAmount;

        public MoneyBoxHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.moneyBox_title);
            number = (TextView) itemView.findViewById(R.id.moneyBox_number);
            total = (TextView) itemView.findViewById(R.id.moneyBox_total);
            container = (LinearLayout) itemView.findViewById(R.id.layout_container);
            freeSpaceAmount = (TextView) itemView.findViewById(R.id.free_space_amount);
        }
    }

    /**
     * Holds no views, since bindLastOperationHeader binds nothing.
     */
    public static class ItemLastOperationHeaderViewHolder extends RecyclerView.ViewHolder {
        public ItemLastOperationHeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * allOperationsLayout must contain a layout_to_hide child, which bindLastOperationFooter
     * toggles; the targets footer holder below follows the same pattern.
     */
    public static class ItemLastOperationFooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout allOperationsLayout;
        public ItemLastOperationFooterViewHolder(View view) {
            super(view);
            allOperationsLayout = (FrameLayout) view.findViewById(R.id.moneybox_detail_layout_item_all_operation);
        }
    }

    public static class ItemMyTargetFooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout allTargetsLayout;
        public ItemMyTargetFooterViewHolder(View view) {
            super(view);
            allTargetsLayout = (FrameLayout) view.findViewById(R.id.moneybox_detail_layout_item_all_targets);
        }
    }

    /**
     * bindMyTargets uses targetsList and noOperationsView to switch between the nested list and
     * the empty state.
     */
    public static class ItemMyTargetViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView targetsList;
        public View noOperationsView;
        public View targetTitle;
        public LinearLayout reachedRow;
        public LinearLayout toReachRow;

        public ItemMyTargetViewHolder(View view) {
            super(view);
            targetsList = (RecyclerView) view.findViewById(R.id.recycler_list);
            noOperationsView = view.findViewById(R.id.moneybox_no_operations_view);
            targetTitle = view.findViewById(R.id.moneybox_target_item_target_title);
            reachedRow = (LinearLayout) view.findViewById(R.id.moneybox_target_item_first_row_reached);
            toReachRow = (LinearLayout) view.findViewById(R.id.moneybox_target_item_first_row_to_reach);
        }
    }

    public static class ItemMyTargetHeaderViewHolder extends RecyclerView.ViewHolder {
        public View header;
        public LinearLayout newTargetAction;

        public ItemMyTargetHeaderViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.targets_header);
            newTargetAction = (LinearLayout) view.findViewById(R.id.new_target_action);
        }
    }

    /**
     * Looks up the same recycler_list and moneybox_no_operations_view ids as the targets list
     * holder, so both list layouts must define those ids.
     */
    public static class ItemLastOperationsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView operationsList;
        public View noOperationsView;

        public ItemLastOperationsViewHolder(View view) {
            super(view);
            noOperationsView = view.findViewById(R.id.moneybox_no_operations_view);
            operationsList = (RecyclerView) view.findViewById(R.id.recycler_list);
        }
    }

    /**
     * bindCommercialMessage skips binding when the layout has no messaggi_commerciali_webview
     * view.
     */
    public static class ItemCommercialMessageViewHolder extends RecyclerView.ViewHolder {
        private MessaggiCommercialiView webView;
        public ItemCommercialMessageViewHolder(View view) {
            super(view);
            webView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        }
    }

}
