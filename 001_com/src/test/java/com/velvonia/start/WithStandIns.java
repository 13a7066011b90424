package com.velvonia.start;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.bank.BankData;
import standin.bank.BankServer;
import standin.hce.HceServer;
import standin.otp.OtpServer;
import standin.pin.PinServer;

/**
 * The stand-ins of a start test class, as the start runs them: the O-Key's, the card-PIN server's,
 * the contactless provisioning's and the bank's, with the app's settings pointed at them before the
 * application is created, which reads them. Each test starts from the bank's data file, since the
 * jobs change it.
 */
public abstract class WithStandIns {

    static BankServer server;
    private static OtpServer okey;
    private static PinServer pin;
    private static HceServer hce;

    @BeforeClass
    public static void startStandIns() throws Exception {
        okey = OtpServer.start(0);
        System.setProperty(OtpServer.URL_PROPERTY, okey.getUrl());
        pin = PinServer.start(0);
        System.setProperty(PinServer.URL_PROPERTY, pin.getUrl());
        hce = HceServer.start(0);
        System.setProperty(HceServer.URL_PROPERTY, hce.getUrl());
        server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        System.clearProperty("velvonia.server.url");
        System.clearProperty(HceServer.URL_PROPERTY);
        System.clearProperty(PinServer.URL_PROPERTY);
        System.clearProperty(OtpServer.URL_PROPERTY);
        server.stop();
        hce.stop();
        pin.stop();
        okey.stop();
    }

    @After
    public void freshBankData() throws Exception {
        int port = Integer.parseInt(server.getUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
        server = BankServer.start(port);
    }

    /** The data the bank stand-in serves and keeps, as it stands now. */
    static BankData bankData() throws ReflectiveOperationException {
        Field data = BankServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (BankData) data.get(server);
    }
}
