/*
 * Drives the app through the Phone helper to test the records screens. It registers on a first run
 * and records two workouts. Then it sums their stored distance and calories to get the expected
 * totals. It walks the carousel's total pages, a sport page with no workouts and the three
 * best-place details. Last, it switches the settings to the second measurement system and checks
 * that the total distance is now shown in miles.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.FormatUtil;
import unnamed.RunStore;
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.UiLabels;
import unnamed.Workout;

/** Job 13 (My Records). */
public class MyRecordsTest {
    /** The texts the carousel draws into its buffer. */
    private static String shown(ActivityCarouselScreen c) throws Exception {
        // Swaps the carousel's private graphics for a recorder through reflection and redraws. The
        // texts it draws are collected in the buffer.
        StringBuilder texts = new StringBuilder();
        Field f = ActivityCarouselScreen.class.getDeclaredField("graphics");
        f.setAccessible(true);
        Object own = f.get(c);
        f.set(c, Phone.recorder(texts));
        ActivityCarouselScreen.redraw(c);
        // Restores the carousel's own graphics so later drawing goes back to its buffer.
        f.set(c, own);
        return texts.toString();
    }

    /** Moves the selection of the best-three list one place with this game action and opens it. */
    private static void openBest(int action, String duration) throws Exception {
        // Each call starts from the selection the list kept after the previous call. The details
        // must be in best mode and show the duration on a line of its own.
        RecordSelectScreen best = Phone.waitFor(RecordSelectScreen.class);
        Thread.sleep(1500); // laid out on the first tick
        Phone.key(best.getKeyCode(action));
        Phone.key(best.getKeyCode(Canvas.FIRE));
        RecordScreen details = Phone.waitFor(RecordScreen.class);
        assertTrue(RecordScreen.isBestMode(details));
        assertTrue(Phone.shown(details).contains("\n" + duration + "\n"));
        // Key code -7 leaves the details, so the next call can wait for the list again.
        Phone.key(-7);
    }

    @Test
    public void totalsAddUpAndBestThreeOpenTheirDetails() throws Exception {
        MainMenuCanvas menu = Phone.firstRun("records@example.org");
        MyWorkoutsTest.record(0, MyWorkoutsTest.track(10, 0.01, 60)); // 10 km in 09:00
        MyWorkoutsTest.record(0, MyWorkoutsTest.track(40, 0.0002, 20)); // 867 m in 13:00
        // Expected totals are summed from the stored runs, so they are rounded the same way the
        // screen rounds them.
        double distance = 0, calories = 0;
        Vector<?> runs = RunStore.getInstance().loadRuns();
        for (Object o : runs) {
            distance += ((Workout) o).distance;
            calories += ((Workout) o).calories;
        }
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        // Two steps down in the menu and key code -6 bring up the carousel, as the following
        // waitFor checks.
        Phone.key(-6);
        ActivityCarouselScreen records = Phone.waitFor(ActivityCarouselScreen.class);
        Thread.sleep(1500);
        // Metres divided by 1000 and passed through round2, the same formatting the screen is
        // expected to use.
        assertTrue(shown(records).contains("\n" + FormatUtil.round2(distance / 1000) + " km\n"));
        Phone.key(records.getKeyCode(Canvas.DOWN));
        // 09:00 plus 13:00 gives the total time 22:00.
        assertTrue(shown(records).contains("\n22:00\n"));
        Phone.key(records.getKeyCode(Canvas.DOWN));
        assertTrue(shown(records).contains("\n" + FormatUtil.round2(calories) + " cal\n"));

        Phone.key(records.getKeyCode(Canvas.RIGHT));
        // The page to the right names sport 1. Its best list shows the no-workouts text, so
        // neither recorded run counts for it.
        assertTrue(shown(records).contains("\n" + SportTypes.SPORT_NAMES[WeldeNor.language][1] + "\n"));
        Phone.key(records.getKeyCode(Canvas.FIRE));
        assertTrue(Phone.shown(Phone.waitFor(RecordSelectScreen.class)).contains(Strings.noWorkouts[WeldeNor.language]));
        Phone.key(-7);
        Phone.waitFor(ActivityCarouselScreen.class);
        Phone.key(records.getKeyCode(Canvas.LEFT));
        // Moving back left and pressing fire opens the best list for the recorded runs.
        Phone.key(records.getKeyCode(Canvas.FIRE));
        // places: longest distance, longest time, most calories
        openBest(Canvas.DOWN, "13:00");
        // Down picked the 13:00 run; up returns to the 09:00 run. The next up is expected to show
        // a place whose details are also the 09:00 run.
        openBest(Canvas.UP, "09:00");
        openBest(Canvas.UP, "09:00");

        // in imperial units a total of 10 km and more is shown in miles
        Phone.waitFor(RecordSelectScreen.class);
        Phone.key(-7);
        Phone.waitFor(ActivityCarouselScreen.class);
        Phone.key(-7);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        Phone.key(-6);
        Phone.waitFor(MyProfileForm.class);
        Phone.command(UiLabels.settingsLabels[WeldeNor.language]);
        Form settings = Phone.waitFor(SettingsForm.class);
        ((ChoiceGroup) settings.get(0)).setSelectedIndex(1, true);
        Phone.command(UiLabels.saveLabels[WeldeNor.language]);
        Phone.waitFor(MyProfileForm.class);
        Phone.command(UiLabels.backLabels[WeldeNor.language]);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(-6);
        Phone.waitFor(ActivityCarouselScreen.class);
        // The carousel reference from earlier is drawn again after reopening.
        String total = shown(records);
        // Metres times 1.0936133 give yards, and yards divided by 1760 give miles. About 10867 m
        // gives 11884 yards, which is at least 10000, so the total is shown as about 6.75 mi.
        assertTrue(total, total.contains("\n" + FormatUtil.round2(distance * 1.0936133 / 1760) + " mi\n"));
    }
}
