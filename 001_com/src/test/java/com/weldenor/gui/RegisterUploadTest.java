/*
 * Tests registration and workout upload against local HTTP servers: the WebServer stub, started
 * before and stopped after each test, and a canned server that sends a chosen body. use() rewrites
 * the ports in HttpClient's static register and upload URLs, so each test points the client at the
 * server it means to hit. register() walks My Profile, Register, the password and Finish, then
 * returns the alert that ends the task. Upload checks read the server's request log and the stored
 * workout's uploaded flag. The last test needs no server and parses the XML bodies to confirm that
 * markup characters survive.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import stubs.WebServer;
import unnamed.HttpClient;
import unnamed.RunStore;
import unnamed.JSONObject;
import unnamed.Strings;
import unnamed.UiLabels;
import unnamed.UserProfile;
import unnamed.Workout;
import unnamed.XmlExporter;

/** Jobs 5 (register) and 11 (upload a saved workout), with job 8's upload offer. */
public class RegisterUploadTest {
    private HttpServer server;
    /**
     * Body sent by the canned server; it must be at least one byte long, since the handler writes
     * its first byte separately.
     */
    private String reply;
    private boolean bare; // the canned reply comes without a cookie and a length, in two parts

    @Before
    public void startServer() throws Exception {
        // Started before every test, so a log or an account left by one test does not reach the
        // next.
        server = WebServer.start(0);
    }

    @After
    public void stopServer() {
        // Stops at once with no delay, freeing the port.
        server.stop(0);
    }

    /** Points the JAD's URLs at a server on a free port (other runs may hold 8765). */
    private static void use(HttpServer s) {
        // For port 41234 this gives ":41234/".
        String port = ":" + s.getAddress().getPort() + "/";
        // The regex replaces the first colon-digits-slash run, so ":8765/" becomes ":41234/"; a
        // URL without an explicit port followed by '/' is left unchanged.
        HttpClient.registerUrl = HttpClient.registerUrl.replaceFirst(":\\d+/", port);
        HttpClient.uploadUrl = HttpClient.uploadUrl.replaceFirst(":\\d+/", port);
    }

    /** My Profile, Register, the password, Finish; returns the alert that ends the task. */
    private static Alert register(String password) throws Exception {
        ((WeldeNor) Phone.midlet).toMyProfile();
        Phone.waitFor(MyProfileForm.class);
        // Labels are picked by the current language index, so the helper works in either language.
        Phone.command(UiLabels.registerLabels[WeldeNor.language]);
        ((TextField) Phone.waitFor(TextInputForm.class).get(0)).setString(password);
        Phone.command(UiLabels.finishLabels[WeldeNor.language]);
        return endOfTask();
    }

    /** The alert a task ends with (a failing task may show its splash only for a moment). */
    private static Alert endOfTask() throws Exception {
        return Phone.waitFor(Alert.class);
    }

    private static double[][] fixes() {
        // Twenty fixes, each 0.0001° of latitude (about 11 m) north of the previous one, at
        // constant longitude 21.43 and altitude 250, 5 s apart from 0 to 95 s.
        double[][] fixes = new double[20][];
        for (int i = 0; i < 20; i++) {
            fixes[i] = new double[] {41.99 + i * 0.0001, 21.43, 250, 5 * i};
        }
        return fixes;
    }

    private static Workout storedWorkout() {
        return (Workout) RunStore.getInstance().loadRuns().elementAt(0);
    }

