package com.velvonia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.bank.BankServer;

/**
 * The start: runs the bank-server stand-in on the loopback address, points the app's server
 * setting at it, and runs the app in its host here, Robolectric, through {@link AppSession}, which
 * reads its commands from standard input. Started by the README's start command.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
        System.out.println("bank stand-in on " + server.getUrl());
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
