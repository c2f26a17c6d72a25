/*
 * Shows a form titled "SPLog" with one Back command. Pressing Back calls showMainMenuIfLogged on
 * the app; every other command is ignored.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class LogScreen extends Form implements CommandListener {

    private Command backCommand;
    private WeldeNor app;

    public LogScreen(WeldeNor app) {
        super("SPLog");
        this.app = app;
        backCommand = new Command("Back", Command.SCREEN, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            app.showMainMenuIfLogged();
        }
    }
}