    @Test
    public void registerThenUploadTheWorkoutAndReuploadOnlyAfterAsking() throws Exception {
        // An apostrophe and an ampersand in the e-mail check that the request bodies escape them.
        String email = "o'neil&co@example.org";
        Phone.firstRun(email);
        use(server);
        assertEquals(Strings.registrationComplete[WeldeNor.language], register("secret").getString());
        assertTrue(RunStore.loadSettings().containsKey("Registered"));
        // The session key keeps the cookie's name=value pair from the registration reply.
        assertTrue(UserProfile.loadCurrent().sessionKey.matches("session=\\w+"));

        Phone.waitFor(MainMenuCanvas.class);
        ((WeldeNor) Phone.midlet).toMyProfile(); // saving the profile keeps the session
        Phone.command(UiLabels.saveLabels[WeldeNor.language]);
        Phone.waitFor(MainMenuCanvas.class);
        // Counts earlier log lines so that only this upload is checked.
        int uploads = WebServer.log.size();
        Phone.recordWorkout(fixes());
        // Accepts the upload offer made once the workout is saved.
        Phone.key(-6);
        assertEquals(Strings.sendingComplete[WeldeNor.language], endOfTask().getString());
        assertEquals(uploads + 1, WebServer.log.size());
        String line = WebServer.log.get(uploads);
        // The logged line starts with the e-mail and ends with 20, the number of fixes sent.
        assertTrue(line, line.startsWith(email + " 1 ") && line.endsWith(" 20"));
        assertTrue(storedWorkout().uploaded);

        Phone.waitFor(RecordScreen.class);
        Phone.key(-6);
        // A workout already uploaded is offered again only after this alert.
        assertEquals(Strings.reuploadWorkout[WeldeNor.language], Phone.waitFor(Alert.class).getTitle());
        Phone.command(UiLabels.yesLabels[WeldeNor.language]);
        // The reupload ends without an alert to wait for, so the log is polled up to 400 × 50 ms =
        // 20 s.
        for (int i = 0; i < 400 && WebServer.log.size() < uploads + 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(uploads + 2, WebServer.log.size());
    }

    @Test
    public void uploadNeedsARegisteredUserAndAValidSession() throws Exception {
        Phone.firstRun("late@example.org");
        use(server);
        Phone.recordWorkout(fixes());
        Phone.key(-7);
        WorkoutListScreen list = Phone.waitFor(WorkoutListScreen.class);
        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.waitFor(RecordScreen.class);
        Phone.key(-6);
        // Before registration, an upload is refused with the registered-only message.
        assertEquals(Strings.registeredOnly[WeldeNor.language], Phone.waitFor(Alert.class).getString());

        register("secret");
        Phone.waitFor(MainMenuCanvas.class);
        UserProfile user = UserProfile.loadCurrent();
        // A session the server does not know makes the upload fail.
        user.sessionKey = "session=expired";
        user.save();
        int uploads = WebServer.log.size();
        ((WeldeNor) Phone.midlet).toMyWorkouts();
        Phone.waitFor(WorkoutListScreen.class);
        // Reuses the first list screen only for its FIRE key code.
        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.waitFor(RecordScreen.class);
        Phone.key(-6);
        Alert failed = endOfTask();
        assertEquals(Strings.uploadFailed[WeldeNor.language], failed.getString());
        // No upload is logged, and the workout stays marked as not uploaded.
        assertEquals(uploads, WebServer.log.size());
        assertFalse(storedWorkout().uploaded);

        // Refused right after saving: the alert's OK leads to the saved workout's details.
        int first = storedWorkout().recordId;
        Phone.fire(failed, Alert.DISMISS_COMMAND);
        Phone.waitFor(RecordScreen.class);
        ((WeldeNor) Phone.midlet).goToMainMenu();
        Phone.key(Phone.waitFor(MainMenuCanvas.class).getKeyCode(Canvas.UP)); // from My Workouts
        Phone.recordWorkout(fixes());
        Phone.key(-6);
        failed = endOfTask();
        assertEquals(Strings.uploadFailed[WeldeNor.language], failed.getString());
        Phone.fire(failed, Alert.DISMISS_COMMAND);
        RecordScreen details = Phone.waitFor(RecordScreen.class);
        // The details screen must show the newly saved workout, not the earlier one.
        Workout saved = (Workout) Phone.field(details, "workout");
        assertNotEquals(first, saved.recordId);
        // The start date appears on a line of its own in the text the screen shows.
        assertTrue(Phone.shown(details).contains("\n" + saved.getStartDate() + "\n"));
    }

    @Test
    public void registerErrorCodesAndBadRepliesShowAnAlert() throws Exception {
        HttpServer canned = HttpServer.create(new InetSocketAddress(0), 0);
        canned.createContext("/", ex -> {
            byte[] body = reply.getBytes();
            // A bare reply sends no cookie, and length 0 makes HttpServer use chunked encoding
            // with no Content-Length.
            if (!bare) ex.getResponseHeaders().add("Set-Cookie", "session=canned; Path=/");
            ex.sendResponseHeaders(200, bare ? 0 : body.length);
            // The first byte goes out alone and the rest follows 200 ms later, so the client must
            // keep reading until the body ends.
            ex.getResponseBody().write(body, 0, 1);
            ex.getResponseBody().flush();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ex.getResponseBody().write(body, 1, body.length - 1);
            ex.close();
        });
        canned.start();
        try {
            Phone.firstRun("codes@example.org");
            use(canned);
            // errorCode 1 is a refusal; a non-JSON body and JSON without errorCode both get the
            // "Error in web response" alert.
            reply = "{\"errorCode\":1}";
            assertEquals("Registration failed, please try again!", register("secret").getString());
            reply = "Service Unavailable";
            assertEquals("Error in web response", register("secret").getTitle());
            reply = "{\"error\":0}";
            assertEquals("Error in web response", register("secret").getTitle());
            // None of the failed replies may mark the user registered.
            assertFalse(RunStore.loadSettings().containsKey("Registered"));
            bare = true;
            // With errorCode 0, even a chunked reply with no cookie completes registration.
            reply = "{\"errorCode\":0}";
            assertEquals(Strings.registrationComplete[WeldeNor.language], register("secret").getString());
            assertTrue(RunStore.loadSettings().containsKey("Registered"));
        } finally {
            canned.stop(0);
        }
        use(server);
        register("secret");
        Phone.waitFor(MainMenuCanvas.class);
        // Registering the same account again with another password is refused.
        assertEquals("Account already exists and the password is wrong", register("other").getString());
    }

    @Test
    public void xmlBodiesKeepMarkupCharactersIntact() throws Exception {
        UserProfile user = new UserProfile();
        user.nickname = "<Ана & \"Co\">'";
        user.email = "a&b@example.org";
        user.password = "p<&>\"'";
        Document doc = parse(XmlExporter.userInfoXml(user));
        assertEquals(user.nickname, doc.getElementsByTagName("Nickname").item(0).getTextContent());
        assertEquals(user.password, doc.getElementsByTagName("Password").item(0).getTextContent());
        Workout w = new Workout(1, 60);
        w.userId = user.nickname;
        assertEquals(user.nickname, parse(XmlExporter.workoutXml(w)).getDocumentElement()
                .getElementsByTagName("Workout").item(0).getAttributes().getNamedItem("userId").getNodeValue());
    }

    private static Document parse(String xml) throws Exception {
        // The bytes are UTF-8, which the parser assumes unless the XML declares another encoding,
        // so the Cyrillic nickname survives.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }
}
