/*
 * Shows reminder entries in a RecyclerView with sticky section headers, swipe-to-delete rows and
 * click callbacks. The static loadItems builds the row list off the main thread from a Payload:
 * expired entries first, then upcoming ones. Each entry is wrapped as a ListaToDoAdapterItem with
 * a type-specific description and today/yesterday flags, and is also indexed by month and by day
 * before everything goes to an OnPayloadReadyListener. getHeaderId groups rows into an expired
 * section, one section per due month and a catch-all section, and HeaderViewHolder turns those ids
 * into titles. updateItems reconciles the current list with a new one through single removals,
 * insertions and moves, so RecyclerView can animate each change.
 */
package com.velvonia.presentation.adapter.ricordamidi;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.daimajia.swipe.SwipeLayout;
import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.Payload;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Keeps the list it is given without copying it, so removeItem, insertItem and moveItem change the
 * caller's list too. Every element is cast to ListaToDoAdapterItem when bound or grouped, so any
 * other RicordamiItem type throws ClassCastException.
 */
public class RicordamiDiListAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter
{
   private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
   private final Calendar calendar = Calendar.getInstance();
   /**
    * Passed to every ItemViewHolder.bind, so all rows report clicks and confirmed deletions to
    * this one listener.
    */
   private final OnItemActionListener itemActionListener;
   private FragmentActivity activity;
   private List<RicordamiItem> items;

   public interface OnItemActionListener
   {
      void onItemClick(ListaToDoAdapterItem listaToDoAdapterItem);

      void onItemDelete(ListaToDoAdapterItem listaToDoAdapterItem);
   }

   /**
    * Called on the main thread by loadItems with the ordered rows plus two indexes. The index keys
    * are the DateUtils start-of-month and start-of-day values of each due date.
    */
   public interface OnPayloadReadyListener
   {
      void onPayloadReady(List<RicordamiItem> toDoAdapterItems,
                          Map<Long, List<ListaToDoAdapterItem>> itemsByMonth,
                          Map<Long, List<ListaToDoAdapterItem>> itemsByDay
      );
   }

   public RicordamiDiListAdapter(FragmentActivity activity, final List<RicordamiItem> items, final OnItemActionListener itemActionListener)
   {
      this.viewBinderHelper.setOpenOnlyOne(true);
      this.items = items;
      this.itemActionListener = itemActionListener;
      this.activity = activity;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
      // viewType is ignored: every row, whatever its position, uses the item_todo layout.
      return createItemViewHolder(parent, viewType );
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
   {
      bindItemViewHolder((ItemViewHolder) holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
   {
      return createHeaderViewHolder(parent);
   }

   @Override
   public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
   {
      bindHeaderViewHolder((HeaderViewHolder) holder, position);
   }

   public ItemViewHolder createItemViewHolder(ViewGroup parent, int typeView_unused)
   {
      return new ItemViewHolder(this.activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false));
   }

   public void bindItemViewHolder(ItemViewHolder holder, int position)
   {
      items.get(position).getWrappedItem().toString();

      // The holder rewrites every view for this item, because RecyclerView reuses holders that
      // still show a previous row.
      holder.bind(items.get(position), itemActionListener);
   }

   /**
    * Sticky headers group consecutive rows with equal ids, so the order built in loadItems
    * (expired first, then upcoming by date) keeps each section contiguous. Expired rows get 10,
    * dated rows get the start of their due month, and undated rows get 20.
    */
   @Override
   public long getHeaderId(int position)
   {
      ListaToDoAdapterItem item = (ListaToDoAdapterItem) items.get(position);
      if (item.getListaToDoItem().getScaduto())
      {
         return 10L;
      }
      else if (item.getListaToDoItem().getDataScadenza() != null)
      {
         // Example: items due on the 3rd and the 28th of the same month both map to that month's
         // start, so they share one header.
         return DateUtils.getStartOfMonth(item.getListaToDoItem().getDataScadenza());
      }
      else
      {
         return 20L;
      }

   }

   public HeaderViewHolder createHeaderViewHolder(ViewGroup parent)
   {
      return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_header, parent, false));
   }

   public void bindHeaderViewHolder(HeaderViewHolder holder, int position)
   {
      // Recomputes the id for the position, so header and grouping always agree.
      holder.bind(getHeaderId(position));
   }

