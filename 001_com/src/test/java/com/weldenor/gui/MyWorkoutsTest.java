/*
 * Tests the workout list, the details screen and deletion by driving the running program through
 * the Phone helper. Each test first makes a fresh profile, then records workouts by replaying
 * synthetic GPS tracks, and then checks what the screens draw and what the record stores hold. A
 * local HTTP server on port 8766 serves the map requests, because the proxy properties point
 * there. Those properties are set before each test and cleared after it. The assertions find each
 * workout's stores by names built from its record id, such as MapsData plus the id.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import com.sun.net.httpserver.HttpServer;

import stubs.WebServer;
import unnamed.SpeedAnalyzer;
import unnamed.SportTypes;
import unnamed.UiLabels;
import unnamed.Workout;

/** Jobs 9 (My Workouts), 10 (workout details) and 12 (delete a workout). */
public class MyWorkoutsTest {
    /**
     * The running map server. A test that stops or replaces the server itself sets this to null or
     * to the new server, so teardown stops only what is still running.
     */
    private HttpServer maps;

    /** The static-map host is reached through the proxy setting, here the server stand-in. */
    @Before
    public void startMapServer() throws Exception {
        // Both proxy properties must name the same port that WebServer.start listens on, or map
        // requests get no reply.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8766");
        maps = WebServer.start(8766);
    }

