/*
 * Shows one registered device and lets the user block, unblock or delete it, reporting each
 * confirmed choice to the host through the Callback interface. The device comes from the
 * "secondDeviceArg" argument, or from saved state after recreation. onSaveInstanceState writes it
 * back under the same key, so a status changed by blockDevice or unblockDevice survives
 * recreation. Views are looked up in onViewCreated and filled in onActivityCreated, which relies
 * on that order. Only the status "ATTIVO" counts as active for the block label, icon and dialogs.
 */
package com.velvonia.presentation.fragment.gestionedispositiviimpostazioni;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GestioneDispositiviImpostazioniDettaglioFragment extends Fragment {

    private Device device;

    private Callback callback;

    private TextView nameText;
    private TextView securityLevelText;
    private TextView modelText;
    private TextView locationText;

    private ImageView blockIcon;
    private TextView blockText;

    /**
     * The Italian locale gives Italian weekday and month names. Day, month name and year are
     * followed by a comma and 24-hour time, with no space after the comma.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy,HH:mm", Locale.ITALY);

    public static GestioneDispositiviImpostazioniDettaglioFragment newInstance(Device device) {
        Bundle args = new Bundle();
        args.putParcelable("secondDeviceArg", device);

        GestioneDispositiviImpostazioniDettaglioFragment fragment = new GestioneDispositiviImpostazioniDettaglioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments because it holds the status as last
        // changed on this screen, not the status originally passed in.
        if (savedInstanceState == null) {
            device = getArguments().getParcelable("secondDeviceArg");
        } else {
            device = savedInstanceState.getParcelable("secondDeviceArg");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gestione_dispositivi_impostazioni_dettaglio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Avoid the fragment to get the user interactions
        view.setOnClickListener(null);

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        blockIcon = view.findViewById(R.id.icona_device_blocco);
        blockText = view.findViewById(R.id.testo_device_blocco);
        updateBlockState();

        view.findViewById(R.id.gestione_dispositivi_autorizzazioni_device).setVisibility(View.GONE);

        view.findViewById(R.id.blocca_sblocca_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text is built from the current status: an "ATTIVO" device asks
                // to block, and any other status asks to unblock.
                DialogUtils.showTwoButtonDialog(getFragmentManager(),
                        null,
                        String.format(getString(R.string.alert_stato_device), "ATTIVO".equals(device.getStatoDevice()) ? "bloccare" : "sbloccare"),
                        getString(R.string.ok),
                        getString(R.string.annulla),
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                // The status is checked again when OK is pressed, so the request
                                // matches the state at that moment. Only the key is passed. This
                                // fragment does not change the status here; the screen changes
                                // only when blockDevice or unblockDevice is called.
                                if ("ATTIVO".equals(device.getStatoDevice())) {
                                    // Block
                                    callback.onBlockRequested(device.getChiave());
                                } else {
                                    // Unblock
                                    callback.onUnblockRequested(device.getChiave());
                                }
                            }
                        },
                        null
                );
            }
        });

        view.findViewById(R.id.elimina_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showTwoButtonDialog(getFragmentManager(),
                        null,
                        String.format(getString(R.string.alert_stato_device), "eliminare"),
                        getString(R.string.ok),
                        getString(R.string.annulla),
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                // Deletion only reports the device key to the host; the fragment
                                // takes no further action itself.
                                callback.onDeleteRequested(device.getChiave());
                            }
                        },
                        null
                );
            }
        });

        nameText = view.findViewById(R.id.gestione_dispositivi_name);
        modelText = view.findViewById(R.id.first_device_model);
        securityLevelText = view.findViewById(R.id.first_device_security_level);
        locationText = view.findViewById(R.id.first_device_location);
    }

    /**
     * Needs blockText and blockIcon to be found first, so it cannot run before onViewCreated. Any
     * status other than "ATTIVO", including null, shows the unblock label and icon.
     */
    private void updateBlockState() {
        blockText.setText("ATTIVO".equals(device.getStatoDevice()) ? R.string.gestione_dispositivi_impostazioni_blocca_dispositivo : R.string.gestione_dispositivi_impostazioni_sblocca_dispositivo);
        blockIcon.setImageResource("ATTIVO".equals(device.getStatoDevice()) ? R.drawable.icon_blocca : R.drawable.icon_sblocca);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nameText.setText(device.getNickname());
        modelText.setText(device.getModello());
        // The timestamp is read as milliseconds since the epoch. trim drops the leading newline
        // when the location is empty, but a null location is concatenated as the text "null".
        String location = device.getLocalizzazioneUltimoAccesso() + "\n" + dateFormat.format(new Date(device.getTimestampUltimoAccesso()));
        locationText.setText(location.trim());
        securityLevelText.setText(device.isRichiestaPassword() ? getString(R.string.safe_lock_screen) : getString(R.string.unsafe_lock_screen));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback; otherwise the cast throws ClassCastException
        // at attach time.
        callback = (Callback) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("secondDeviceArg", device);
        super.onSaveInstanceState(outState);
    }

    private void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the activity's fragment back stack rather than finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        toolbar.setNavigationContentDescription(R.string.torna_indietro);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.gestione_dispositivi_impostazioni_dettaglio_titolo));
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
    }

    /**
     * Sets the status locally and refreshes the block row. It works only while the view exists,
     * because updateBlockState writes to its views.
     */
    public void blockDevice() {
        device.setStatoDevice("BLOCCATO");
        updateBlockState();
    }

    public void unblockDevice() {
        device.setStatoDevice("ATTIVO");
        updateBlockState();
    }

    public interface Callback {
        void onBlockRequested(String deviceChiave);
        void onUnblockRequested(String deviceChiave);
        void onDeleteRequested(String deviceChiave);
    }
}
