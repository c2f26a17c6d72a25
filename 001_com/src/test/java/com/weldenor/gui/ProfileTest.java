/*
 * Drives the MIDlet through the emulated phone to check first-run setup, the settings form, My
 * Profile and exit, in both interface languages and both unit systems. Each test starts or
 * restarts the program and moves between screens with key presses and command labels. It waits for
 * each expected screen class before it touches that screen, then checks form fields, item labels,
 * sorted command labels, the stored settings and the single user record in the UserData store.
 * Restarts confirm that language, units and profile values survive.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.RunStore;
import unnamed.JSONObject;
import unnamed.Strings;

/** Jobs 1 (start), 2 (first-run setup), 3 (Settings), 4 (My Profile) and 14 (Exit). */
public class ProfileTest {
    /** The fields of My Profile: nickname, weight, height, e-mail. */
    private static String[] fields(Form f) {
        // Assumes the form's first four items are TextFields; with fewer items get throws, and
        // with another item type the cast fails.
        String[] s = new String[4];
        for (int i = 0; i < 4; i++) {
            s[i] = ((TextField) f.get(i)).getString();
        }
        return s;
    }

    private static String label(Form f, int i) {
        return f.get(i).getLabel();
    }

    /**
     * Command labels are joined in sorted order, each followed by ';', so the result does not
     * depend on the order the screen added its commands; Save, Exit and Settings give
     * "Exit;Save;Settings;".
     */
    private static String commands(Displayable d) throws Exception {
        // getCommands is not public lcdui API, so it is looked up as a declared method and opened
        // with setAccessible; it must return a Vector of Command.
        Method get = Displayable.class.getDeclaredMethod("getCommands");
        get.setAccessible(true);
        List<String> labels = new ArrayList<>();
        for (Object c : (Vector<?>) get.invoke(d)) {
            labels.add(((Command) c).getLabel());
        }
        Collections.sort(labels);
        // With no commands the join is empty and the result is just ";".
        return String.join(";", labels) + ";";
    }