    @After
    public void stopMapServer() {
        // The null check covers tests that stopped the server themselves. The proxy properties are
        // cleared so that later tests do not send requests to a port with nothing listening.
        if (maps != null) maps.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A straight track northwards: n fixes dt seconds apart, step degrees of latitude each. */
    static double[][] track(int n, double step, int dt) {
        // Each fix is {latitude, longitude, altitude 240, seconds}, so the last fix is at (n-1)*dt
        // seconds. For example, track(10, 0.0005, 10) ends at 90 s and track(20, 0.0002, 10) ends
        // at 190 s, which are the durations the tests assert.
        double[][] fixes = new double[n][];
        for (int i = 0; i < n; i++) {
            fixes[i] = new double[] {41.99 + i * step, 21.43, 240, i * dt};
        }
        return fixes;
    }

    /** Records a workout of this activity, declines the upload and returns to the menu on New Workout. */
    static MainMenuCanvas record(int activity, double[][] fixes) throws Exception {
        SportTypes.setSport(activity); // the activity the type screen offers first
        Phone.recordWorkout(fixes);
        // The tests expect the workout list to follow the first press here and the main menu to
        // follow the second.
        Phone.key(-7);
        Phone.waitFor(WorkoutListScreen.class);
        Phone.key(-7);
        MainMenuCanvas menu = Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.UP)); // saving moved the menu on to My Workouts
        return menu;
    }

    /** The durations of the workouts on the list's cards, top to bottom. */
    private static int[] durations(WorkoutListScreen list) throws Exception {
        // The private card array is read by reflection in display order, so index 0 is the top
        // card.
        StatCell[] cards = (StatCell[]) Phone.field(list, "cards");
        int[] d = new int[cards.length];
        for (int i = 0; i < d.length; i++) d[i] = cards[i].workoutData.duration;
        return d;
    }

    private static WorkoutListScreen openMyWorkouts(MainMenuCanvas menu) throws Exception {
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        Phone.key(-6);
        WorkoutListScreen list = Phone.waitFor(WorkoutListScreen.class);
        Thread.sleep(1500); // laid out on the first tick
        return list;
    }

    /** Waits up to 10 s while the field holds this value. */
    private static void waitWhile(Object o, String field, Object value) throws Exception {
        // The loop makes 200 polls 50 ms apart. On timeout it returns without failing, so the
        // caller's next assertion reports the problem.
        for (int i = 0; i < 200 && Objects.equals(Phone.field(o, field), value); i++) Thread.sleep(50);
    }

    @Test
    public void listShowsNewestFirstScrollsAndSortsByEachKey() throws Exception {
        Phone.firstRun("list@example.org");
        record(0, track(30, 0.0003, 10)); // running 967 m in 290 s
        record(1, track(10, 0.0005, 10)); // cycling 501 m in 90 s
        WorkoutListScreen list = openMyWorkouts(record(0, track(40, 0.0001, 10))); // running 434 m in 390 s

        // the cards in the order of date, distance, time, average speed, calories (largest first)
        int[][] orders = {{390, 90, 290}, {290, 90, 390}, {390, 290, 90}, {90, 290, 390}, {290, 390, 90}};
        // Sorting by date puts the newest workout first. The workouts were recorded as 290 s, then
        // 90 s, then 390 s, so the order is 390, 90, 290.
        assertArrayEquals(orders[0], durations(list));
        // From the first card, two presses reach the last card. The third press must leave the
        // selection at 3/3, and one UP press then lands on the middle card.
        Phone.key(list.getKeyCode(Canvas.DOWN));
        Phone.key(list.getKeyCode(Canvas.DOWN));
        Phone.key(list.getKeyCode(Canvas.DOWN));
        assertEquals("3/3", list.selectedCard.getProgressText());
        Phone.key(list.getKeyCode(Canvas.UP));
        assertEquals(90, list.selectedCard.workoutData.duration);

        // -6 opens the sort menu (date, distance, time, average speed, calories); FIRE applies a row
        for (int key : new int[] {1, 2, 3, 4, 0}) {
            Phone.key(-6);
            // Four UP presses reach the top row wherever the cursor was left, and key DOWN presses
            // then choose the row.
            for (int i = 0; i < 4; i++) Phone.key(list.getKeyCode(Canvas.UP));
            for (int i = 0; i < key; i++) Phone.key(list.getKeyCode(Canvas.DOWN));
            Phone.key(list.getKeyCode(Canvas.FIRE));
            assertArrayEquals("sort " + key, orders[key], durations(list));
            // When sorted by time, each card's position text must come before its duration: 06:30
            // is 390 s, 04:50 is 290 s and 01:30 is 90 s. The (?s) flag lets .* match across line
            // breaks.
            if (key == 2) assertTrue(Phone.shown(list), Phone.shown(list).matches("(?s).*1/3\n.*06:30\n.*2/3\n.*04:50\n.*3/3\n.*01:30\n.*"));
        }
    }

    @Test
    public void aScrolledListLaidOutAgainOnAResizedScreenKeepsItsCardsInLine() throws Exception {
        MainMenuCanvas menu = Phone.firstRun("resize@example.org");
        RecordStore runs = RecordStore.openRecordStore("RunningDataStore", true);
        // The records go straight into the store, with no GPS replay, so that the list holds
        // enough cards to scroll.
        byte[] run = new byte[41]; // six running workouts
        run[3] = 1;
        for (int i = 0; i < 6; i++) runs.addRecord(run, 0, 41);
        runs.closeRecordStore();
        WorkoutListScreen list = openMyWorkouts(menu);
        for (int i = 0; i < 5; i++) Phone.key(list.getKeyCode(Canvas.DOWN)); // scrolled two cards
        Rectangle screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayRectangle();
        try {
            screen.height = 300; // the emulator's Resize
            MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
            Thread.sleep(2500); // seen on one tick, laid out on the next
            StatCell[] cards = (StatCell[]) Phone.field(list, "cards");
            int top = (Integer) Phone.field(list, "listTop"), height = (Integer) Phone.field(list, "cardHeight");
            // After the scroll, card 2 must sit at listTop. With card height h, card 0 is at top -
            // 2h and card 5 at top + 3h, so the cards stay contiguous after the new layout.
            for (int i = 0; i < cards.length; i++) assertEquals(top + (i - 2) * height, cards[i].posY);
            assertTrue(list.selectedCard.isWithinY(top, (Integer) Phone.field(list, "listBottom")));
        } finally {
            // The height goes back to 320 even if an assertion failed, so later tests see the
            // default screen.
            screen.height = 320;
            MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
            Thread.sleep(2500);
        }
    }

    @Test
    public void detailsShowSummaryMapAndSpeedChartAndStepThroughWorkouts() throws Exception {
        Phone.firstRun("details@example.org");
        record(0, track(10, 0.0005, 10));
        // The older workout lasts 90 s and the newest lasts 190 s. The list opens on the newest
        // card.
        WorkoutListScreen list = openMyWorkouts(record(0, track(20, 0.0002, 10)));
        Workout newest = list.selectedCard.workoutData;
        Phone.key(list.getKeyCode(Canvas.FIRE));
        RecordScreen details = Phone.waitFor(RecordScreen.class);
        String page1 = Phone.shown(details);
        // 03:10 is the newest workout's 190 s. Each value must end a drawn text, so a longer text
        // that merely contains it does not count.
        for (String s : new String[] {newest.getStartDate(), SportTypes.SPORT_NAMES[WeldeNor.language][0], "03:10", newest.getDistanceText(), newest.getAvgSpeedText(), newest.getCaloriesText()}) {
            assertTrue(s + " in " + page1, page1.contains(s + "\n"));
        }

        // This press moves to the map page. The map arrives in the background, so the test polls
        // until the bytes appear.
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        waitWhile(details, "routeBytes", null);
        byte[] map = (byte[]) Phone.field(details, "routeBytes");
        // The fetched bytes must decode to a 240x320 image. They must also equal record 1 of the
        // workout's MapsData store, which is where the second visit reads them from.
        Image image = Image.createImage(map, 0, map.length);
        assertEquals(240, image.getWidth());
        assertEquals(320, image.getHeight());
        RecordStore store = RecordStore.openRecordStore("MapsData" + newest.recordId, false);
        assertArrayEquals(map, store.getRecord(1));
        store.closeRecordStore();

        maps.stop(0); // shown again from the store, with no second request
        maps = null;
        Phone.key(details.getKeyCode(Canvas.LEFT));
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        assertArrayEquals(map, (byte[]) Phone.field(details, "routeBytes"));
        Thread.sleep(500);
        assertEquals(2, RecordScreen.getState(details));

        // The next page is the speed chart. The newest workout's 20 fixes give 19 chart points,
        // and the older workout's 10 fixes give 9.
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        waitWhile(details, "loading", true);
        SpeedAnalyzer chart = (SpeedAnalyzer) Phone.field(details, "chartData");
        assertEquals(newest.distance, chart.totalDistance, 1);
        assertEquals(19, chart.points.size());

        // On the details screen, DOWN steps to the next workout in list order and UP steps back.
        // The durations identify which workout is shown.
        Phone.key(details.getKeyCode(Canvas.DOWN));
        assertEquals(90, RecordScreen.getWorkout(details).duration);
        waitWhile(details, "loading", true);
        assertEquals(9, ((SpeedAnalyzer) Phone.field(details, "chartData")).points.size());
        Phone.key(details.getKeyCode(Canvas.UP));
        assertEquals(190, RecordScreen.getWorkout(details).duration);

        // a map still on its way (a slow reply) when the user steps back is kept for its own workout only
        ByteArrayOutputStream blank = new ByteArrayOutputStream();
        // The slow server answers with a blank 240x320 PNG whose bytes differ from the first map.
        // After the late reply, the newest workout must still show its own map.
        ImageIO.write(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB), "png", blank);
        maps = HttpServer.create(new InetSocketAddress(8766), 0);
        maps.createContext("/", ex -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ex.sendResponseHeaders(200, blank.size());
            ex.getResponseBody().write(blank.toByteArray());
            ex.close();
        });
        maps.start();
        waitWhile(details, "loading", true);
        // The two LEFT presses go back from the chart to the summary, DOWN selects the older
        // workout, and RIGHT starts its map request. UP returns to the newest workout before the
        // reply, which comes 1 s later.
        Phone.key(details.getKeyCode(Canvas.LEFT));
        Phone.key(details.getKeyCode(Canvas.LEFT));
        Phone.key(details.getKeyCode(Canvas.DOWN));
        int older = RecordScreen.getWorkout(details).recordId;
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        Thread.sleep(300);
        Phone.key(details.getKeyCode(Canvas.UP));
        // The loop polls until the late map is stored under the older workout's id. The extra 200
        // ms gives the screen time to react before the check that it kept the newest workout's
        // map.
        for (int i = 0; i < 200 && maps(older) == 0; i++) Thread.sleep(50);
        Thread.sleep(200);
        assertEquals(190, RecordScreen.getWorkout(details).duration);
        assertArrayEquals(map, (byte[]) Phone.field(details, "routeBytes"));

        // sorted by distance the older one comes first, and its own chart is drawn there
        Phone.key(details.getKeyCode(Canvas.LEFT));
        Phone.key(details.getKeyCode(Canvas.LEFT));
        Phone.waitFor(WorkoutListScreen.class);
        Phone.key(-6);
        Phone.key(list.getKeyCode(Canvas.DOWN));
        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.waitFor(RecordScreen.class);
        // Two RIGHT presses reach the chart page, which must hold the older workout's 9 points and
        // not the newest workout's 19.
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        Phone.key(details.getKeyCode(Canvas.RIGHT));
        assertEquals(older, RecordScreen.getWorkout(details).recordId);
        waitWhile(details, "loading", true);
        assertEquals(9, ((SpeedAnalyzer) Phone.field(details, "chartData")).points.size());
    }

    /** The number of maps stored for the workout with this record id. */
    private static int maps(int recordId) throws Exception {
        // Opening with create=true counts a missing store as zero maps, but it also leaves an
        // empty store behind.
        RecordStore store = RecordStore.openRecordStore("MapsData" + recordId, true);
        int n = store.getNumRecords();
        store.closeRecordStore();
        return n;
    }

    @Test
    public void deleteRemovesTheRunAndItsStores() throws Exception {
        Phone.firstRun("delete@example.org");
        record(0, track(10, 0.0005, 10));
        WorkoutListScreen list = openMyWorkouts(record(0, track(20, 0.0002, 10)));
        int newest = list.selectedCard.workoutData.recordId;
        Phone.key(list.getKeyCode(Canvas.FIRE));
        RecordScreen details = Phone.waitFor(RecordScreen.class);
        Phone.key(details.getKeyCode(Canvas.RIGHT)); // the map is fetched and stored
        waitWhile(details, "routeBytes", null);
        // The map was fetched first, so the test below can check that the deletion also removes
        // the MapsData store.
        Phone.key(details.getKeyCode(Canvas.LEFT));

        // Answering No must keep both workouts.
        Phone.key(-7);
        Phone.command(UiLabels.noLabels[WeldeNor.language]);
        Phone.waitFor(WorkoutListScreen.class);
        assertEquals(2, durations(list).length);

        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.waitFor(RecordScreen.class);
        // Answering Yes removes the newest workout. Its location and map stores must be gone,
        // while the older workout's location store stays.
        Phone.key(-7);
        Phone.command(UiLabels.yesLabels[WeldeNor.language]);
        Phone.waitFor(WorkoutListScreen.class);
        assertArrayEquals(new int[] {90}, durations(list));
        int older = list.selectedCard.workoutData.recordId;
        List<String> stores = Arrays.asList(RecordStore.listRecordStores());
        assertFalse(stores.contains("LocationsData" + newest));
        assertFalse(stores.contains("MapsData" + newest));
        assertTrue(stores.contains("LocationsData" + older));

        // the older one is deleted from its first page, its map never fetched
        Phone.key(list.getKeyCode(Canvas.FIRE));
        Phone.waitFor(RecordScreen.class);
        Phone.key(-7);
        Phone.command(UiLabels.yesLabels[WeldeNor.language]);
        Phone.waitFor(WorkoutListScreen.class);
        assertTrue(Phone.shown(list).contains(unnamed.Strings.noWorkouts[WeldeNor.language]));
        stores = Arrays.asList(RecordStore.listRecordStores());
        assertFalse(stores.contains("LocationsData" + older));
        RecordStore runs = RecordStore.openRecordStore("RunningDataStore", false);
        assertEquals(0, runs.getNumRecords());
        runs.closeRecordStore();
    }
}
