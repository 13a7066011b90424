/*
 * Backs a smart-save detail screen as a RecyclerView with seven fixed rows: an operations header,
 * a nested list of instalments (Rata), an operations footer, a targets header, a nested list of
 * targets, a targets footer and a commercial-message view. Targets come in through updateTargets,
 * which sorts them in a SortedList ordered by compareTargets and trims them with
 * selectDisplayedTargets, while the full list stays in allTargets for the footer's count check.
 * Rates and targets live in lists that are cleared and refilled in place, and each nested
 * RecyclerView gets its own adapter on its holder's first bind and only a refresh on later binds.
 * Taps reach the caller through the two listener interfaces, or through the host fragment and
 * activity, which the code casts to SmartsaveDetailFragmentNew and SmartSaveDetailActivity.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.fragment.smartsave.SmartsaveDetailFragmentNew;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.MessaggiCommercialiView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmartSaveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Receives the instalment tapped in the nested operations list; bindLastOperations forwards to
	 * it only when one is set.
	 */
	public interface SmartsaveOperationsAdapterListener {
		void onOperationSelected(final ResponseGetListaRateSmartsavePayload.Rata rata);
	}

	/**
	 * Receives the target tapped in the nested targets list, through the forwarding listener built
	 * in bindMyTargets.
	 */
	public interface SmartsaveMyTargetsAdapterListener {
		void onTargetSelected(final ResponseListTargetsPayload.Target target);
	}

	private final Context			   context;
	private final Fragment             fragment;
	/**
	 * May be null when passed to the constructor; bindLastOperations and the operations footer
	 * treat null like an empty list, and updateRates creates the list on first use.
	 */
	private List<ResponseGetListaRateSmartsavePayload.Rata> rates;
	/**
	 * Holds only the targets picked for display, at most three after selectDisplayedTargets;
	 * bindMyTargets calls isEmpty on it, so it must be non-null by the time the targets row binds.
	 */
	private List<ResponseListTargetsPayload.Target> targets;
	/**
	 * Full, untrimmed copy of the last list given to updateTargets; bindMyTargetFooter compares
	 * its size with the displayed targets.
	 */
	List<ResponseListTargetsPayload.Target> allTargets = new ArrayList<>();

	/**
	 * Created on the first bind of an operations holder; the field tracks the last one created.
	 */
	private SmartsaveOperationsListAdapter operationsAdapter;
	private SmartsaveMyTargestListAdapter targetsAdapter;

	private SmartsaveOperationsAdapterListener operationsListener;

	/**
	 * Held per instance; the last setTargetsListener call on this adapter wins.
	 */
	private SmartsaveMyTargetsAdapterListener targetsListener;



	/**
	 * Stores the lists by reference, so the update methods later clear and refill the caller's own
	 * lists; the context comes from the fragment, which must already be attached for getContext to
	 * return non-null.
	 */
	public SmartSaveDetailAdapter(final Fragment fragment,
								  final List<ResponseGetListaRateSmartsavePayload.Rata> rates,
								  final List<ResponseListTargetsPayload.Target> targets,
								  final ResponseGetMoneyBoxInfoPayload moneyBoxInfoPayload) {
		super();
		this.rates = rates;
		this.targets = targets;
		this.fragment = fragment;
		this.context = fragment.getContext();
	}


	/**
	 * Refills both target lists: allTargets gets every incoming target, while targets is cleared
	 * and refilled in place with the sorted, trimmed selection, keeping the same list instance
	 * that bindMyTargets handed to the nested adapter. For example, five incoming targets end up
	 * as all five in allTargets and at most three in targets.
	 */
	public void updateTargets(List<ResponseListTargetsPayload.Target> targets) {
		allTargets.clear();
		allTargets.addAll(targets);
		if (this.targets == null) {
			this.targets = new ArrayList<>();
		}
		this.targets.clear();
		SortedList<ResponseListTargetsPayload.Target> sortedList = createSortedTargets(targets);

		this.targets.addAll(selectDisplayedTargets(sortedList));

		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list rather than replacing it, so the reference
	 * bindLastOperations gave the nested operations adapter stays current.
	 */
	public void updateRates(List<ResponseGetListaRateSmartsavePayload.Rata> rates) {
		if (this.rates == null) {
			this.rates = new ArrayList<>();
		}
		this.rates.clear();
		this.rates.addAll(rates);
		// Rebinding all seven rows makes bindLastOperations refresh its nested adapter and
		// recompute the empty-state views.
		notifyDataSetChanged();
	}


	/**
	 * Read through the field on each tap, so a listener set after binding still gets later taps.
	 */
	public void setOperationsListener(SmartsaveOperationsAdapterListener operationsListener) {
		this.operationsListener = operationsListener;
	}

	/**
	 * Should be set before the targets row is first bound: bindMyTargets captures the listener
	 * value at that moment, so a later call does not reach an already-built nested adapter.
	 */
	public void setTargetsListener(SmartsaveMyTargetsAdapterListener targetsListener) {
		this.targetsListener = targetsListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// Each view type matches one fixed position from getItemViewType; any other value throws.
		switch (viewType) {
			case 500:
				viewHolder = new ItemMyTargetHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mytargets_smartsave_header, parent, false));
				break;
			case 800:
				viewHolder = new ItemMyTargetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.part_smartsave_mytargets_lower, parent, false));
				break;
			case 900:
				viewHolder = new ItemMyTargetFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mytargets_smartsave_footer, parent, false));
				break;
			case 200:
				viewHolder = new ItemLastOperationHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_smartsave_operations_header, parent, false));
				break;
			case 300:
				viewHolder = new ItemLastOperationsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.part_smartsave_operations_lower, parent, false));
				break;
			case 400:
				viewHolder = new ItemLastOperationFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_smartsave_operations_footer, parent, false));
				break;
			case 999:
				viewHolder = new ItemCommercialMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_smartsave_commercial_message, parent, false));
				break;
			default:
				throw new IllegalArgumentException("No valid viewholder type");
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// The casts below rely on getItemViewType and onCreateViewHolder agreeing on the type for
		// each position.
		final int itemViewType = getItemViewType(position);

		if (itemViewType == 200) {
			bindLastOperationHeader((ItemLastOperationHeaderViewHolder) holder, position);
		} else if (itemViewType == 300) {
			bindLastOperations((ItemLastOperationsViewHolder) holder, position);
		} else if (itemViewType == 400) {
			bindLastOperationFooter((ItemLastOperationFooterViewHolder) holder, position);
		} else if (itemViewType == 500) {
			bindMyTargetHeader((ItemMyTargetHeaderViewHolder) holder, position);
		} else if (itemViewType == 800) {
			// The static bindMyTargets receives the current field values as arguments instead of
			// reading the fields itself.
			bindMyTargets((ItemMyTargetViewHolder) holder, position, targets, context, targetsAdapter, targetsListener);
		} else if (itemViewType == 900) {
			bindMyTargetFooter((ItemMyTargetFooterViewHolder) holder, position);
		} else if (itemViewType == 999) {
			bindCommercialMessage((ItemCommercialMessageViewHolder) holder, position);
		}
	}

	@Override
	public int getItemViewType(final int position) {
		// Positions 0 to 6 each map to one row type; any other position falls back to 900, the
		// targets footer.
		int positionType = 900;

		switch (position) {
			case 0:
				positionType = 200;
				break;
			case 1:
				positionType = 300;
				break;
			case 2:
				positionType = 400;
				break;
			case 3:
				positionType = 500;
				break;
			case 4:
				positionType = 800;
				break;
			case 5:
				positionType = 900;
				break;
			case 6:
				positionType = 999;
				break;
		}

		return positionType;
	}

	@Override
	public int getItemCount() {
		// The row count is fixed; empty data is handled inside each row rather than by removing
		// rows.
		return 7;
	}

	public static class ItemLastOperationHeaderViewHolder extends RecyclerView.ViewHolder {

		public ItemLastOperationHeaderViewHolder(View itemView) {
			super(itemView);
		}

	}

	public static class ItemCommercialMessageViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Null when the inflated layout has no view with this id; bindCommercialMessage checks for
		 * that.
		 */
		private MessaggiCommercialiView webView;
		public ItemCommercialMessageViewHolder(View itemView) {
			super(itemView);
			webView = (MessaggiCommercialiView) itemView.findViewById(R.id.messaggi_commerciali_webview);
		}
	}

	public static class ItemLastOperationsViewHolder extends RecyclerView.ViewHolder {

		public View            noOperationsView;
		public RecyclerView operationsList;

		public ItemLastOperationsViewHolder(View itemView) {
			super(itemView);

			this.noOperationsView = itemView.findViewById(R.id.smartsave_no_operations_view);
			this.operationsList = (RecyclerView) itemView.findViewById(R.id.recycler_list);
		}
	}

	public static class ItemLastOperationFooterViewHolder extends RecyclerView.ViewHolder {

		private FrameLayout allOperationsLayout;

		public ItemLastOperationFooterViewHolder(View itemView) {
			super(itemView);

			this.allOperationsLayout = (FrameLayout) itemView.findViewById(R.id.smartsave_detail_layout_item_all_operation);
		}

	}

	public static class ItemMyTargetHeaderViewHolder extends RecyclerView.ViewHolder {
		/**
		 * May be null, in which case bindMyTargetHeader leaves the row as inflated.
		 */
		public View header;
		public LinearLayout newTargetAction;
		public ItemMyTargetHeaderViewHolder(View itemView) {
			super(itemView);
			this.header = itemView.findViewById(R.id.targets_header);

			this.newTargetAction = (LinearLayout) itemView.findViewById(R.id.new_target_action);
		}

	}

	public static class ItemMyTargetViewHolder extends RecyclerView.ViewHolder {
		public RecyclerView targetsList;
		public View noTargetsView;
		public View targetTitle;

		public LinearLayout firstRowReached;
		public LinearLayout firstRowToReach;

		public ItemMyTargetViewHolder(View itemView) {
			super(itemView);
			this.targetsList = (RecyclerView) itemView.findViewById(R.id.recycler_list);
			this.noTargetsView= itemView.findViewById(R.id.smartsave_no_operations_view);
			this.targetTitle = itemView.findViewById(R.id.smartsave_target_item_target_title);
			this.firstRowReached = (LinearLayout) itemView.findViewById(R.id.smartsave_target_item_first_row_reached);
			this.firstRowToReach = (LinearLayout) itemView.findViewById(R.id.smartsave_target_item_first_row_to_reach);
		}
	}

	/**
	 * Shows either the empty-state view or the nested list depending on whether targets is empty,
	 * so targets must not be null. On the holder's first bind it builds a nested adapter over this
	 * targets list with a listener that captures the listener argument; later binds only call
	 * notifyDataSetChanged on the adapter already attached to the holder.
	 */
	public static void bindMyTargets(ItemMyTargetViewHolder holder, final int position,
									 List<ResponseListTargetsPayload.Target> targets,
									 Context context,
									 SmartsaveMyTargestListAdapter adapter,
									 final SmartsaveMyTargetsAdapterListener listener) {
		if (targets.isEmpty()) {
			holder.noTargetsView.setVisibility(View.VISIBLE);
			holder.targetsList.setVisibility(View.GONE);
		} else {
			holder.noTargetsView.setVisibility(View.GONE);
			holder.targetsList.setVisibility(View.VISIBLE);
		}


		if(holder.targetsList.getAdapter() == null) {
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
			holder.targetsList.setLayoutManager(layoutManager);
			// Turning off nested scrolling makes the inner list move with the outer one instead of
			// scrolling on its own.
			holder.targetsList.setNestedScrollingEnabled(false);
			final SmartsaveMyTargestListAdapter _targetsAdapter = new SmartsaveMyTargestListAdapter(context, targets);
			_targetsAdapter.setListener(new SmartsaveMyTargestListAdapter.SmartsaveMyTargetAdapterListener() {
				@Override
				public void onTargetClick(ResponseListTargetsPayload.Target target) {
					// With no listener, taps are dropped.
					if (listener != null) {
						listener.onTargetSelected(target);
					}
				}
			});
			holder.targetsList.setAdapter(_targetsAdapter);
			holder.targetsList.setFocusable(false);
		} else {
			holder.targetsList.getAdapter().notifyDataSetChanged();
		}
	}


	public static class ItemMyTargetFooterViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout allTargetsLayout;
		public ItemMyTargetFooterViewHolder(View itemView) {
			super(itemView);
			this.allTargetsLayout = (FrameLayout) itemView.findViewById(R.id.smartsave_detail_layout_item_all_targets);

		}
	}


	/**
	 * Returns the index of the first target whose code is null, or -1 if every target has one;
	 * codes [A, null, null] give 1.
	 */
	private static int findFirstTargetWithoutCode(List<ResponseListTargetsPayload.Target> targets){
		for(int i=0; i<targets.size(); i++){
			if(targets.get(i).getCode() == null){
				return i;
			}
		}
		return -1;
	}

	private void bindLastOperationHeader(ItemLastOperationHeaderViewHolder holder, final int position) {
		;
	}

	private void bindLastOperations(ItemLastOperationsViewHolder holder, final int position) {
		// The nested adapter is created once per holder; a recycled holder that already has one is
		// only refreshed.
		if(holder.operationsList.getAdapter() == null) {
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
			holder.operationsList.setLayoutManager(layoutManager);
			holder.operationsList.setNestedScrollingEnabled(false);
			operationsAdapter = new SmartsaveOperationsListAdapter(context, rates);
			operationsAdapter.setListener(new SmartsaveOperationsListAdapter.SmartsaveDetailAdapterListener() {
				@Override
				public void onRateSelected(ResponseGetListaRateSmartsavePayload.Rata rata) {
					if (operationsListener != null) {
						operationsListener.onOperationSelected(rata);
					}
				}
			});
			holder.operationsList.setAdapter(operationsAdapter);
			holder.operationsList.setFocusable(false);
		} else {
			holder.operationsList.getAdapter().notifyDataSetChanged();
		}

		// Null and empty both show the empty state with the standard-mode text and the
		// force-migration text hidden; the cast needs the empty-state root to be a LinearLayout.
		if (rates == null || rates.isEmpty()) {
			holder.noOperationsView.setVisibility(View.VISIBLE);

			((LinearLayout)holder.noOperationsView).setBackgroundColor(context.getResources().getColor(R.color.white_main_FFFFFF));
			holder.noOperationsView.findViewById(R.id.text_no_operation_is_force_migration_mode).setVisibility(View.GONE);
			holder.noOperationsView.findViewById(R.id.text_no_operation_standard_mode).setVisibility(View.VISIBLE);

			holder.operationsList.setVisibility(View.GONE);
		} else {
			holder.noOperationsView.setVisibility(View.GONE);
			holder.operationsList.setVisibility(View.VISIBLE);
		}
	}

	private void bindLastOperationFooter(ItemLastOperationFooterViewHolder holder, final int position) {

		// The tap casts the fragment, so the host fragment must be a SmartsaveDetailFragmentNew or
		// the tap throws ClassCastException.
		holder.allOperationsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SmartsaveDetailFragmentNew)fragment).openAllOperations();

			}
		});

		// Uses the same null-or-empty rule as bindLastOperations to hide the inner part of the
		// footer.
		if (rates == null || rates.isEmpty()) {
			holder.allOperationsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.GONE);
		} else {
			holder.allOperationsLayout.findViewById(R.id.layout_to_hide).setVisibility(View.VISIBLE);
		}
	}

	private void bindMyTargetHeader(ItemMyTargetHeaderViewHolder holder, final int position) {
		// newTargetAction is touched only when header exists; the tap casts the context, so the
		// fragment must sit in a SmartSaveDetailActivity.
		if (holder.header != null) {
			holder.header.setVisibility(View.VISIBLE);
			holder.newTargetAction.setVisibility(View.VISIBLE);
			holder.newTargetAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					SmartsaveUtils.openNewTargetFromSource( (SmartSaveDetailActivity) context, SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL_FAB);
				}
			});
		}
	}

	private void bindMyTargetFooter(ItemMyTargetFooterViewHolder holder, final int position) {
		holder.allTargetsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SmartsaveDetailFragmentNew)fragment).openAllTargets();
					}
		});


		// Offers the full list only when there are more targets than are displayed, not counting
		// one code-less entry: five in allTargets with one null code leaves 4, and 4 > 3 displayed
		// shows the footer, while four with one null code leaves 3, equal to 3 displayed, and
		// hides it.
		if (targets != null && !targets.isEmpty()) {
			List<ResponseListTargetsPayload.Target> _targets = new ArrayList<ResponseListTargetsPayload.Target>();
			// copia di tutti i target, la lista originale non va modificata
			_targets.addAll(allTargets);


			// Only the first code-less target is dropped; any later ones still count.
			int firstWithoutCode = findFirstTargetWithoutCode(_targets);
			if(firstWithoutCode != -1){
				_targets.remove(firstWithoutCode);
			}

			if (_targets.size() > targets.size()) {
				holder.allTargetsLayout.setVisibility(View.VISIBLE);
			} else {
				holder.allTargetsLayout.setVisibility(View.GONE);
			}
		} else {
			holder.allTargetsLayout.setVisibility(View.GONE);
		}
	}

	private void bindCommercialMessage(ItemCommercialMessageViewHolder holder, final int position) {
		if (holder.webView != null) {
			// Fresh context data with ESITO set to "OK" is handed to the view on every bind.
			RTDMContextData contextData = new RTDMContextData();
			contextData.setESITO("OK");
			holder.webView.setContextData(contextData);
		}
	}


	/**
	 * Sorts the given targets by compareTargets in a SortedList that is not bound to any view, so
	 * the change callbacks do nothing. Because areItemsTheSame always returns false, no two
	 * targets count as the same item and none are merged away.
	 */
	public static SortedList<ResponseListTargetsPayload.Target> createSortedTargets(List<ResponseListTargetsPayload.Target> targets) {
		SortedList<ResponseListTargetsPayload.Target> list = new SortedList<ResponseListTargetsPayload.Target>(ResponseListTargetsPayload.Target.class, new SortedList.Callback<ResponseListTargetsPayload.Target>() {
					@Override
					public int compare(ResponseListTargetsPayload.Target o1, ResponseListTargetsPayload.Target o2) {
						return compareTargets(o1, o2);
					}

					@Override
						public void onChanged(int position, int count) {
			}

			@Override
						public boolean areContentsTheSame(ResponseListTargetsPayload.Target oldItem, ResponseListTargetsPayload.Target newItem) {
				return false;
			}

			@Override
						public boolean areItemsTheSame(ResponseListTargetsPayload.Target item1, ResponseListTargetsPayload.Target item2) {
				return false;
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
		});

		list.addAll(targets);
		return list;
	}

	/**
	 * Orders SCADUTO targets before all others, and otherwise by ascending end date, since both
	 * the SCADUTO branch and compareByEndDate are negated once here. For example, o1 SCADUTO
	 * against o2 RAGGIUNTO gives 1, returned as -1, so o1 sorts first; for two targets of one
	 * status where o1 ends earlier, Date.compareTo gives -1, compareByEndDate 1 and this method
	 * -1, so the earlier end comes first.
	 */
	private static int compareTargets(ResponseListTargetsPayload.Target o1, ResponseListTargetsPayload.Target o2) {
		int result = 0;
		if (o1.getTargetStatus() != o2.getTargetStatus() && (o1.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO || o2.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO)) {
			if (o1.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO && o2.getTargetStatus() != ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO) {
				result = 1;
			} else if (o1.getTargetStatus() != ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO && o2.getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO) {
				result = -1;
			}
		} else {
			result = compareByEndDate(o1, o2);
		}


		return result * -1;
				}

	/**
	 * Returns the reverse of the end-date order; both end dates must be non-null.
	 */
	private static int compareByEndDate(ResponseListTargetsPayload.Target o1, ResponseListTargetsPayload.Target o2) {
		Date date1 = new Date(o1.getEndDate().getTime());
		Date date2 = new Date(o2.getEndDate().getTime());
		return date1.compareTo(date2) * -1;
	}

	/**
	 * Picks up to three consecutive entries from the sorted targets, starting at a computed index,
	 * then drops the first entry or a TODAY entry at either end under the rules below.
	 */
	public List<ResponseListTargetsPayload.Target> selectDisplayedTargets(
			SortedList<ResponseListTargetsPayload.Target> targets) {
		List<ResponseListTargetsPayload.Target> result = new ArrayList<>();
		if(targets != null && targets.size() > 0) {
			List<ResponseListTargetsPayload.Target> toSort = new ArrayList<>();
			// today is the start of the current day in the default time zone, so a target ending
			// later today is not counted as past.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long today = cal.getTimeInMillis();
			int firstTarget = -1;
			boolean pastFound = false;
			// With more than three targets, firstTarget becomes the last index whose end date is
			// before today; with three or fewer the scan is skipped and the selection starts at 0.
			// Five targets whose first two have already ended give firstTarget 1 and pastFound
			// true.
			if (targets.size() > 3) {
				for (int i = 0; i < targets.size(); i++) {
					if (targets.get(i).getEndDate().getTime() < today) {
						firstTarget = i;
				}

			}
			}
			if (firstTarget < 0) {
				firstTarget = 0;
			} else {
				// Treats the target at firstTarget as the TODAY marker without changing its status.
				pastFound = true;
				ResponseListTargetsPayload.Target t = targets.get(firstTarget);
				}

			// Un target raggiunto oltre la terza posizione non sposta l'inizio
			if (pastFound || (firstTarget > 2 && targets.get(firstTarget).getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO)) {
				// nessuno spostamento
			} else if (targets.get(firstTarget).getTargetStatus() == ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO) {
				// Reached only when no past target was found, so firstTarget is 0 here: with more
				// than three targets a SCADUTO first entry is skipped by starting at index 1,
				// otherwise the selection stays at 0.
				if (targets.size() <= 3) {
					firstTarget = 0;
				} else if (targets.size() > 3) {
					firstTarget++;
			}
				}
			// Takes up to three targets from firstTarget; firstTarget 1 in a list of five takes
			// indexes 1, 2 and 3. The start index is always below the list size here, so at least
			// one entry is taken.
			for (int i = firstTarget, j = 0; i < targets.size() && j < 3; i++, j++) {
				result.add(targets.get(i));
		}
			// Non posso avere come primo o ultimo elemento un tdb
			if (pastFound || result.get(0).getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY)) {
				// When a past target set the start it is always removed, leaving indexes 2 and 3
				// in the example above; otherwise the first entry goes only if its status is
				// TODAY.
				result.remove(0);
			}
			// The emptiness check matters because removing the first entry can empty a one-element
			// selection.
			if (!result.isEmpty() && result.get(result.size() - 1).getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY)) {
				result.remove(result.size() - 1);
		}
		}
		return result;
				}


}
