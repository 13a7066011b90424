/*
 * Lets the user pick one advisor (gestore) from a list inside a full-screen, slide-up dialog
 * titled with a given string. newInstance stores the title and the WrappedElencoGestori under keys
 * prefixed with the class name, and onViewCreated reads them back to fill the toolbar and the
 * RecyclerView. The inner adapter builds each row from a text description and an image. The image
 * is the online-branch icon, the advisor's photo loaded with Picasso (falling back to initials),
 * or a bank icon. Row taps and the close button go only to the callback set with setCallback. The
 * dialog never dismisses itself, so the callback owner must close it.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori.WrappedGestore;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DisambiguaGestoreDialogFragment extends DialogFragment {

    public static DisambiguaGestoreDialogFragment newInstance(final String title, final WrappedElencoGestori gestori){
        final DisambiguaGestoreDialogFragment disambiguaGestoreDialogFragment = new DisambiguaGestoreDialogFragment();
        Bundle bundle = new Bundle();
        // The keys are prefixed with the class name so that they cannot clash with other argument
        // keys.
        bundle.putParcelable(DisambiguaGestoreDialogFragment.class.getName() + "_KEY-GESTORI", gestori);
        bundle.putString(DisambiguaGestoreDialogFragment.class.getName() + "_KEY-TITLE", title);
        disambiguaGestoreDialogFragment.setArguments(bundle);
        return disambiguaGestoreDialogFragment;
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_disambigua_gestore, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(this.getArguments().getString(DisambiguaGestoreDialogFragment.class.getName() + "_KEY-TITLE"));
        RecyclerView recyclerView = view.findViewById(R.id.disambigua_gestori_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        final WrappedElencoGestori gestori = this.getArguments().getParcelable(DisambiguaGestoreDialogFragment.class.getName() + "_KEY-GESTORI");
        recyclerView.setAdapter(new GestoriAdapter(gestori));
        final View close = view.findViewById(R.id.close);
        // Without a callback, close does nothing, because dismissal is left to the callback.
        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (DisambiguaGestoreDialogFragment.this.callback != null){
                    callback.onCloseClicked();
                }
            }
        });
    }

    /**
     * Held only in a field. Until setCallback is called, taps on rows and on close are ignored.
     */
    private DisambiguaGestoreCallback callback;
    public void setCallback(final DisambiguaGestoreCallback callback){
        this.callback = callback;
    }

    public interface DisambiguaGestoreCallback{
        void onGestoreSelected(final WrappedGestore gestore);
        void onCloseClicked();
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder casts the generic holder to this adapter's
     * ViewHolder.
     */
    private class GestoriAdapter extends RecyclerView.Adapter{

        private final WrappedElencoGestori gestori;
        public GestoriAdapter(final WrappedElencoGestori gestori){
            this.gestori = gestori;
        }

        @Override
        public GestoriAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return this.createHolder(parent, viewType);
        }

        public GestoriAdapter.ViewHolder createHolder(final ViewGroup parent, final int viewType){
            return new GestoriAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gestore, null, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            this.bindHolder((GestoriAdapter.ViewHolder) holder, position);
        }

        public void bindHolder(final GestoriAdapter.ViewHolder holder, int position){
            // The position indexes the gestori list directly. getItemCount reports zero rows when
            // that list is missing, so binding never reaches a null list.
            final WrappedGestore gestore = this.gestori.getList().get(position);
            holder.description.setText(this.describeGestore(gestore));
            // The listener is replaced on every bind, so a recycled row always reports the gestore
            // it now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    if (DisambiguaGestoreDialogFragment.this.callback!=null){
                        DisambiguaGestoreDialogFragment.this.callback.onGestoreSelected(gestore);
                    }
                }
            });
            this.bindImage(gestore, holder.image, holder.initials);

        }

        class ViewHolder extends RecyclerView.ViewHolder{

            TextView description;
            ImageView image;
            View container;
            TextView initials;

            public ViewHolder(final View view) {
                super(view);
                this.image = ImageView.class.cast(view.findViewById(R.id.gestore_faccia));
                this.description = TextView.class.cast(view.findViewById(R.id.gestore_descrizione));
                this.container = view.findViewById(R.id.gestore_item_container);
                this.initials = TextView.class.cast(view.findViewById(R.id.gestore_iniziali));

            }

        }

        /**
         * A null gestore gives an empty string. An online branch gives only the online-branch
         * text. Otherwise the text is the full name or, failing that, the branch description, each
         * followed by a newline, and then the holders line. Each holder name is trimmed, runs of
         * two or more whitespace characters become one space, and the words are capitalized. Names
         * are joined with ", " and nothing follows the last one; for example, two holders read
         * "Per i prodotti intestati a X, Y".
         */
        private String describeGestore(final WrappedGestore gestore){
            final StringBuilder description = new StringBuilder();
            if (gestore != null){
                if (gestore.isFilialeOnline()){
                    description.append(getString(R.string.messaggi_filiale_online));
                } else {
                    if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                        description.append(gestore.makeNomeECognome(true));
                        description.append("\n");
                    } else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
                        description.append(gestore.getDescrizioneFiliale());
                        description.append("\n");
                    }
                    if (gestore.getListaIntestatari()!=null&& !gestore.getListaIntestatari().isEmpty() && gestore.getListaIntestatari().size()>0){
                        description.append("Per i prodotti intestati a ");
                        for  (int i=0; i<gestore.getListaIntestatari().size();i++){
                            description.append(StringUtils.capitalizeWords(gestore.getListaIntestatari().get(i).trim().replaceAll("\\s{2,}", " ")));
                            if (i+1<gestore.getListaIntestatari().size()){
                                description.append(", ");
                            }
                        }
                    }
                }
            }
            return description.toString();
        }

        @Override
        public int getItemCount() {
            // A null wrapper or a null inner list both count as zero rows.
            return (this.gestori!=null && this.gestori.getList()!=null) ? this.gestori.getList().size() : 0;
        }

        /**
         * Takes the first character of nome and of cognome, skipping either one when it is null.
         * For example, a nome starting with L and a cognome starting with N give "LN", and a null
         * nome gives just "N".
         */
        private void setInitials(final WrappedGestore gestore, final TextView initials){
            final StringBuilder initialsText = new StringBuilder();
            if (gestore.getNome()!=null){
                initialsText.append(gestore.getNome().charAt(0));
            }
            if (gestore.getCognome()!=null){
                initialsText.append(gestore.getCognome().charAt(0));
            }
            initials.setText(initialsText.toString());
        }


        // Mostra l'icona della filiale online, la foto del gestore (o le iniziali se assente) oppure l'icona della banca
        public void bindImage(final WrappedGestore gestore, final ImageView image, final TextView initials){
            // A recycled row may still wait for the previous gestore's photo: that load is dropped.
            Picasso.with(getContext()).cancelRequest(image);
            // An online branch always shows its icon, whatever name or photo it has.
            if (gestore.isFilialeOnline()) {
                initials.setVisibility(View.INVISIBLE);
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.icon_filiale_online_little);
            } else if (!gestore.makeNomeECognome(true).isEmpty()) {
                try {
                    // With no photo URL, the initials are shown at once and no load is started.
                    if (gestore.getImmagine() == null) {
                        setInitials(gestore, initials);
                        initials.setVisibility(View.VISIBLE);
                        image.setVisibility(View.INVISIBLE);
                    } else {
                        // The load is asynchronous, and the crop transformation is built from the
                        // same URL. Success hides the initials and shows the photo; an error
                        // switches to the initials.
                        Picasso.with(getContext())
                                .load(gestore.getImmagine())
                                .transform(new CropTransformation(Uri.parse(gestore.getImmagine())))
                                .into(image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        initials.setVisibility(View.INVISIBLE);
                                        image.setVisibility(View.VISIBLE);
                                    }
                                    @Override
                                    public void onError() {
                                        initials.setVisibility(View.VISIBLE);
                                        image.setVisibility(View.INVISIBLE);
                                        setInitials(gestore, initials);
                                    }
                                });
                    }
                } catch (final Exception e) {
                    // Any exception thrown while setting up the load is only logged, so the
                    // visibilities stay as they were before this bind.
                    LogUtils.logDebugWithError("DISAMBIGUA", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);
                }
            } else {
                // Neither an online branch nor a named advisor, so the generic bank icon is shown.
                initials.setVisibility(View.INVISIBLE);
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.icon_banca_little);
            }
        }
    }

}