    /** The stored user, read as a phone whose default encoding is ISO-8859-1 (CLDC's usual one) would. */
    private static JSONObject storedUser() throws Exception {
        // false means the store must already exist; if no user was saved, openRecordStore throws
        // instead of creating an empty store.
        RecordStore rs = RecordStore.openRecordStore("UserData", false);
        try {
            // Exactly one record: each save of the profile must replace the user, not add another.
            assertEquals(1, rs.getNumRecords());
            // The only record id comes from an unfiltered, unsorted enumeration. The Cyrillic
            // nickname check later passes only if the stored bytes decode correctly as ISO-8859-1.
            return new JSONObject(new String(rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId()), "ISO-8859-1"));
        } finally {
            // Closed in finally so a failed assertion does not leave the store open for the next
            // test.
            rs.closeRecordStore();
        }
    }

    private static Form openProfile(MainMenuCanvas menu) throws Exception {
        // From the menu's starting selection, one UP and then key -6 open My Profile.
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(-6);
        return Phone.waitFor(MyProfileForm.class);
    }

    @Test
    public void firstRunInEnglishStoresTheUserAndTheNextStartOpensTheMenu() throws Exception {
        // The first start has no stored settings, so the splash leads to the settings form rather
        // than the menu.
        Phone.start();
        Phone.waitFor(SplashScreen.class);
        Phone.key(-6);
        Form settings = Phone.waitFor(SettingsForm.class);
        // The defaults are index 0 in the first group and index 1 in the second, the language
        // shown with Cyrillic labels.
        assertEquals(0, ((ChoiceGroup) settings.get(0)).getSelectedIndex());
        assertEquals(1, ((ChoiceGroup) settings.get(1)).getSelectedIndex());
        ((ChoiceGroup) settings.get(1)).setSelectedIndex(0, true);
        // The settings form still carries its old labels; the new language applies only after this
        // save, so the profile's commands are in English.
        Phone.command("Зачувај");
        Form profile = Phone.waitFor(MyProfileForm.class);
        assertEquals("Exit;Save;Settings;", commands(profile));
        // Quote and backslash must be escaped in the stored JSON and read back unchanged.
        String nick = "Ана \"Бегачка\" \\ 1";
        String[] values = {nick, "72.5", "181", "ana@example.org"};
        for (int i = 0; i < 4; i++) {
            ((TextField) profile.get(i)).setString(values[i]);
        }
        Phone.command("Save");
        Phone.waitFor(Alert.class);
        // Declines the alert shown after the first profile save; this leads on to the main menu.
        Phone.command("No");
        Phone.waitFor(MainMenuCanvas.class);
        Hashtable s = RunStore.loadSettings();
        assertEquals("YES", s.get("Started"));
        // Both groups' selected indexes are stored as strings: first group index 0 gives MS "0",
        // second group index 0 gives L "0".
        assertEquals("0", s.get("MS"));
        assertEquals("0", s.get("L"));
        JSONObject u = storedUser();
        assertEquals(nick, u.getString("nickname"));
        // Height is stored as a number, which is why it shows as "181.0" after the restart.
        assertEquals(181, u.getInt("height"));

        // Started is now YES, so the restart goes straight to the main menu.
        profile = openProfile((MainMenuCanvas) Phone.restart());
        assertEquals("Weight (kg):", label(profile, 1));
        assertArrayEquals(new String[] {nick, "72.5", "181.0", "ana@example.org"}, fields(profile));
    }

    @Test
    public void settingsSwitchLanguageAndUnitsAndKeepThemAfterARestart() throws Exception {
        // Here the interface starts in the default language, so every command is named by its
        // Cyrillic label.
        openProfile(Phone.firstRun("units@example.org"));
        Phone.command("Регистрирај се");
        Phone.waitFor(TextInputForm.class);
        Phone.command("Назад");
        Phone.waitFor(MyProfileForm.class);
        Phone.command("Подесувања");
        Form settings = Phone.waitFor(SettingsForm.class);
        assertEquals("Зачувај;Назад;", commands(settings));
        ((ChoiceGroup) settings.get(0)).setSelectedIndex(1, true);
        ((ChoiceGroup) settings.get(1)).setSelectedIndex(0, true);
        Phone.command("Зачувај");
        Form profile = Phone.waitFor(MyProfileForm.class);
        assertEquals("My Profile", profile.getTitle());
        assertEquals("Weight (lbs):", label(profile, 1));
        assertEquals("height (ft):", label(profile, 2));
        assertEquals("Back;Register;Save;Settings;", commands(profile));
        // The profile's 60 kg is shown converted: 60 × 2.20462 ≈ 132.277 lb; likewise 170 cm /
        // 30.48 ≈ 5.577 ft.
        assertEquals(132.277, Double.parseDouble(fields(profile)[1]), 0.001);
        assertEquals(5.577, Double.parseDouble(fields(profile)[2]), 0.001);
        Phone.command("Register"); // the register form opened before follows the language too
        Phone.waitFor(TextInputForm.class);
        Phone.command("Back");
        Phone.waitFor(MyProfileForm.class);
        Phone.command("Settings");
        settings = Phone.waitFor(SettingsForm.class);
        assertEquals("Settings", settings.getTitle());
        assertEquals("Measurement System", label(settings, 0));
        Phone.command("Back");
        Phone.waitFor(MyProfileForm.class);
        Phone.command("Save");
        Phone.waitFor(MainMenuCanvas.class);

        // Units and language must survive the restart: the weight is still shown in pounds.
        profile = openProfile((MainMenuCanvas) Phone.restart());
        assertEquals("Weight (lbs):", label(profile, 1));
        assertEquals(132.277, Double.parseDouble(fields(profile)[1]), 0.001);
        Phone.command("Settings");
        settings = Phone.waitFor(SettingsForm.class);
        ((ChoiceGroup) settings.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) settings.get(1)).setSelectedIndex(1, true);
        Phone.command("Save");
        profile = Phone.waitFor(MyProfileForm.class);
        assertEquals("Мој профил", profile.getTitle());
        assertEquals("Тежина (кг):", label(profile, 1));
        assertEquals("Зачувај;Назад;Подесувања;Регистрирај се;", commands(profile));
        // Converting 132.277 lb back gives 60 within 0.001, so the round trip through imperial
        // does not drift the stored weight.
        assertEquals(60, Double.parseDouble(fields(profile)[1]), 0.001);
        assertEquals("170.0", fields(profile)[2]);
        // After the switch back, the settings record holds MS "0" and L "1".
        assertEquals("0", RunStore.loadSettings().get("MS"));
        assertEquals("1", RunStore.loadSettings().get("L"));
    }

    @Test
    public void myProfileSavesTheEditAndRegisterNeedsEveryField() throws Exception {
        Form profile = openProfile(Phone.firstRun("old@example.org"));
        ((TextField) profile.get(1)).setString("58");
        ((TextField) profile.get(3)).setString("new@example.org");
        // After the first run the profile's save goes straight to the menu, with no register
        // offer.
        Phone.command("Зачувај");
        Phone.waitFor(MainMenuCanvas.class);
        assertEquals("new@example.org", storedUser().getString("email"));

        profile = openProfile((MainMenuCanvas) Phone.restart());
        assertArrayEquals(new String[] {"Ана", "58.0", "170.0", "new@example.org"}, fields(profile));
        ((TextField) profile.get(3)).setString(" ");
        Phone.command("Регистрирај се");
        Alert a = Phone.waitFor(Alert.class);
        assertEquals("Сите полиња се задолжителни!", a.getString());
        // Dismissing the alert must return to the same profile form, whose fields keep their
        // contents.
        Phone.fire(a, Alert.DISMISS_COMMAND);
        Phone.waitFor(MyProfileForm.class);
        ((TextField) profile.get(3)).setString("new@example.org");
        ((TextField) profile.get(1)).setString("-"); // a decimal field with no number
        Phone.command("Регистрирај се");
        assertEquals("Сите полиња се задолжителни!", Phone.waitFor(Alert.class).getString());
    }

    @Test
    public void exitAsksFirstNoReturnsYesEndsTheProgram() throws Exception {
        Phone.start();
        Phone.waitFor(SplashScreen.class);
        Phone.key(-6);
        Phone.waitFor(SettingsForm.class);
        Phone.command("Зачувај");
        Phone.waitFor(MyProfileForm.class);
        // The exit command asks for confirmation first; declining it on the first run goes back to
        // the settings form, not to the profile.
        Phone.command("Излез");
        Phone.command("Не");
        Phone.waitFor(SettingsForm.class);
        Phone.command("Зачувај");
        Form profile = Phone.waitFor(MyProfileForm.class);
        String[] values = {"Ана", "60", "170", "exit@example.org"};
        for (int i = 0; i < 4; i++) {
            ((TextField) profile.get(i)).setString("");
        }
        Phone.command("Зачувај"); // empty: refused, then the filled form asks to register at once
        Phone.fire(Phone.waitFor(Alert.class), Alert.DISMISS_COMMAND);
        Phone.waitFor(MyProfileForm.class);
        for (int i = 0; i < 4; i++) {
            ((TextField) profile.get(i)).setString(values[i]);
        }
        Phone.command("Зачувај");
        // The alert shows the register prompt in language 1, the default one still in use here.
        assertEquals(Strings.registerEmailPrompt[1], Phone.waitFor(Alert.class).getString());
        Phone.command("Да"); // to the register form and Back: saved again, the profile leads on to the menu
        Phone.waitFor(TextInputForm.class);
        Phone.command("Назад");
        Phone.waitFor(MyProfileForm.class);
        Phone.command("Зачувај");
        Phone.waitFor(MainMenuCanvas.class);
        // Key -7 on the menu asks to exit; "Не" keeps the menu, and a second -7 with "Да" ends the
        // program.
        Phone.key(-7);
        Phone.command("Не");
        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(-7);
        Phone.command("Да");
        // Once the MIDlet is destroyed, the bridge no longer reports the instance that Phone
        // started.
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
