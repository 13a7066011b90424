package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation.BookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.menu.MenuPojo;
import com.velvonia.model.session.SessionDataManager;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The prelogin shortcuts, through PreLoginImpostazioniPresenter's calls: removing the balance and
 * adding the Jiffy shortcut is simulated, confirmed with the O-Key's code, and the prelogin menu
 * then shows the shortcuts changed.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloginShortcutsTest {

    private BankSession bank;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        bank.login(PIN, OKEY_CODE);
    }

    @After
    public void tearDown() {
        bank.close();
    }

    @Test
    public void theConfirmedShortcutsShowInThePreloginMenu() throws Exception {
        RequestManageBookmarkMobileSimulation.Payload change = new RequestManageBookmarkMobileSimulation.Payload();
        change.setDeviceId(DEVICE_ID);
        change.setBookmarkMobile(Arrays.asList(new BookmarkMobile("prelogin_saldo", "delete"), new BookmarkMobile("prelogin_jiffy", "add")));
        RequestManageBookmarkMobileSimulation simulation = new RequestManageBookmarkMobileSimulation();
        simulation.setPayload(change);
        bank.repository.manageBookmarkMobileSimulation(bank.app, simulation);

        RequestManageBookmarkMobile.Payload confirm = new RequestManageBookmarkMobile.Payload();
        confirm.setIdOp(bank.next(ResponseManageBookmarkMobileSimulation.class).getPayload().getIdOp());
        confirm.setOTP(OKEY_CODE);
        RequestManageBookmarkMobile request = new RequestManageBookmarkMobile();
        request.setPayload(confirm);
        bank.repository.manageBookmarkMobile(bank.app, request);
        bank.next(ResponseManageBookmarkMobile.class);

        SessionDataManager.getInstance().setMenu(null);
        bank.repository.loadMenuPreLogin(bank.app, null);
        Map<String, ?> shortcuts = bank.next(MenuPojo.class).getPayload().getBookMarks().getPages();
        assertFalse(shortcuts.containsKey("prelogin_saldo"));
        assertTrue(shortcuts.containsKey("prelogin_jiffy"));
    }
}