   @Override
   public int getItemCount()
   {
      return items.size();
   }

   public List<RicordamiItem> getItems()
   {
      // Never returns null: a missing list is replaced by a new empty list. That empty list is not
      // stored, so adding to it does not reach the adapter.
      return items == null ? new ArrayList<RicordamiItem>() : items;
   }

   /**
    * Removes the first row whose wrapped item id matches, ignoring case; id must not be null
    * because equalsIgnoreCase is called on it. Rows that are null or have no wrapped item are
    * skipped while searching.
    */
   public void removeItemById(String id)
   {
      int index;
      if (items != null && items.size() > 0)
      {
         // when no item matches, index ends at items.size()
         for (index = 0; index < items.size(); index++)
         {
            if (items.get(index) != null && items.get(index).getWrappedItem() != null &&
                  id.equalsIgnoreCase(items.get(index).getWrappedItem().getId()))
            {
               break;
            }
         }
      }
      else
      {
         index = 0;
      }
      // With no match the index equals the size, and for an empty list it is 0, so this test fails
      // and nothing is removed.
      if (index < getItemCount())
      {
         removeItem(index);
      }
   }

   /**
    * Row view: type icon and label, description, due-date text, a bell marker, a tappable
    * container and a delete button revealed by the SwipeLayout.
    */
   public static class ItemViewHolder extends ViewHolder
   {
      private final ImageView icon;
      private TextView tipologiaText;
      private TextView dettaglioText;
      private TextView dataText;
      private View bellView;
      private final View containerView;
      private final View deleteView;
      private SwipeLayout swipeLayout;
      private FragmentActivity activity;

      public ItemViewHolder(final FragmentActivity activity, View itemView)
      {
         super(itemView);

         this.icon = (ImageView) itemView.findViewById(R.id.item_todo_tipologia_icon);
         this.tipologiaText = (TextView) itemView.findViewById(R.id.item_todo_tipologia);
         this.dettaglioText = (TextView) itemView.findViewById(R.id.item_todo_dettaglio);
         this.dataText = (TextView) itemView.findViewById(R.id.item_todo_data);
         this.bellView = itemView.findViewById(R.id.item_todo_bell);
         this.containerView = itemView.findViewById(R.id.item_todo_container);
         this.deleteView = itemView.findViewById(R.id.item_todo_delete);
         this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout_container);
         this.activity = activity;
      }


