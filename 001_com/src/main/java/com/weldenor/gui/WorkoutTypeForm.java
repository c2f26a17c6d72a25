package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import unnamed.SportTypes;
import unnamed.UiLabels;

/**
 * This form is used for selecting workout type (i.e. type of sport)
 */
public final class WorkoutTypeForm extends Form implements
		CommandListener {

	private Command backCommand;
	// <editor-fold defaultstate="collapsed" desc="Instance variables">
	public List workoutTypes; // list of workout types
	/**
	 * Initialised from the current sport code; the constructor uses it only to preselect a list
	 * row.
	 */
	private int selectedType = SportTypes.getSport(); // selected type of
														// workout
	private WeldeNor app; // Reference to the main app

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Methods">
	// <editor-fold defaultstate="collapsed" desc="Constructor">
	public WorkoutTypeForm(WeldeNor app) {
		super("Select workout type");
		this.app = app;
		workoutTypes = new List("Types:", List.IMPLICIT);

		// Only sport codes 4 to 17 are listed, so list row = code - 4. For example, code 7 is row
		// 3.
		for (int i = 4; i < 18; i++) {
			String activityType = SportTypes.SPORT_NAMES[WeldeNor.language][i];

			Image icon;
			try {
				icon = Image
						.createImage("/images/activityTypes/"
								+ SportTypes.getCode(i) + "a.png");
				// A missing icon still appends the entry without an image, so rows stay aligned
				// with codes.
				workoutTypes.append(activityType, icon);
			} catch (IOException ex) {
				workoutTypes.append(activityType, null);
			}

			if (selectedType == i) {
				// i - 5 + 1 equals i - 4, the row for code i.
				workoutTypes.setSelectedIndex(i - 5 + 1, true);
			}
		}
		Command selectCommand = new Command(
				UiLabels.selectLabels[WeldeNor.language], Command.OK, 1);
		backCommand = new Command(
				UiLabels.backLabels[WeldeNor.language],
				Command.CANCEL, 1);
		// Commands go on the list, not the form, so the list is the displayable that must be
		// shown.
		workoutTypes.addCommand(backCommand);
		workoutTypes.setCommandListener(this);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="commandAction">
	public final void commandAction(Command command, Displayable disp) {
		// An IMPLICIT list fires SELECT_COMMAND when an entry is chosen.
		if (command == List.SELECT_COMMAND) {
			app.goToStartWorkoutFromExtra();
		} else if (command == backCommand) {
			app.toNewWorkout();
		}
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="getter for selectedType">
	public final int getSelectedType() {
		// Inverse of the constructor's mapping: row + 4 gives the sport code, and the field is
		// overwritten on each call.
		selectedType = workoutTypes.getSelectedIndex() + 5 - 1;
		return selectedType;
	}
	// </editor-fold>
	// </editor-fold>
}
