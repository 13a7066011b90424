/*
 * Shows a screen of push-notification categories, each with an on/off status label, and lets the
 * user open a detail screen for each one. The host activity must implement Callback and supplies
 * the active profiles through updateProfiles. rebuildStatusMap turns those profiles into a
 * code-to-enabled map and sets the matching labels. Detail fragments pushed from each row report
 * toggles back through onProfileChanged, which updates the map and the label. The toolbar's
 * confirm button hands the map to the host; cancel compares it with the profile list and asks
 * before discarding edits. The profile list is saved in instance state and the map is rebuilt from
 * it after recreation.
 */
package com.velvonia.presentation.fragment.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.model.networking.services.listprofiles.Profile;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both detail-screen listener interfaces so the fragments pushed from its rows can
 * report back to this instance, which passes itself as the listener.
 */
public class NotificationSettingsLandingFragment extends Fragment implements NotificationDescriptionFragment.OnProfileChangeListener,
        NotificationInOffertaFragment.Callback {


  /**
   * Tag used when logging in onProfilesConfirmed.
   */
  public static final String logTag = NotificationSettingsLandingFragment.class.getSimpleName();

  /**
   * Bundle key under which onSaveInstanceState stores the profile list and onViewCreated reads it
   * back.
   */
  private static final String ARG_PROFILES = "pushStatusList";

  /**
   * Baseline list from the last updateProfiles call or from restored state; hasStatusChanges
   * compares against it and filterInOfferta reads from it.
   */
  private ArrayList<Profile> profiles;
  /**
   * Maps a profile code to its enabled state; a missing key counts as inactive in isActive.
   * Entries are added or overwritten but never removed until rebuildStatusMap replaces the whole
   * map.
   */
  private HashMap<String, Boolean> statusMap;

  /**
   * Section hidden by hidePushOperations when the user declines the device-settings dialog.
   */
  private View pushOperationsView;
  /**
   * Hidden at view creation when the host reports no check is needed, and again by
   * hidePushOperations.
   */
  private View securityContainer;

  // Status View
  private TextView smartAuthStatus;
  private TextView messaggioGestoreStatus;
  private TextView avvisoOperativoStatus;
  private TextView scadenzeBancaStatus;
  private TextView prenotazioneAppuntamentoStatus;
  private TextView operazioniPianificateStatus;
  private TextView scadenzaDocumentiStatus;
  private TextView gestioneCarteStatus;
  private TextView jiffyStatus;
  private TextView pfmStatus;
  private TextView scadenzeRateStatus;
  private TextView bonusShoppingStatus;
  private TextView iniziativeCommercialiStatus;
  private TextView campagneStatus;

  private Toolbar toolbar;


  /**
   * Set in onAttach and cleared in onDetach; the click handlers and toolbar buttons call it, so
   * they rely on the fragment being attached.
   */
  private Callback callback;


  /**
   * Returns a fragment with no arguments; its data arrives later through updateProfiles.
   */
  public static NotificationSettingsLandingFragment newInstance() {

    NotificationSettingsLandingFragment fragment = new NotificationSettingsLandingFragment();
    new Bundle();

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflates without attaching to the container, because the fragment manager adds the returned
    // view itself.
    return inflater.inflate(R.layout.fragment_notification_settings_landing,
        container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Only a recreated fragment has saved profiles; on first creation profiles stays unset until
    // the host calls updateProfiles.
    if (savedInstanceState != null) {
      profiles = savedInstanceState.getParcelableArrayList(ARG_PROFILES);
    }

    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    // Must run after toolbar is assigned, since setupToolbar looks up its buttons inside it.
    setupToolbar();


    pushOperationsView = view.findViewById(R.id.push_operations);

    securityContainer = view.findViewById(R.id.security_container);
    // callback is already set here because onAttach runs before the view is created.
    if (!callback.needsCheck())
      securityContainer.setVisibility(View.GONE);

      // The alerting row does not push a fragment; it asks the host to handle the request.
      view.findViewById(R.id.alerting)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              callback.onAlertingRequested();
            }
          });

    // Each row pushes a detail fragment into the notification container with a title, a
    // description, its profile code, its current state from isActive and this fragment as
    // listener. For example, if statusMap holds OTPVIRT mapped to true, the detail opens in the
    // enabled state.
    view.findViewById(R.id.smart_auth)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FragmentTransitionHelper.pushFragment(
                    getActivity().getSupportFragmentManager(),
                    NotificationDescriptionFragment.newInstanceSimple(
                            getString(R.string.notifiche_smart_authentication),
                            "",
                            "OTPVIRT",
                            isActive("OTPVIRT"),
                            NotificationSettingsLandingFragment.this),
                    R.id.notification_frame_container);
          }
        });
    smartAuthStatus = (TextView) view.findViewById(R.id.smart_auth_status);

    view.findViewById(R.id.messaggio_gestore)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                FragmentTransitionHelper.pushFragment(
                        getActivity().getSupportFragmentManager(),
                        NotificationDescriptionFragment.newInstanceSimple(
                                getString(R.string.notifiche_messaggio_gestore_filiale_online),
                                getString(R.string.description_push_filiale),
                                "MEGEFO",
                                isActive("MEGEFO"),
                                NotificationSettingsLandingFragment.this),
                        R.id.notification_frame_container);
              }
            });
    messaggioGestoreStatus =(TextView) view.findViewById(R.id.messaggio_gestore_status);

      // Unlike the other rows, this one uses newInstance with an extra accessibility text for the
      // description.
      view.findViewById(R.id.avviso_operativo)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstance(
                          getString(R.string.notifiche_avviso_operativo),
                          getString(R.string.description_push_avvisi_op),
                          getString(R.string.description_push_avvisi_op_accessibility),
                          "AVV_OPER",
                          isActive("AVV_OPER"),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    avvisoOperativoStatus = (TextView) view.findViewById(R.id.avviso_operativo_status);

      view.findViewById(R.id.scadenze_banca)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_scadenze_banca),
                          getString(R.string.description_push_scadenze),
                          "SCAD_BANCA",
                          isActive("SCAD_BANCA"),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    scadenzeBancaStatus = (TextView) view.findViewById(R.id.scadenze_banca_status);

      // Rows passing "" as their code all share one statusMap entry: each reads its state from
      // isActive("") and each change writes to that same key.
      view.findViewById(R.id.prenotazione_appuntamento)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_prenotazione_appuntamento),
                          getString(R.string.description_push_appuntamento),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    prenotazioneAppuntamentoStatus = (TextView) view.findViewById(R.id.prenotazione_appuntamento_status);

      view.findViewById(R.id.operazioni_pianificate)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_operazioni_pianificate),
                          getString(R.string.description_push_op_pianificate),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    operazioniPianificateStatus = (TextView) view.findViewById(R.id.operazioni_pianificate_status);

      view.findViewById(R.id.scadenza_documenti)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_scadenza_documenti_personali),
                          getString(R.string.description_push_documenti),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    scadenzaDocumentiStatus = (TextView) view.findViewById(R.id.scadenza_documenti_status);

      view.findViewById(R.id.gestione_carte)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_gestione_carte),
                          getString(R.string.description_push_carte),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    gestioneCarteStatus = (TextView) view.findViewById(R.id.gestione_carte_status);

      view.findViewById(R.id.jiffy)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_jiffy),
                          getString(R.string.description_push_jiffy),
                          "JIFFY",
                          isActive("JIFFY"),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    jiffyStatus = (TextView) view.findViewById(R.id.jiffy_status);

      // Passes only the profiles kept by filterInOfferta; this detail screen reports back through
      // onProfilesConfirmed rather than onProfileChanged, and this row has no status label.
      view.findViewById(R.id.in_offerta)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationInOffertaFragment.newInstance(
                          filterInOfferta(profiles),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });

      view.findViewById(R.id.pfm)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_pfm),
                          getString(R.string.description_push_pfm),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    pfmStatus = (TextView) view.findViewById(R.id.pfm_status);

      view.findViewById(R.id.scadenze_rate)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_scadenze_rate_prestito_mutuo),
                          getString(R.string.description_push_rate),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    scadenzeRateStatus = (TextView) view.findViewById(R.id.scadenze_rate_status);

      view.findViewById(R.id.bonus_shopping)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_bonus_shopping),
                          getString(R.string.description_push_shopping),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    bonusShoppingStatus = (TextView) view.findViewById(R.id.bonus_shopping_status);

      view.findViewById(R.id.iniziative_commerciali)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_iniziative_commerciali),
                          getString(R.string.description_push_iniziative_commerciali),
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    iniziativeCommercialiStatus = (TextView) view.findViewById(R.id.iniziative_commerciali_status);

      // Passes its description as a literal string instead of a string resource.
      view.findViewById(R.id.campagne)
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentTransitionHelper.pushFragment(
                  getActivity().getSupportFragmentManager(),
                  NotificationDescriptionFragment.newInstanceSimple(
                          getString(R.string.notifiche_campagne),
                          "Ti invieremo una notifica sul tuo smartphone ogni volta che avremo un\u2019iniziativa su misura da proporti",
                          "",
                          isActive(""),
                          NotificationSettingsLandingFragment.this),
                  R.id.notification_frame_container);
        }
      });
    campagneStatus = (TextView) view.findViewById(R.id.camoagne_status);

    // After restoration the map and labels are rebuilt from the saved baseline. On first creation
    // this happens when the host calls updateProfiles.
    if (savedInstanceState != null && profiles != null) {
      rebuildStatusMap();
    }


    // Records the screen view with the analytics helper, using feature, flow and step names from
    // resources.
    trackScreen();
  }

  protected void trackScreen() {
    TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni),
        getString(R.string.tealium_flusso_name_impostazioni_notifiche),
        getString(R.string.tealium_step_name_impostazioni_notifiche_home));
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Rejects any host that does not implement Callback, so the later callback calls can assume
    // the interface.
    if (context instanceof Callback) {
      callback = (Callback) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement Callback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the host reference so the detached fragment no longer calls into it.
    callback = null;
  }

  /**
   * Replaces the baseline and rebuilds the map, then shows at most one dialog. With no push token
   * it shows one message; with a token but no ABIL_REC profile it shows another. In both dialogs
   * the first action opens the device settings activity and the second hides the push sections.
   */
  public void updateProfiles(List<Profile> profileList, boolean hasPushToken) {
    // Copies into a new ArrayList so later changes to the caller's list do not alter the baseline,
    // and because onSaveInstanceState needs an ArrayList.
    profiles = new ArrayList<Profile>(profileList);
    rebuildStatusMap();
    // if there is no Ricordami
    if (!hasPushToken) {
      DialogUtils.showTwoButtonDialog(getFragmentManager(),
              null,
              getString(R.string.push_ricordarmi_disabled_settings),
              getString(R.string.dialog_si_continua),
              getString(R.string.dialog_no_annulla),
              new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View target) {
                  Intent intent = new Intent(getContext(), GestioneDispositiviImpostazioniActivity.class);
                  // Finishes this activity before starting device settings, so the settings screen
                  // replaces it instead of stacking on top of it.
                  getActivity().finish();
                  startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
                }
              }, new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View target) {
                  hidePushOperations();
                }
              }
      );
    } else if (!statusMap.containsKey("ABIL_REC")) {
      DialogUtils.showTwoButtonDialog(getFragmentManager(),
              null,
              getString(R.string.push_disabled_settings),
              getString(R.string.dialog_si_continua),
              getString(R.string.dialog_no_annulla),
              new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View target) {
                  Intent intent = new Intent(getContext(), GestioneDispositiviImpostazioniActivity.class);
                  getActivity().finish();
                  startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
                }
              }, new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View target) {
                  hidePushOperations();
                }
              }
      );
    }
  }

  /**
   * Keeps, in their original order, the profiles whose code equals one of five fixed IO_ codes; it
   * returns an empty list if none match.
   */
  private ArrayList<Profile> filterInOfferta(List<Profile> profiles) {
    ArrayList<Profile> inOfferta = new ArrayList<>();
    for (Profile p : profiles) {
      if (p.getProfilo().getCodice().equals("IO_ATTOFF") ||
              p.getProfilo().getCodice().equals("IO_ATTCPN") ||
              p.getProfilo().getCodice().equals("IO_RENCAS") ||
              p.getProfilo().getCodice().equals("IO_ACCCAS") ||
              p.getProfilo().getCodice().equals("IO_PROSCA")) {
        inOfferta.add(p);
      }
    }
    return inOfferta;
  }

  /**
   * Public because both dialogs in updateProfiles call it from their decline action.
   */
  public void hidePushOperations() {
    pushOperationsView.setVisibility(View.GONE);
    securityContainer.setVisibility(View.GONE);
  }

  /**
   * Discards any earlier edits and marks every profile code as enabled. Only labels for codes
   * found in the list are touched; other labels keep their current text. For example, profiles
   * [OTPVIRT, JIFFY] give the map {OTPVIRT=true, JIFFY=true}, and only those two labels are set to
   * the active string. A duplicate code simply writes true again.
   */
  private void rebuildStatusMap() {
    statusMap = new HashMap<>();
    for (Profile p : profiles) {
      String code = p.getProfilo().getCodice();
      statusMap.put(code, true);
      updateStatusText(code, true);
    }
  }

  /**
   * The if-else chain runs only its first matching branch. For code "" that is the branch that
   * sets all nine shared labels at once. Codes not listed leave every label unchanged.
   */
  private void updateStatusText(String code, boolean status) {

    if ("OTPVIRT".equals(code)) {
      smartAuthStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("MEGEFO".equals(code)) {
      messaggioGestoreStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("AVV_OPER".equals(code)) {
      avvisoOperativoStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("SCAD_BANCA".equals(code)) {
      scadenzeBancaStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      prenotazioneAppuntamentoStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      operazioniPianificateStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      scadenzaDocumentiStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      gestioneCarteStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      pfmStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      scadenzeRateStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      bonusShoppingStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      iniziativeCommercialiStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
      campagneStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      operazioniPianificateStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      scadenzaDocumentiStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      gestioneCarteStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("JIFFY".equals(code)) {
      jiffyStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      pfmStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      scadenzeRateStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      bonusShoppingStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      iniziativeCommercialiStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    } else if ("".equals(code)) {
      campagneStatus.setText(status ? R.string.notifiche_status_attivo : R.string.notifiche_status_non_attivo);
    }



  }

  // retrieves internal representation of status
  private boolean isActive(String code) {
    // Uses the boxed value so a missing key yields false instead of failing on unboxing.
    Boolean value = statusMap.get(code);
    return value != null ? value : false;
  }


// check if there are differences among profiles

  private boolean hasStatusChanges() {
    // Collects the baseline codes. Every baseline code is also a map key, because rebuildStatusMap
    // adds each one and entries are never removed, so checking only the map entries covers both
    // sides.
    ArrayList<String> orgProfiles = new ArrayList<>();
    for (Profile p : profiles) {
      orgProfiles.add(p.getProfilo().getCodice());
    }

    for (Map.Entry<String, Boolean> entry : statusMap.entrySet()) {
      String key = entry.getKey();
      Boolean value = entry.getValue();
      // A change is either an enabled code absent from the baseline or a disabled code present in
      // it. For example, baseline [OTPVIRT] with map {OTPVIRT=false} returns true, while
      // {JIFFY=false} alone returns false.
      if (!orgProfiles.contains(key) && value)
        return true;
      if (orgProfiles.contains(key) && !value)
        return true;
    }
    return false;
  }

  /**
   * The cancel button calls this to decide whether to warn about losing changes; for now it only
   * checks status differences.
   */
  private boolean hasPendingChanges() {
    return hasStatusChanges();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves only the baseline, not statusMap, so after recreation the map is rebuilt from it and
    // unconfirmed toggles are not kept.
    outState.putParcelableArrayList(ARG_PROFILES, profiles);
  }

  @Override
  public void onProfileChanged(String code, boolean status) {
    statusMap.put(code, status);
    updateStatusText(code, status);
  }

  @Override
  public void onProfilesConfirmed(ArrayList<com.velvonia.model.networking.services.salvaProfili.Profile> profiles) {
    // Forwards the save-service profile list to the host. The null check skips the forward if this
    // fragment has already been detached.
    LogUtils.logInfo(logTag, "onConfirmInOffertaSettings called");
    if (callback != null) {
      callback.onInOffertaConfirmed(profiles);
    }
  }


  public void setAccessibilityTitle() {
    // Has accessibility services announce the screen title.
    AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.notification_impostazioni_title));
  }

  /**
   * Sets up the confirm button, the cancel button and the title inside the already assigned
   * toolbar.
   */
  public void setupToolbar() {

    TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
    confirmButton.setVisibility(View.VISIBLE);
    confirmButton.setText(getString(R.string.conferma));
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hands the host the live map rather than a copy.
        callback.onSettingsConfirmed(statusMap);
      }
    });

    final TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setText(R.string.annulla);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With pending changes, asks before leaving: the first action has an empty body, and the
        // second closes the activity with its exit transition. Without changes, it closes at once.
        if (hasPendingChanges()) {

          DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                  "",
                  getString(R.string.alert_lost_changes),
                  "Annulla",
                  "Prosegui",
                  new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View target) {

                    }
                  }, new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View target) {
                      getActivity().supportFinishAfterTransition();
                    }
                  }
          );
        } else {
          getActivity().supportFinishAfterTransition();
        }
      }
    });

    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.notification_impostazioni_title);
  }

  /**
   * Contract the host activity must implement; onAttach enforces it.
   */
  public interface Callback {
    /**
     * Receives the code-to-enabled map when the user confirms.
     */
    public void onSettingsConfirmed(HashMap<String, Boolean> statusMap);

    /**
     * Returning false hides the security section when the view is created.
     */
    public boolean needsCheck();

    /**
     * Called when the alerting row is tapped.
     */
    public void onAlertingRequested();

    /**
     * Receives the profiles confirmed on the in-offerta detail screen.
     */
    public void onInOffertaConfirmed(ArrayList<com.velvonia.model.networking.services.salvaProfili.Profile> profiles);
  }

}
