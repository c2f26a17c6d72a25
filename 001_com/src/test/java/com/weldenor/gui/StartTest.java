package com.weldenor.gui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.UiLabels;

/** Jobs 1 (start) and 6 (main menu). */
public class StartTest {
    @Test
    public void firstStartShowsSettingsThenAStoredUserGoesToTheMenu() throws Exception {
        Phone.start();
        Phone.waitFor(SplashScreen.class);
        Phone.key(-6);
        Phone.waitFor(SettingsForm.class);
        Phone.command(UiLabels.exitLabels[WeldeNor.language]);
        Phone.command(UiLabels.noLabels[WeldeNor.language]);
        Phone.waitFor(SettingsForm.class);

        Phone.firstRun("ana@example.org");
        assertTrue(Phone.restart() instanceof MainMenuCanvas);
    }

    @Test
    public void menuKeysOpenTheSelectedScreen() throws Exception {
        MainMenuCanvas menu = Phone.firstRun("menu@example.org");
        Phone.key(-6);
        Phone.waitFor(ActivityTypeScreen.class);
        Phone.midlet.getClass().getMethod("goToMainMenu").invoke(Phone.midlet);

        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        Phone.key(menu.getKeyCode(Canvas.FIRE));
        Phone.waitFor(WorkoutListScreen.class);
        Phone.midlet.getClass().getMethod("goToMainMenu").invoke(Phone.midlet);

        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(-6);
        assertEquals(UiLabels.saveLabels[WeldeNor.language], "Зачувај");
        Phone.waitFor(WorkoutEditForm.class);
        Phone.command(UiLabels.backLabels[WeldeNor.language]);

        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.GAME_C));
        Form log = Phone.waitFor(LogScreen.class);
        assertEquals("SPLog", log.getTitle());
        Phone.command("Back");
        Phone.waitFor(MainMenuCanvas.class);

        Phone.key(-7);
        Phone.command(UiLabels.yesLabels[WeldeNor.language]);
    }
}
