package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.listaclonirapporti.ResponseListaCloniRapporti;
import com.velvonia.model.networking.services.logout.ErrorLogout;
import com.velvonia.model.networking.services.logout.RequestLogout;
import com.velvonia.model.networking.services.logout.RequestLogoutPayload;
import com.velvonia.model.networking.services.logout.ResponseLogout;
import com.velvonia.model.networking.services.sso.authorize.ErrorSsoAuthorize;
import com.velvonia.model.networking.services.sso.authorize.ResponseAuthorize;
import com.velvonia.model.networking.services.statusutente.ResponseStatusUtente;
import com.velvonia.model.networking.services.switchbank.ResponseSwitchBank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session's jobs around the menu, through the Repository calls MenuDrawerPresenter and
 * SsoPresenter make: a customer of two banks of the group switches to the other one, whose code
 * the context then carries; a partner app's single sign-on gets the redirect with a code and its
 * own state (an unknown partner is refused); the logout closes the session, after which its token
 * logs out no more.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private BankSession bank;
    private String accessToken;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        accessToken = bank.login(PIN, OKEY_CODE);
    }

    @After
    public void tearDown() {
        bank.close();
    }

    @Test
    public void aCustomerOfTwoBanksSwitchesToTheOther() throws Exception {
        bank.repository.checkUserStatus(bank.app);
        assertTrue(bank.next(ResponseStatusUtente.class).getPayload().isMulticlone());
        bank.repository.getListaCloniRapporti(bank.app);
        String other = bank.next(ResponseListaCloniRapporti.class).getPayload().get(1).getCodiceAbi();

        bank.repository.switchBank2(bank.app, other);
        assertEquals("OK", bank.next(ResponseSwitchBank.class).getExitCode());
        bank.repository.loadContextPrelogin(accessToken);
        assertEquals(other, bank.next(ContextPojo.class).getPayload().getUser().getAbiCode());
    }

    @Test
    public void aPartnerAppSignsOnWithTheOpenSession() throws Exception {
        bank.repository.ssoAuthorize(bank.app, "velvonia-partner-pay", "velvoniapay://sso/callback", "code", "s-42", "n-1",
                "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", "S256", "openid");
        Uri redirect = bank.next(ResponseAuthorize.class).getUri();
        assertEquals("velvoniapay", redirect.getScheme());
        assertEquals("s-42", redirect.getQueryParameter("state"));
        assertTrue(redirect.getQueryParameter("code").length() > 0);

        bank.repository.ssoAuthorize(bank.app, "unknown-app", "evil://callback", "code", "s-43", "n-2", null, null, "openid");
        assertEquals(400, bank.error(ErrorSsoAuthorize.class).getCode());
    }

    @Test
    public void theLogoutClosesTheSession() throws Exception {
        RequestLogoutPayload payload = new RequestLogoutPayload();
        payload.setAccessToken(accessToken);
        RequestLogout request = new RequestLogout();
        request.setPayload(payload);
        bank.repository.logout(request);
        bank.next(ResponseLogout.class);

        bank.repository.logout(request);
        assertEquals(401, bank.error(ErrorLogout.class).getCode());
    }
}
