package com.velvonia.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The taxes jobs from the app's start, against the bank-server stand-in: log in, open "Tasse"
 * from "Operazioni e pagamenti" in the menu drawer, fill the F24 form, confirm with the O-Key code.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxesFromStartTest extends WithStandIns {

    @Test
    public void f24FormOpensAfterTheCameraIsRefusedAndIsPaidWithTheOtp() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Tasse"));
        assertTrue(host.screen(), host.tap("Scan document f24"));
        // the user refuses the camera that the scan asks for, and the F24 form opens to be filled in by hand
        assertTrue(host.screen(), host.answerPermissions(false));
        assertTrue(host.screen(), host.screen().contains("TasseActivity") && host.screen().contains("CONTO CORRENTE - 1600/12345"));
        host.type("f24_codice_fiscale_field", "RSSMRA80A01H501U");
        host.type("f24_cognome_rag_sociale_field", "ROSSI");
        host.type("f24_nome_field", "MARIO");
        host.type("f24_data_nascita_component_field", "01.01.1980");
        host.type("f24_comune_field", "ROMA");
        host.type("f24_provincia_field", "RM");
        assertTrue(host.screen(), host.choose("f24_sesso_spinner_component", "M"));
        // the ordinary form takes its tax lines in its sections: one line of the treasury's
        assertTrue(host.screen(), host.tap("aggiungi_tributo_erario_textview"));
        host.type("f24_erario_codice_tributo_component", "4001");
        host.type("f24_erario_anno_riferimento_component", "2025");
        host.type("f24_erario_importi_a_debito_versati_component", "100,00");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("MARIO ROSSI") && host.screen().contains("Mod. F24 Ordinario")
                && host.screen().contains("Importo: 100,00 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata f24: F"));
    }

    @Test
    public void f24SemplificatoIsPaidAndThenRevoked() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Tasse"));
        assertTrue(host.screen(), host.tap("Scan document f24 semplificato"));
        assertTrue(host.screen(), host.answerPermissions(false));
        // a tax code whose check letter is wrong: the form says so and sends nothing
        host.type("f24_codice_fiscale_field", "BNCGLI85C41F205Z");
        host.type("f24_cognome_rag_sociale_field", "BIANCHI");
        host.type("f24_nome_field", "GIULIA");
        host.type("f24_data_nascita_component_field", "01.03.1985");
        host.type("f24_comune_field", "MILANO");
        host.type("f24_provincia_field", "MI");
        assertTrue(host.screen(), host.choose("f24_sesso_spinner_component", "F"));
        host.type("f24_data_pagamento_field", "18.01.2027");
        host.type("f24_sezione_component_field", "EL");
        host.type("f24_cod_tributo_field", "3918");
        host.type("f24_anno_riferimento_spinner_component_field", "2025");
        host.type("f24_importi_a_debito_versati_component_field", "64,10");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("il codice di controllo non corrisponde"));
        host.type("f24_codice_fiscale_field", "BNCGLI85C41F205O");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("Importo: 64,10 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata f24: F"));
        // the payment falls due later: it is revoked from "Revoche"
        host.back();
        host.back();
        host.back();
        assertTrue(host.screen(), host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Revoche"));
        assertTrue(host.screen(), host.tap("pagamento f24 bncgli85c41f205o"));
        assertTrue(host.screen(), host.screen().contains("text_importo_tot \"64,10 €\""));
        assertTrue(host.screen(), host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Revoche riepilogo completato"));
        // the list again, with what is left to revoke
        assertTrue(host.tap("nuova_revoca_btn"));
        assertTrue(host.screen(), host.screen().contains("text dettaglio \"affitto\""));
    }

    @Test
    public void f24SemplificatoKeepsTheCentsOfALargeAmount() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Tasse"));
        assertTrue(host.screen(), host.tap("Scan document f24 semplificato"));
        assertTrue(host.screen(), host.answerPermissions(false));
        host.type("f24_codice_fiscale_field", "BNCGLI85C41F205O");
        host.type("f24_cognome_rag_sociale_field", "BIANCHI");
        host.type("f24_nome_field", "GIULIA");
        host.type("f24_data_nascita_component_field", "01.03.1985");
        host.type("f24_comune_field", "MILANO");
        host.type("f24_provincia_field", "MI");
        assertTrue(host.screen(), host.choose("f24_sesso_spinner_component", "F"));
        host.type("f24_data_pagamento_field", "18.01.2027");
        host.type("f24_sezione_component_field", "EL");
        host.type("f24_cod_tributo_field", "3918");
        host.type("f24_anno_riferimento_spinner_component_field", "2025");
        // a second line added redraws the first, which shows its amount again: no cent is lost on the way
        host.type("f24_importi_a_debito_versati_component_field", "1234567,89");
        assertTrue(host.tap("f24_aggiungi_tributo_textview"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("Importo: 1.234.567,89 €"));
    }

    @Test
    public void bolloAutoForTheRegisteredVehicleIsPaidWithTheOtp() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Tasse"));
        assertTrue(host.screen(), host.tap("Scan document bollo auto"));
        assertTrue(host.screen(), host.choose("bollo_auto_regione", "Lombardia"));
        assertTrue(host.screen(), host.choose("bollo_auto_tipo_veicolo", "Autoveicolo"));
        assertTrue(host.screen(), host.choose("bollo_auto_tipo_pagamento", "Rinnovo o primo pagamento"));
        host.type("bollo_auto_targa_veicolo_field", "AB123CD");
        assertTrue(host.tap("toolbar_confirm_button"));
        // 85 kW of a Euro 6 car at Lombardia's 2.58 per kW, and the bank's fee
        assertTrue(host.screen(), host.screen().contains("Importo: 219,30 €") && host.screen().contains("Importo totale: 221,17 €")
                && host.screen().contains("Regione LOMBARDIA"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata bollo: T"));
    }
}
