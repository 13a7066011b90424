package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvonia.presentation.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens near the start on a phone of 360 by 740 dp, drawn with native graphics and walked by
 * a finger from the first screen: on each, every control and text that the app's code uses has a
 * size, lies on the screen or in a view that scrolls it there, shows, and takes the touch at its
 * middle (SCREENS_DIR, when set, keeps each screen's picture and its views' places).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h740dp")
public class ScreensFromStartTest extends WithStandIns {

    private final Host host = new Host();
    private final List<String> faults = new ArrayList<>();
    private int screens;

    private void look(String name) throws Exception {
        Screens.save(host, String.format("%02d-%s", ++screens, name));
        for (String fault : Screens.faults(host)) {
            faults.add(name + ": " + fault);
        }
    }

    private void touch(String target) {
        assertTrue("not on the screen: " + target + "\n" + host.screen(), host.touch(target));
        Screens.drawFrames(host);
    }

    @Test
    public void theScreensNearTheStartAreUsableByTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        look("landing");
        touch("landing_parla_con_noi_button");
        look("call-or-numbers");
        touch("dialog_fragment_generic_action_left");
        look("numbers");
        touch("close");
        touch("imageview_verticalPanelHandle");
        look("grid");
        touch("imageview_verticalPanelHandle");
        touch("linearLayout_landingPage_entra");
        look("code");
        host.type("entra_userid_edittext", "12345678");
        touch("btn_entra_continua");
        look("pin");
        host.type("entra_pin_edittext", "12345");
        touch("btn_entra_continua");
        look("pad");
        for (char digit : "246810".toCharArray()) {
            touch("button_pin" + digit);
        }
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        look("home");
        touch("toolbar_menu_button");
        look("drawer");
        touch("Esci");
        look("logout");
        touch("dialog_fragment_generic_action_left");
        touch("toolbar_menu_button");
        touch("Operazioni e pagamenti");
        look("payments");
        host.back();
        touch("PAGAMENTO POS SUPERMERCATO");
        look("movement");
        touch("toolbar_back_arrow");
        touch("conto_container");
        look("account");
        host.back();
        touch("change_user_button");
        look("view");
        touch("back");
        touch("fab");
        look("fab");
        touch("accessibility_container");
        touch("toolbar_menu_button");
        touch("Parla con noi");
        look("talk-to-us");
        touch("Messaggi");
        look("messages");
        touch("Rinnovo carta");
        look("chat");
        host.back();
        host.back();
        host.back();
        touch("toolbar_menu_button");
        touch("Finanziamenti");
        look("loans");
        touch("toolbar_menu_button");
        touch("Carte");
        host.answerPermissions(true);
        look("cards");
        assertEquals("", String.join("\n", faults));
    }
}