      /**
       * Each branch below sets the date text, its color and the bell visibility, so no state
       * carries over from a recycled row.
       */
      public void bind(final RicordamiItem item, final OnItemActionListener listener)
      {
         final ListaToDoAdapterItem adapterItem = (ListaToDoAdapterItem) item;
         final ListaToDo listaToDoItem = adapterItem.getListaToDoItem();

         tipologiaText.setText(listaToDoItem.getTipologia());
         icon.setImageResource(RicordamiDiUtils.IconMap.getIconResource(listaToDoItem.getTipologia(), listaToDoItem.getDatiCompleti()));

         dettaglioText.setText(adapterItem.getDescription());

         if (listaToDoItem.getDataScadenza() != null)
         {
            final String dateString = DateUtils.formatDateWithDefaultZone(listaToDoItem.getDataScadenza(), DateUtils.DateFormats.DD02);
            // Each space becomes a line break, so the formatted date stacks over several lines in
            // the date view.
            dataText.setText(StringUtils.capitalizeWords(dateString).replace(" ", "\n"));

            dataText.setTextColor(dataText.getContext().getResources().getColor(R.color.color_item_todo));
            bellView.setVisibility(View.INVISIBLE);

            // The precomputed today/yesterday flags from loadItems replace the formatted date with
            // a localized word.
            if (adapterItem.isToday())
            {
               final String todayString = itemView.getContext().getString(R.string.oggi);
               dataText.setText(todayString);
            }
            else if (adapterItem.isYesterday())
            {
               final String yesterdayString = itemView.getContext().getString(R.string.ieri);
               dataText.setText(yesterdayString);
            }

            if (!listaToDoItem.getScaduto())
            {
               DateTime start = new DateTime(listaToDoItem.getDataScadenza());
               DateTime end = new DateTime(System.currentTimeMillis());

               // Whole days from now until the due date. Example: due in 3 days gives 3, which
               // falls in the 0 to 4 window, so the row turns red and shows the bell. Due in 5
               // days or more keeps the default color.
               if (Days.daysBetween(end, start).getDays() < 5 && Days.daysBetween(end, start).getDays() >= 0)
               {
                  // Near dates show the weekday name unless the today/yesterday label was already
                  // set.
                  if (!adapterItem.isToday() && !adapterItem.isYesterday())
                  {
                     final String dayOfWeek = DateUtils.formatDateWithDefaultZone(listaToDoItem.getDataScadenza(), DateUtils.DateFormats.EEEE);
                     dataText.setText(StringUtils.capitalizeWords(dayOfWeek));
                  }

                  dataText.setTextColor(dataText.getContext().getResources().getColor(R.color.red_delete));
                  bellView.setVisibility(View.VISIBLE);
               }
            }
            else
            {
               // Expired entries keep the formatted date but in grey.
               dataText.setTextColor(dataText.getContext().getResources().getColor(R.color.grey_extra_6F6F6F));
            }
         }
         else
         {
            dataText.setText("");
            dataText.setTextColor(dataText.getContext().getResources().getColor(R.color.color_item_todo));
            bellView.setVisibility(View.INVISIBLE);
         }

         // Disables the two texts for expired entries, so their state-dependent styling applies.
         tipologiaText.setEnabled(!listaToDoItem.getScaduto());
         dettaglioText.setEnabled(!listaToDoItem.getScaduto());

         // The confirmation text is built once per bind and captured by the click listener below.
         final StringBuilder title = new StringBuilder(RicordamiDiUtils.getDeleteConfirmMessage(activity.getResources(), adapterItem.getWrappedItem()));

         deleteView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               // Yes reports the deletion to the listener, and the adapter itself removes nothing
               // here. No only slides the swipe layout closed with animation.
               DialogUtils.showYesNoDialogWithResIds(activity.getSupportFragmentManager(), ItemViewHolder.this.activity,
                     title.toString(), new GenericDialogFragment.OnDialogActionClickListener()
                  {
                     @Override
                     public void onActionClick(View v)
                     {
                        listener.onItemDelete(adapterItem);
                     }
                  },
                  new GenericDialogFragment.OnDialogActionClickListener()
                  {
                     @Override
                     public void onActionClick(View v)
                     {
                        swipeLayout.close(true);
                     }
                  },
                  R.string.dialog_si_elimina, R.string.dialog_no_annulla);
            }
         });

         containerView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               listener.onItemClick(adapterItem);
            }
         });
      }

   }

   public static class HeaderViewHolder extends ViewHolder
   {
      private TextView titleView;

      public HeaderViewHolder(View itemView)
      {
         super(itemView);
         this.titleView = (TextView) itemView.findViewById(R.id.item_todo_header_tv);
      }

      /**
       * Maps the ids from getHeaderId back to titles: 10 for expired, 20 for the catch-all, and
       * any other value is read as a month-start time and formatted in Italian as month and year.
       */
      public void bind(final long headerId)
      {
         if (headerId==10L)
         {
            titleView.setText(titleView.getContext().getResources().getString(R.string.scaduti));
         }
         else if (headerId==20L)
         {
            titleView.setText(StringUtils.capitalizeWords("ALTRO"));
         }
         else
         {
            final String month = DateUtils.formatDateWithLocale(DateUtils.DateFormats.MMMMYYYY, headerId, Locale.ITALIAN);
            titleView.setText(StringUtils.capitalizeWords(month));
         }
      }

   }

   /**
    * Removing before inserting means toPosition refers to the list after removal. This matches the
    * single move that notifyItemMoved reports.
    */
   public void moveItem(int fromPosition, int toPosition)
   {
      final RicordamiItem item = items.remove(fromPosition);
      items.add(toPosition, item);
      notifyItemMoved(fromPosition, toPosition);
   }


   public RicordamiItem removeItem(int position)
   {
      final RicordamiItem item = items.remove(position);
      notifyItemRemoved(position);
      return item;
   }

   public void insertItem(int position, RicordamiItem item)
   {
      items.add(position, item);
      notifyItemInserted(position);
   }


   /**
    * Shared base so item and header holders can both be returned as RecyclerView.ViewHolder.
    */
   public static class ViewHolder extends RecyclerView.ViewHolder
   {
      public ViewHolder(View itemView)
      {
         super(itemView);
      }
   }

   /**
    * Builds rows in an AsyncTask: buildItems runs on a background thread and deliverItems runs on
    * the main thread. The two maps are created here, filled in the background and passed to the
    * listener only after building ends.
    */
   @SuppressWarnings("unchecked")
   public static void loadItems(final Context context, final Payload payload, final OnPayloadReadyListener listener)
   {
      final Calendar tempCalendar = Calendar.getInstance(Locale.ITALY);
      // Today and yesterday are fixed when loadItems is called, so a background run that crosses
      // midnight still compares against the earlier day.
      final Calendar yesterdayCalendar = Calendar.getInstance(Locale.ITALY);
      yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);

      final Map<Long, List<ListaToDoAdapterItem>> itemsByMonth = new HashMap<Long, List<ListaToDoAdapterItem>>();
      final Map<Long, List<ListaToDoAdapterItem>> itemsByDay = new HashMap<Long, List<ListaToDoAdapterItem>>();

      new AsyncTask<Void, Void, List<RicordamiItem>>()
      {
         @Override
         protected List<RicordamiItem> doInBackground(Void... params)
         {
            return buildItems(params);
         }

         @Override
         protected void onPostExecute(List<RicordamiItem> ltd)
         {
            deliverItems(ltd);
         }

         protected List<RicordamiItem> buildItems(Void ... v)
         {
            final List<RicordamiItem> result = new LinkedList<RicordamiItem>();
            final List<ListaToDo> listaToDo = payload.getListaToDo();
            // The expired list is taken from the full payload list before any invalid entries are
            // removed.
            List<ListaToDo> listaScaduti = ListaToDo.getItemsScaduti(listaToDo);

            // Uses the natural ordering of ListaToDo, so the order inside the expired section
            // depends on its compareTo.
            Collections.sort(listaScaduti);

            if (listaScaduti.size() > 0)
            {
               for (int i = 0; i < listaScaduti.size(); i++)
               {
                  ListaToDo ltd = listaScaduti.get(i);
                  // Entries whose type maps to UNSUPPORTED produce no row, and they are left out
                  // of both indexes as well.
                  if (RicordamiDiTypes.fromType(ltd.getTipologia())!=RicordamiDiTypes.UNSUPPORTED)
                  {
                     ListaToDoAdapterItem ltdai = new ListaToDoAdapterItem();
                     ltdai.setListaToDoItem(ltd);

                     String ltdfulldata = ltd.getDettaglioLite();
                     // The type decides how the lightweight detail string is turned into the
                     // displayed description.
                     ltdai.setDescription(RicordamiDiTypes.fromType(ltd.getTipologia()).describe(ltdfulldata));

                     ltdai.setIsToday(DateUtils.isSameDay(ltd.getDataScadenza(), tempCalendar.getTimeInMillis()));
                     ltdai.setIsYesterday(DateUtils.isSameDay(ltd.getDataScadenza(), yesterdayCalendar.getTimeInMillis()));

                     result.add(ltdai);
                  }
               }
            }

            // Runs between the two passes, so it affects only the upcoming list. It changes the
            // payload's own list in place.
            removeInvalidItems(listaToDo);
            List<ListaToDo> listaFuturi = ListaToDo.getItemsInScadenza(listaToDo);
            Collections.sort(listaFuturi);

            if (listaFuturi.size() > 0)
            {
               for (int i = 0; i < listaFuturi.size(); i++)
               {
                  ListaToDo ltd = listaFuturi.get(i);
                  if (RicordamiDiTypes.fromType(ltd.getTipologia())!=RicordamiDiTypes.UNSUPPORTED)
                  {
                     ListaToDoAdapterItem ltdai = new ListaToDoAdapterItem();
                     ltdai.setListaToDoItem(ltd);
                     // Adding before setting the fields is harmless because the list holds the
                     // same object that is filled in below.
                     result.add(ltdai);

                     String ltdfulldata = ltd.getDettaglioLite();
                     ltdai.setDescription(RicordamiDiTypes.fromType(ltd.getTipologia()).describe(ltdfulldata));

                     ltdai.setIsToday(DateUtils.isSameDay(ltd.getDataScadenza(), tempCalendar.getTimeInMillis()));
                     ltdai.setIsYesterday(DateUtils.isSameDay(ltd.getDataScadenza(), yesterdayCalendar.getTimeInMillis()));
                  }
               }
            }

            // index items by month and day
            for (RicordamiItem item : result)
            {
               ListaToDo ltd = item.getWrappedItem();
               // Undated rows are kept in the result but are missing from both indexes.
               if (ltd.getDataScadenza() != null)
               {
                  // Rows due on different days of one month share this key, so each month list
                  // keeps the result order: expired rows first, then upcoming ones.
                  final long monthId = DateUtils.getStartOfMonth(ltd.getDataScadenza());

                  if (itemsByMonth.containsKey(monthId))
                  {
                     itemsByMonth.get(monthId).add((ListaToDoAdapterItem) item);
                  }
                  else
                  {
                     List<ListaToDoAdapterItem> monthItems = new ArrayList<ListaToDoAdapterItem>();
                     monthItems.add((ListaToDoAdapterItem) item);
                     itemsByMonth.put(monthId, monthItems);
                  }

                  final long dayId = DateUtils.getStartOfDay(ltd.getDataScadenza());

                  if (itemsByDay.containsKey(dayId))
                  {
                     itemsByDay.get(dayId).add((ListaToDoAdapterItem) item);
                  }
                  else
                  {
                     List<ListaToDoAdapterItem> dayItems = new ArrayList<ListaToDoAdapterItem>();
                     dayItems.add((ListaToDoAdapterItem) item);
                     itemsByDay.put(dayId, dayItems);
                  }
               }
            }
            return result;
         }

         protected void deliverItems(List<RicordamiItem> items)
         {
            // Runs on the main thread after buildItems returns, so the listener may update views
            // directly.
            listener.onPayloadReady(items, itemsByMonth, itemsByDay);
         }
      }.execute();
   }


   /**
    * Removes at most one entry, the first that is null or has no due date. The loop ends right
    * after the removal, so iteration never continues over the changed list.
    */
   private static void removeInvalidItems(List<ListaToDo> items)
   {
      for (ListaToDo listaToDo : items)
      {
         if (listaToDo == null || listaToDo.getDataScadenza() == null)
         {
            items.remove(listaToDo);
            break;
         }
      }
   }


   /**
    * Order matters: removing rows first leaves only shared rows, inserting then fills in new ones,
    * and moving finally matches newItems' order. Matching uses equals. Example: [A,B,C] with new
    * [C,A,D] goes to [A,C], then [A,C,D], then moving A to index 1 gives [C,A,D].
    */
   public void updateItems(List<? extends RicordamiItem> newItems)
   {
      removeMissingItems(newItems);
      addNewItems(newItems);
      reorderItems(newItems);
   }

   private void reorderItems(List<? extends RicordamiItem> newItems)
   {
      // Walks target positions from last to first and moves each item there when it sits
      // elsewhere. Items already found in their place are not touched.
      for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--)
      {
         final RicordamiItem item = newItems.get(toPosition);
         final int fromPosition = items.indexOf(item);
         if (fromPosition >= 0 && fromPosition != toPosition)
         {
            moveItem(fromPosition, toPosition);
         }
      }
   }


   private void addNewItems(List<? extends RicordamiItem> newItems)
   {
      for (int i = 0, count = newItems.size(); i < count; i++)
      {
         final RicordamiItem item = newItems.get(i);
         if (items.contains(item) == false)
         {
            // Inserts at the item's index in newItems, so new rows appear near their final place
            // before the reorder step.
            insertItem(i, item);
         }
      }

   }


   private void removeMissingItems(List<? extends RicordamiItem> newItems)
   {
      // Walks backwards so each removal shifts only indices that have already been checked.
      for (int i = items.size() - 1; i >= 0; i--)
      {
         final RicordamiItem item = items.get(i);
         if (newItems.contains(item) == false)
         {
            removeItem(i);
         }
      }
   }
}
