/*
 * Checks that each main-menu key opens its screen: key -6 on the starting selection, DOWN with
 * FIRE, two UPs with -6, and GAME_C. goToMainMenu keeps the menu's selection, so the keys move
 * from where the previous step left it.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.UiLabels;

/** Job 6 (main menu); job 1 (start) is in ProfileTest with the first-run setup. */
public class StartTest {
    @Test
    public void menuKeysOpenTheSelectedScreen() throws Exception {
        MainMenuCanvas menu = Phone.firstRun("menu@example.org");
        Phone.key(-6);
        Phone.waitFor(ActivityTypeScreen.class);
        ((WeldeNor) Phone.midlet).goToMainMenu();

        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.DOWN));
        Phone.key(menu.getKeyCode(Canvas.FIRE));
        Phone.waitFor(WorkoutListScreen.class);
        ((WeldeNor) Phone.midlet).goToMainMenu();

        Phone.waitFor(MainMenuCanvas.class);
        // The selection is still on My Workouts, so two UPs reach My Profile.
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(menu.getKeyCode(Canvas.UP));
        Phone.key(-6);
        Phone.waitFor(MyProfileForm.class);
        Phone.command(UiLabels.backLabels[WeldeNor.language]);

        Phone.waitFor(MainMenuCanvas.class);
        Phone.key(menu.getKeyCode(Canvas.GAME_C));
        Form log = Phone.waitFor(LogScreen.class);
        assertEquals("SPLog", log.getTitle());
        Phone.command("Back");
        Phone.waitFor(MainMenuCanvas.class);
    }
}
