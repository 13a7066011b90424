package com.velvonia.start;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.bank.BankServer;
import standin.hce.HceServer;
import standin.otp.OtpServer;
import standin.pin.PinServer;

/**
 * One run of the app under Robolectric, driven from standard input: the application is created from
 * the manifest, the launcher activity is started, and each line is a command:
 * {@code tap <id or text>}, {@code touch <id or text>}, {@code click <id or text>}, {@code type <id> <text>},
 * {@code action <id>}, {@code choose <id> <entry text>}, {@code allow}, {@code deny}, {@code waitfor <id>}, {@code back}, {@code show}
 * {@code terminal <amount in cents> <ISO 4217 numeric currency>}, {@code widget <provider> [<button id>]},
 * {@code push <kind> [<id>]}, {@code notification [<button>]}, {@code shake}, {@code finger [other]},
 * {@code from <package> <activity> [<uri>] [name=value ...]} or {@code quit}; a target may end in {@code #N}, the N-th view on the screen with that id or
 * text. The phone is set up as {@link Host#setUpPhone} has it. The stand-ins of the servers run here, beside
 * the app in its host (the bank's reaches the contactless payments' one there), on the loopback address;
 * the app's settings point at them, and the pushes that the contactless one and the bank send reach the app as they
 * are sent.
 * After each, the activity on top and the texts, fields and buttons of its screen are printed.
 * Not a test: {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    @Test
    public void run() throws Exception {
        OtpServer otp = OtpServer.start(0);
        System.setProperty(OtpServer.URL_PROPERTY, otp.getUrl());
        PinServer pin = PinServer.start(0);
        System.setProperty(PinServer.URL_PROPERTY, pin.getUrl());
        HceServer hce = HceServer.start(0);
        System.setProperty(HceServer.URL_PROPERTY, hce.getUrl());
        BankServer server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
        System.out.println("bank stand-in on " + server.getUrl());
        try {
            run(hce, server);
        } finally {
            server.stop();
            hce.stop();
            pin.stop();
            otp.stop();
        }
    }

    private void run(HceServer hce, BankServer server) throws Exception {
        Host.setUpPhone();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Host host = new Host();
        host.receivePushesFrom(hce);
        host.receivePushesFrom(server);
        host.open(launcher);
        System.out.print(host.show());
        host.settle();
        System.out.print(host.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.print("> ");
        System.out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#")) {
                continue; // a comment
            }
            String[] words = line.split("\\s+", 3);
            boolean done = true;
            if (line.isEmpty() || words[0].equals("show")) {
                host.settle();
            } else if (words[0].equals("quit")) {
                return;
            } else if (words[0].equals("back")) {
                host.back();
            } else if (words[0].equals("tap") && words.length > 1) {
                done = host.tap(line.substring(4).trim());
            } else if (words[0].equals("touch") && words.length > 1) {
                done = host.touch(line.substring(6).trim());
            } else if (words[0].equals("click") && words.length > 1) {
                done = host.click(line.substring(6).trim());
            } else if (words[0].equals("type") && words.length > 2) {
                done = host.type(words[1], words[2]);
            } else if (words[0].equals("action") && words.length > 1) {
                done = host.action(words[1]);
            } else if (words[0].equals("choose") && words.length > 2) {
                done = host.choose(words[1], words[2]);
            } else if (words[0].equals("allow") || words[0].equals("deny")) {
                if (!host.answerPermissions(words[0].equals("allow"))) {
                    System.out.println("(the screen asks for no permission)");
                }
            } else if (words[0].equals("terminal") && words.length > 2 && words[1].matches("\\d+") && words[2].matches("\\d+")) {
                host.terminal(Long.parseLong(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].equals("widget") && words.length > 2) {
                done = host.widget(words[1], words[2]);
            } else if (words[0].equals("widget") && words.length > 1) {
                host.widget(words[1], null);
                System.out.print(host.widgetScreen(words[1]));
            } else if (words[0].equals("push") && words.length > 1) {
                if (!host.push(server, words[1], words.length > 2 ? words[2] : null)) {
                    System.out.println("(the bank sends no such push: masterpass, offerta or jiffy, of a waiting item)");
                }
                System.out.print(host.statusBar());
            } else if (words[0].equals("notification")) {
                done = host.notification(words.length > 1 ? line.substring(12).trim() : null);
            } else if (words[0].equals("shake")) {
                host.shake();
            } else if (words[0].equals("finger")) {
                if (!host.finger(words.length == 1)) {
                    System.out.println("(nothing asks for a finger)");
                }
            } else if (words[0].equals("from") && words.length > 2) {
                String[] call = line.split("\\s+");
                if (!host.fromApp(call[1], call[2], java.util.Arrays.copyOfRange(call, 3, call.length))) {
                    System.out.println("(the app exports no activity " + call[2] + " to other apps)");
                }
            } else if (words[0].equals("waitfor") && words.length > 1) {
                if (!host.waitFor(words[1])) {
                    System.out.println("(" + words[1] + " did not show)");
                }
            } else {
                System.out.println("commands: tap <id or text> | touch <id or text> | click <id or text> | type <id> <text>"
                        + " | action <id>"
                        + " | choose <id> <entry text> | allow | deny | waitfor <id> | terminal <cents> <ISO 4217 numeric>"
                        + " | widget <provider> [<button id>] | push <kind> [<id>] | notification [<button>] | shake"
                        + " | finger [other] | from <package> <activity> [<uri>] [name=value ...] | back | show | quit"
                        + " (a target may end in #N: the N-th on the screen)");
            }
            if (!done) {
                System.out.println("(nothing on the screen is called that)");
            }
            System.out.print(host.show());
            if (host.top() == null) {
                return;
            }
            System.out.print("> ");
            System.out.flush();
        }
    }
}
