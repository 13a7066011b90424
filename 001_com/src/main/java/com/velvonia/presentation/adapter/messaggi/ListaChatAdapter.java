/*
 * RecyclerView adapter that lists chats together with their manager. The constructor sorts the
 * supplied list in place by last-message time, newest first. Each bind finds the manager by
 * matching an employee code against the gestori list and picks colours from the unread count. It
 * also formats the last-message date relative to today. Row taps go to the listener with the
 * payload and the resolved manager, which may be null.
 */
package com.velvonia.presentation.adapter.messaggi;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.ChatType;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ListaChatAdapter extends RecyclerView.Adapter<ListaChatAdapter.ViewHolder> {

	private final Calendar calendar = Calendar.getInstance();
	private List<ElencoChatPerUserPayload> chats;
	/**
	 * Must be non-null, with a list, by the first bind, because findGestoreByMatricola iterates it
	 * directly.
	 */
	private WrappedElencoGestori gestori;
	private final OnItemActionListener listener;
	private final Set<ElencoChatPerUserPayload> unica;
	private FragmentActivity activity;

	public ListaChatAdapter(FragmentActivity context, List<ElencoChatPerUserPayload> listaChats, WrappedElencoGestori gestori,
								OnItemActionListener listener) {
		// A null list becomes an empty one, so sorting and getItemCount never see null.
		if(null == listaChats) listaChats = new ArrayList<>();
		// Sorting mutates the caller's list and then keeps that same list.
		this.chats = sortChatsByLastMessage(listaChats);
		this.gestori = gestori;
		this.listener = listener;
		this.activity = context;
		unica = new HashSet<>();
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createSimpleViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The cast holds because createSimpleViewHolder is the only factory, so every holder is a
		// SimpleViewHolder.
		bindSimpleViewHolder((SimpleViewHolder) holder, position);
	}


	public SimpleViewHolder createSimpleViewHolder(ViewGroup parent, int viewType) {
		return new SimpleViewHolder(
				activity,
				LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.chat_list_item,parent,false));
	}

	public void bindSimpleViewHolder(SimpleViewHolder holder, int position) {
		holder.bind(chats.get(position), listener);
	}

	@Override
	public int getItemCount() {
		return chats.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class SimpleViewHolder extends ViewHolder {

		private final ViewGroup rootLayout;
		private final ImageView iconView;
		private final TextView gestoreView;
		private final TextView dateView;
		private final TextView typeView;
		private final TextView messageView;
		private final View containerView;
		/**
		 * Both calendars are reset to the current time at each bind, and the yesterday one is then
		 * moved back one day. Each bind compares the message time against these refreshed
		 * values.
		 */
		final Calendar todayCalendar = Calendar.getInstance(Locale.ITALY);
		final Calendar yesterdayCalendar = Calendar.getInstance(Locale.ITALY);
		private FragmentActivity context;

		public SimpleViewHolder(FragmentActivity context, View view) {
			super(view);
			this.context = context;
			rootLayout = (ViewGroup) view.findViewById(R.id.item_root_layout);

			iconView = (ImageView) view.findViewById(R.id.item_tipologia_icon);
			gestoreView = (TextView) view.findViewById(R.id.item_gestore);
			dateView = (TextView) view.findViewById(R.id.item_data);
			typeView = (TextView) view.findViewById(R.id.item_tipologia);
			messageView = (TextView) view.findViewById(R.id.item_messaggio);
			containerView = view.findViewById(R.id.item_container);
			yesterdayCalendar.add(Calendar.DATE, -1);
		}

		public void bind(final ElencoChatPerUserPayload payload, OnItemActionListener listener) {

            final ChatType type = ChatType.fromTypeIdentifier(payload.getOggetto());

            // Chats with any unread message get a distinct background and green type text. The
            // else branch restores the read colours, which matters because holders are recycled.
            if (payload.getNumeroNonLetti() > 0) {
                rootLayout.setBackgroundResource(R.color.white_main_EEEEEE);
                typeView.setTextColor(typeView.getContext().getResources().getColor(R.color.green_main_258900));
            } else {
                rootLayout.setBackgroundResource(R.color.white_main_F8F8F8);
                typeView.setTextColor(typeView.getContext().getResources().getColor(R.color.color_item_todo));
            }

            iconView.setImageResource(type.getResourceId());

            final String matricola;

            // The ISP employee's matricola takes priority; the chat's manager code is used only
            // when no employee is attached.
            if (payload.getDipendenteIsp() != null) {
                matricola = payload.getDipendenteIsp().getMatricola();
            } else {
                matricola = payload.getCodiceGestore();
            }

            final WrappedElencoGestori.WrappedGestore gestore = findGestoreByMatricola(matricola);

            // Falls back from full name to branch description to " - ". When no manager matches at
            // all, complaint chats show a fixed complaints-office label and all others show a
            // branch string resource.
            if (gestore != null) {
                if (!TextUtils.isEmpty(gestore.makeNomeECognome(true))) {
                    gestoreView.setText(gestore.makeNomeECognome(true));
                } else {
                    if (!TextUtils.isEmpty(gestore.getDescrizioneFiliale())) {
                        gestoreView.setText(gestore.getDescrizioneFiliale());
                    } else {
                        gestoreView.setText(" - ");
                    }
                }
            } else {
                if (type == ChatType.RECLAMI) {
                    gestoreView.setText("Ufficio reclami");
                } else {
                    gestoreView.setText(context.getString(R.string.pcn_filiale_acc));
                }
            }
            // A new listener replaces the old one on each bind and captures this bind's payload
            // and gestore, so a recycled row reports its current chat.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListaChatAdapter.this.listener.onItemAction(payload, gestore);
                }
            });

			typeView.setText(payload.getOggetto());
			messageView.setText(payload.getMessaggioUltimoMsg());


            try {
                final long time = payload.getDataUltimoMsg();
                Date date = new Date(time);
                todayCalendar.setTimeInMillis(System.currentTimeMillis());
                yesterdayCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
                yesterdayCalendar.add(Calendar.DATE, -1);

            // A message from earlier today shows as HH:MM, one from any hour yesterday shows the
            // "ieri" string, and older ones show a dot-separated day, month and year.
            if (DateUtils.isSameDay(date.getTime(), todayCalendar.getTimeInMillis())) {
				dateView.setText(DateUtils.formatDateWithDefaultZone(time, DateUtils.DateFormats.HHMM));
			} else if (DateUtils.isSameDay(date.getTime(), yesterdayCalendar.getTimeInMillis())) {
				dateView.setText(R.string.ieri);
			} else {
				dateView.setText(DateUtils.formatDateWithDefaultZone(time, DateUtils.DateFormats.DDMMYYYYDotSeparator));
			}
            } catch (NumberFormatException e) {
                // On NumberFormatException the error is logged and the date cleared, so no earlier
                // value stays visible.
                LogUtils.logThrowable(e);
                dateView.setText("");
            }

			// Registering a listener makes the container clickable, so taps inside it are consumed
			// there and do not reach the root layout's listener.
			containerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}



	public interface OnItemActionListener {
		void onItemAction(ElencoChatPerUserPayload payload, WrappedElencoGestori.WrappedGestore gestore);
	}

    // Bubble sort: most recent message first
    public List<ElencoChatPerUserPayload> sortChatsByLastMessage(List<ElencoChatPerUserPayload> lis) {
	    // Example with times [5, 9, 7]: the first pass swaps to [9, 5, 7] and then [9, 7, 5]. The
	    // second pass swaps nothing, so the loop stops early. Equal times are never swapped, so
	    // ties keep their input order.
	    boolean swapped;

	    // Each pass carries the oldest remaining chat to the end of the unsorted part, so at most
	    // size passes are needed.
	    for (int i = 0; i < lis.size(); i++) {
		    swapped = false;

		    for (int j = 0; j < lis.size() - 1; j++) {
		        if (lis.get(j).getDataUltimoMsg() < (lis.get(j+1).getDataUltimoMsg())) {
                    ElencoChatPerUserPayload swap =  lis.get(j);
                    lis.set(j, lis.get(j+1));
                    lis.set(j+1, swap);
				    swapped = true;
			    }

		    }
		    if (!swapped)
			    break;

	    }
        return lis;
    }

	private WrappedElencoGestori.WrappedGestore findGestoreByMatricola(final String matricola) {

		for (WrappedElencoGestori.WrappedGestore gestore : this.gestori.getList()) {
			// Matching ignores case and returns the first hit. A null matricola matches nothing
			// and gives null.
			if (matricola != null && matricola.equalsIgnoreCase(gestore.getMatricolaDipendente())) {
				return gestore;
			}
		}
		return null;
	}

}
