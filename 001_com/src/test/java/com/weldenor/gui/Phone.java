package com.weldenor.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;

import unnamed.UiLabels;

/** Test helper: runs the program in MicroEmulator's headless runtime and drives its screens. */
final class Phone {
    static MIDlet midlet;

    /** The record stores, in files under target/ so that a restart finds them. */
    static final File HOME = new File("target/phone-home").getAbsoluteFile();

    /** Starts WeldeNor on empty record stores. */
    static MIDlet start() throws Exception {
        deleteAll(HOME);
        System.setProperty("user.home", HOME.getPath());
        return launch();
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        f.delete();
    }

    private static MIDlet launch() throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Thread t = new Thread(() -> Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "--propertiesjad", "WeldeNor.jad", "com.weldenor.gui.WeldeNor"}));
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || MIDletBridge.getCurrentMIDlet() == before); i++) {
            Thread.sleep(50);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** A first start through the splash, Settings and My Profile, answering No to registering. */
    static MainMenuCanvas firstRun(String email) throws Exception {
        start();
        waitFor(SplashScreen.class);
        key(-6);
        waitFor(SettingsForm.class);
        command(UiLabels.saveLabels[WeldeNor.language]);
        Form profile = waitFor(MyProfileForm.class);
        String[] values = {"Ана", "60", "170", email};
        for (int i = 0; i < values.length; i++) {
            ((TextField) profile.get(i)).setString(values[i]);
        }
        command(UiLabels.saveLabels[WeldeNor.language]);
        waitFor(Alert.class);
        command(UiLabels.noLabels[WeldeNor.language]);
        return waitFor(MainMenuCanvas.class);
    }

    /** Starts again on the stored data and skips the splash. */
    static Displayable restart() throws Exception {
        launch();
        waitFor(SplashScreen.class);
        key(-6);
        Thread.sleep(200);
        return current();
    }

    /** Milliseconds between two fixes of the GPS stand-in in the tests. */
    static final int FIX_MS = 50;

    /**
     * Writes a track for the GPS stand-in: one {latitude, longitude, altitude, seconds} a fix. The
     * first fix is repeated 60 times with the same time stamp: the program counts one of them,
     * whichever arrives after Start, so what is recorded does not depend on timing.
     */
    static File track(double[][] fixes) throws Exception {
        File f = File.createTempFile("track", ".csv");
        f.deleteOnExit();
        try (PrintWriter out = new PrintWriter(f)) {
            for (int i = 0; i < 60; i++) {
                out.println(fixes[0][0] + "," + fixes[0][1] + "," + fixes[0][2] + "," + (int) fixes[0][3]);
            }
            for (double[] fix : fixes) {
                out.println(fix[0] + "," + fix[1] + "," + fix[2] + "," + (int) fix[3]);
            }
        }
        System.setProperty("location.track", f.getPath());
        System.setProperty("location.interval.ms", String.valueOf(FIX_MS));
        return f;
    }

    /**
     * From the main menu: New Workout, the selected activity, Start; the GPS stand-in replays the
     * whole track, then Stop and Yes. Returns the upload offer.
     */
    static WorkoutFinishCanvas recordWorkout(double[][] fixes) throws Exception {
        track(fixes);
        startWorkout();
        Thread.sleep(FIX_MS * (61L + fixes.length) + 500);
        key(-7);
        waitFor(SaveWorkoutCanvas.class);
        key(-6);
        return waitFor(WorkoutFinishCanvas.class);
    }

    /** From the main menu: New Workout, the selected activity, Start. Returns the live screen. */
    static WorkoutCanvas startWorkout() throws Exception {
        key(-6);
        waitFor(ActivityTypeScreen.class);
        key(-6);
        waitFor(StartScreen.class);
        key(-6);
        return waitFor(WorkoutCanvas.class);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to 20 s for the current screen to be of the given class. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Displayable d = current();
            if (type.isInstance(d)) {
                return type.cast(d);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected " + type.getSimpleName() + ", showing " + current());
    }

    /** Fires the command with this label on the current screen (waiting up to 10 s for one). */
    static void command(String label) throws Exception {
        Method get = Displayable.class.getDeclaredMethod("getCommands");
        get.setAccessible(true);
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            for (Object c : (Vector<?>) get.invoke(d)) {
                if (((Command) c).getLabel().equals(label)) {
                    fire(d, (Command) c);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** Hands a command to the screen's listener, as the phone does when it is chosen. */
    static void fire(Displayable d, Command c) throws Exception {
        ((CommandListener) field(d, "listener")).commandAction(c, d);
    }

    /** A field of the object or of its superclasses, whatever its access. */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /** A Graphics that also keeps every text drawn, a line a text, and "line" for each line drawn. */
    static Graphics recorder(StringBuilder texts) {
        return new J2SEDisplayGraphics(new BufferedImage(240, 320, BufferedImage.TYPE_INT_ARGB).createGraphics(), null) {
            public void drawString(String s, int x, int y, int anchor) {
                texts.append(s).append('\n');
                super.drawString(s, x, y, anchor);
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
                texts.append("line\n");
                super.drawLine(x1, y1, x2, y2);
            }
        };
    }

    /** The texts the canvas draws, each followed by a new line. */
    static String shown(Canvas c) throws Exception {
        StringBuilder texts = new StringBuilder("\n");
        for (Class<?> k = c.getClass();; k = k.getSuperclass()) {
            try {
                Method paint = k.getDeclaredMethod("paint", Graphics.class);
                paint.setAccessible(true);
                paint.invoke(c, recorder(texts));
                return texts.toString();
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
    }

    /** Presses a key on the current canvas. */
    static void key(int keyCode) throws Exception {
        Displayable d = current();
        for (Class<?> c = d.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("keyPressed", int.class);
                m.setAccessible(true);
                m.invoke(d, keyCode);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
    }
}
