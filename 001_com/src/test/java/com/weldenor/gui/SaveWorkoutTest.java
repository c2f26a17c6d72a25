/*
 * Checks what stopping and saving a workout writes to RMS: the run record, its points, the three
 * best-workout places with their points, and the running totals. Tracks are built with the A–D
 * points and the helpers statically imported from NewWorkoutTest. Stored records are read back in
 * record-id order by records() and decoded field by field with DataInputStream.
 */
package com.weldenor.gui;

import static com.weldenor.gui.NewWorkoutTest.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.Workout;

/** Job 8: stop and save; the totals and best places it keeps. */
public class SaveWorkoutTest {
    /**
     * A fifth point used only for the second, longer workout.
     */
    static final double[] E = {41.995, 21.433, 260, 30};

    @Test
    public void stopSavesTheRunItsBestPlacesAndTheTotals() throws Exception {
        Phone.firstRun("save@example.org");
        RecordStore old = RecordStore.openRecordStore("RunningDataStore", true);
        byte[] oldRun = new byte[41]; // 49 older runs: the saves of this one fill the store to its 50
        // The first int of each old record reads as 1 (bytes 0, 0, 0, 1), the same value the new
        // run starts with.
        oldRun[3] = 1;
        for (int i = 0; i < 49; i++) old.addRecord(oldRun, 0, 41);
        old.closeRecordStore();
        Phone.track(blocks(new double[][] {A, B, C, D}, new int[] {40, 20, 20, 1}));
        WorkoutCanvas live = Phone.startWorkout();
        Workout w = WorkoutCanvas.getTracker(live).getWorkout();
        until(() -> w.distance > 0);
        WorkoutCanvas.getTracker(live).run(); // the save made every 90 s
        until(() -> w.getPart(w.parts.size() - 1).latitude == D[0]);
        Phone.key(-7);
        Phone.waitFor(SaveWorkoutCanvas.class);
        Phone.key(-6);
        WorkoutFinishCanvas finish = Phone.waitFor(WorkoutFinishCanvas.class);

        double distance = step(A, B) + step(B, C) + step(C, D);
        // Average speed in km/h over the 90 s is distance / 90 × 3.6, and 90 / 60 is the minutes;
        // for 300 m this gives 0.01713324 × 60 × 12 × 1.5 ≈ 18.50.
        double calories = 0.01713324 * 60 * (distance / 90 * 3.6) * 90 / 60; // 60 kg, running
        List<DataInputStream> runs = records("RunningDataStore");
        assertEquals(50, runs.size()); // the second save overwrote the run and deleted no other
        // The new run has the highest id, so it is the 50th record.
        DataInputStream run = runs.get(49);
        assertEquals(1, run.readInt());
        run.readLong();
        assertEquals(distance, run.readDouble(), 0.01);
        assertEquals(90, run.readInt());
        run.readDouble();
        assertEquals(calories, run.readDouble(), 0.001);
        assertEquals(4, records("LocationsData50").size()); // each point once after two saves
        for (int place = 1; place <= 3; place++) {
            // With a single candidate run, all three places hold this run and each keeps its four
            // points.
            DataInputStream best = records("BWS1").get(place - 1);
            assertEquals(50, best.readInt());
            assertEquals(1, best.readInt());
            best.readLong();
            assertEquals(distance, best.readDouble(), 0.01);
            assertEquals(4, records("BestLocationsData1" + place).size());
        }
        DataInputStream sts = records("STS").get(0);
        assertEquals(distance, sts.readDouble(), 0.01);
        assertEquals(90, sts.readInt());
        assertEquals(calories, sts.readDouble(), 0.001);

        // Leaving the finish screen opens the workout list.
        finish.keyPressed(-7);
        Phone.waitFor(WorkoutListScreen.class);
    }

    @Test
    public void totalsAddUpAndEachPlaceKeepsItsBestWorkout() throws Exception {
        Phone.firstRun("totals@example.org");
        // The first workout, over A, B, C, D.
        Phone.recordWorkout(new double[][] {A, B, C, D}).keyPressed(-7);
        Phone.waitFor(WorkoutListScreen.class);
        Phone.midlet.getClass().getMethod("goToMainMenu").invoke(Phone.midlet);
        MainMenuCanvas menu = Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.UP)); // saving moved the menu on to My Workouts
        Phone.recordWorkout(new double[][] {A, E});

        double longer = step(A, E), shorter = step(A, B) + step(B, C) + step(C, D);
        DataInputStream sts = records("STS").get(0);
        assertEquals(longer + shorter, sts.readDouble(), 0.01);
        assertEquals(120, sts.readInt());
        // Average speed times minutes cancels the duration, so the calories are 0.01713324 × kg ×
        // metres × 3.6 / 60 and the two workouts' totals add linearly.
        assertEquals(0.01713324 * 60 * (longer + shorter) * 3.6 / 60, sts.readDouble(), 0.001);
        double[] best = new double[3]; // places: distance, duration, calories
        for (int i = 0; i < 3; i++) {
            DataInputStream run = records("BWS1").get(i);
            // Skips two ints and a long (4 + 4 + 8 bytes) to reach the distance.
            run.skipBytes(16);
            best[i] = run.readDouble();
        }
        // Place 1 (distance) and place 3 (calories) go to the longer A–E workout; place 2
        // (duration) goes to the four-point workout.
        assertArrayEquals(new double[] {longer, shorter, longer}, best, 0.01);
        assertEquals(2, records("BestLocationsData11").size());
        assertEquals(4, records("BestLocationsData12").size());
        assertEquals(2, records("BestLocationsData13").size());
    }

    /** The records of a store in the order of their ids. */
    static List<DataInputStream> records(String store) throws Exception {
        // false: the store must already exist.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        List<DataInputStream> out = new ArrayList<>();
        // Ids run from 1 to getNextRecordID() − 1; deleted ids throw InvalidRecordIDException and
        // are skipped, so gaps drop out and the order stays by id.
        for (int i = 1; i < rs.getNextRecordID(); i++) {
            try {
                out.add(new DataInputStream(new ByteArrayInputStream(rs.getRecord(i))));
            } catch (InvalidRecordIDException deleted) {
                // skip
            }
        }
        rs.closeRecordStore();
        return out;
    }
}
