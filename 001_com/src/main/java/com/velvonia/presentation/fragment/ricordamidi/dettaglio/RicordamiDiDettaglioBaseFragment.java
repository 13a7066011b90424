/*
 * Abstract base for the reminder detail screens. create chooses the concrete subclass from the
 * reminder type and stores the rapid-payment flag in its arguments. onCreateView inflates the
 * subclass layout, reads the ListaToDo from the host activity and calls bindViews, which
 * subclasses extend while calling super to keep the shared header. If no ListaToDo is present, an
 * error dialog closes the activity instead. Export to the calendar and opening a Base64 image
 * attachment are shared click listeners; export needs actionsListener, which is set only in
 * onActivityCreated, and both calendar permissions, requested with code 107.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicordamiDiDettaglioContract;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.ricordamidi.GenericDettaglioImmagine;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.Days;

public abstract class RicordamiDiDettaglioBaseFragment extends Fragment {

    //region CONSTANTS
    protected static final SimpleDateFormat alleTimeFormat = new SimpleDateFormat("'Alle' hh:mm");
    /**
     * Prints the weekday name, a line break, then the day and short month name; used for the
     * deadline in the header.
     */
    protected static final SimpleDateFormat weekdayDateFormat = new SimpleDateFormat("EEEE'\n'dd MMM");
    protected static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("hh:mm");
    protected static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    //endregion

    protected RicordamiDiDettaglioContract.ActionsListener actionsListener;

    //region Methods
    public static RicordamiDiDettaglioBaseFragment create(String tipology, String paymentTipology, boolean isFromPaymentRapido) throws IllegalArgumentException {
        RicordamiDiDettaglioBaseFragment dettaglioBaseFragment;
        // Reminder types without a case here throw IllegalArgumentException. CONTATTO shares the
        // fragment used for SCADENZA_TITOLI, and three types share the promemoria fragment.
        switch (RicordamiDiTypes.fromType(tipology)){
            case PAGAMENTO:
                // For payments the concrete fragment depends on the payment tipology, not only on
                // the reminder type.
                dettaglioBaseFragment = RicordamiDiDettaglioPagamentoFragment.createFragmentForType(paymentTipology);
                break;
            case CARTA:
                dettaglioBaseFragment = new RicordamiDiDettaglioCarteFragment();
                break;
            case PROMEMORIA:
            case APPUNTAMENTO:
            case PROMEMORIA_PAGAMENTO_IN_LETTURA:
                dettaglioBaseFragment = new RicordamiDiDettaglioPromemoriaFragment();
                break;
            case CONTATTO:
            case SCADENZA_TITOLI:
                dettaglioBaseFragment = new RicordamiDiDettaglioScadTitoliFragment();
                break;
            case AGGIORNAMENTO_DOCUMENTAZIONE:
                dettaglioBaseFragment = new RicordamiDiDettaglioAggDocumFragment();
                break;
            case SCANDOC:
                dettaglioBaseFragment = new RicordamiDiDettaglioScanFragment();
                break;
            default:
                throw new IllegalArgumentException("tipology not supported");
        }
        Bundle args = new Bundle();
        // Every fragment type gets the rapid-payment flag under this key, so readers must use
        // exactly the same string.
        args.putBoolean("com.velvonia.presentation.activity.RicordamiDiDettaglioActivity-KEY_FROM_PAGAMENTO_RAPIDO", isFromPaymentRapido);
        dettaglioBaseFragment.setArguments(args);
        return dettaglioBaseFragment;
    }

    /**
     * Snapshot taken in onCreateView. The export listener and the permission result use this copy,
     * while getListaToDo asks the activity again on each call.
     */
    protected ListaToDo listaToDo;

    protected ListaToDo getListaToDo(){
        return RicordamiDiDettaglioActivity.class.cast(getActivity()).getListaToDo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(),container,false);

        listaToDo = RicordamiDiDettaglioActivity.class.cast(getActivity()).getListaToDo();

        if(listaToDo != null) {
            bindViews(listaToDo, view);
        } else {
            // Without a ListaToDo nothing is bound, and tapping the dialog action finishes the
            // activity.
            DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(), getString(R.string.error_generic), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    getActivity().finish();
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the host is another activity, actionsListener stays null.
        if(getActivity() instanceof RicordamiDiDettaglioActivity) actionsListener = RicordamiDiDettaglioActivity.class.cast(getActivity()).getActionsListener();
    }

    protected void bindViews(ListaToDo ltd, View view){
        bindHeader(ltd, view);
    }

    protected void bindHeader(ListaToDo ltd, View view) {
        // The header description comes from the lite detail, rendered by the handler for this
        // reminder type.
        CharSequence description = RicordamiDiTypes.fromType(ltd.getTipologia()).describe(ltd.getDettaglioLite());
        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_tipo_textview)).setText(ltd.getTipologia());
        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_descrizione_textview)).setText(description);
        // The icon depends on both the type and whether the reminder's data is complete.
        ImageView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_icon_imageview)).setImageResource(RicordamiDiUtils.IconMap.getIconResource(ltd.getTipologia(), ltd.getDatiCompleti()));

        if(ltd.getDataScadenza() != null) {
            TextView dataView = TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_giorno_textview));
            dataView.setText(weekdayDateFormat.format(ltd.getDataScadenza()) + "");
            dataView.setTextColor(getResources().getColor(R.color.color_item_todo));
            dataView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // For a reminder not yet expired, any whole-day count of 5 or less is highlighted. For
            // example, a deadline 3 days and 20 hours away gives 3 and is shown in red with a
            // bell. Expired reminders are shown in grey instead.
            if (!ltd.getScaduto()) { //mostro evidenza data prossima scadenza
                DateTime dTNow = new DateTime(System.currentTimeMillis());
                DateTime scadenza = new DateTime(ltd.getDataScadenza());
                Days d = Days.daysBetween(dTNow, scadenza);
                int days = d.getDays();
                if (days <= 5){
                    // Replaces the weekday-and-date text with the weekday name alone, with each
                    // word capitalized.
                    String formattedDate = DateUtils.formatDateWithDefaultZone(ltd.getDataScadenza(), DateUtils.DateFormats.EEEE);
                    dataView.setTextColor(getResources().getColor(R.color.red_delete));
                    dataView.setText(StringUtils.capitalizeWords(formattedDate));
                    dataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bell, 0, 0);
                }
            }
            else dataView.setTextColor(getResources().getColor(R.color.grey_extra_6F6F6F));
        }
    }

    protected View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("RICORDAMIDI", "export item " );
            // Export runs only when both calendar permissions are already granted; otherwise both
            // are requested with code 107, which onRequestPermissionsResult handles.
            if(ContextCompat.checkSelfPermission(getContext(),"android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED){
                actionsListener.openListaToDo(getContext(), listaToDo);
            } else {
                ActivityCompat.requestPermissions(RicordamiDiDettaglioBaseFragment.this.getActivity(),new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}, 107);
            }
        }
    };

    protected View.OnClickListener openImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // If the ListaToDo, its attachment or the file is missing, nothing opens and only
                // the log line runs.
                if(getListaToDo() != null && getListaToDo().getAttachment() != null && getListaToDo().getAttachment().getFile() != null) {
                    // Malformed Base64 throws here, and the catch below turns that into a short
                    // error toast.
                    byte[] imageArray = Base64.decode(getListaToDo().getAttachment().getFile(), Base64.DEFAULT);
                    GenericDettaglioImmagine genericDettaglioImmagine = GenericDettaglioImmagine.newInstance(imageArray);
                    genericDettaglioImmagine.show(getChildFragmentManager(), "GenericDettaglioImmagine");

                    final RicordamiDiDettaglioActivity dettaglioActivity = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    final TealiumUtils tealiumUtils = new TealiumUtils(getContext());
                    String flowName = dettaglioActivity.getTealiumFlussoName();
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),flowName,getString(R.string.tealium_step_name_ricordami_di_vista_tap_allegato));
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Errore aprendo l'immagine", Toast.LENGTH_SHORT).show();
            }
            LogUtils.logInfo("RICORDAMIDI", "mOnOpenImage item " + getListaToDo());
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 107){
            // Starts from the current grant state, so a permission missing from the callback
            // arrays keeps that state.
            boolean writeGrant = ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED;
            boolean readGrant = ContextCompat.checkSelfPermission(getContext(),"android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED;

            // Results override the starting state. For example, permissions [WRITE_CALENDAR,
            // READ_CALENDAR] with results [GRANTED, DENIED] give granted false and the "Permesso
            // negato" toast.
            for (int i = 0; i < permissions.length; i++){
                switch (permissions[i]){
                    case Manifest.permission.WRITE_CALENDAR:
                        writeGrant = grantResults[i] == PackageManager.PERMISSION_GRANTED ? true : false;
                        break;
                    case Manifest.permission.READ_CALENDAR:
                        readGrant = grantResults[i] == PackageManager.PERMISSION_GRANTED ? true : false;
                }
            }

            boolean granted = writeGrant && readGrant;
            if(granted){
                actionsListener.openListaToDo(getContext(), listaToDo);
            } else {
                Toast.makeText(getContext(), "Permesso negato", Toast.LENGTH_SHORT).show();
            }
            // The outcome is recorded under "calendar" whether it was granted or refused.
            LocalPermissionsManager.getInstance().writePermission("calendar", granted, getContext());
        }

    }

    //endregion

    protected abstract int getLayoutId();
    public abstract void refresh();

    public static boolean isDettaglioFragment(Fragment fragment){
        return fragment != null && fragment instanceof RicordamiDiDettaglioBaseFragment;
    }

    public static RicordamiDiDettaglioBaseFragment asDettaglioFragment(Fragment fragment){
        // The cast is unchecked; check with isDettaglioFragment first, or a fragment of another
        // type throws ClassCastException.
        return (RicordamiDiDettaglioBaseFragment) fragment;
    }
}
