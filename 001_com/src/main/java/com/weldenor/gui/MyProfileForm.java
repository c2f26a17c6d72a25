package com.weldenor.gui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.Strings;
import unnamed.Units;
import unnamed.UserProfile;

/**
 * This form is used for entering user details (i.e. in My Profile)
 */
public final class MyProfileForm extends Form {

	// <editor-fold defaultstate="collapsed" desc="Instance variables">
	private TextField nameField = new TextField(Strings.nameLabel[WeldeNor.language], "", 50, TextField.ANY);
	/**
	 * Displayed order is name, weight, height, email.
	 */
	private TextField emailField = new TextField(Strings.emailLabel[WeldeNor.language], "", 50, TextField.EMAILADDR);
	private TextField weightField = new TextField(Strings.weightKgLabel[WeldeNor.language], "", 50, TextField.DECIMAL);
	private TextField heightField = new TextField(Strings.heightCmLabel[WeldeNor.language], "", 50, TextField.DECIMAL);
	private UserProfile record;

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Methods">
	// <editor-fold defaultstate="collapsed" desc="Constructor">
	public MyProfileForm(String title) {
		super(title);
		append(nameField);
		append(weightField);
		append(heightField);
		append(emailField);
	}

	// </editor-fold>

	public final void updateLabels() {

		// mSystem 0 labels weight and height in kg and cm, otherwise in lbs and ft. Labels only;
		// values are converted in setRecord and getRecord.
		if (WeldeNor.mSystem == 0) {
			weightField.setLabel(Strings.weightKgLabel[WeldeNor.language]);
			heightField.setLabel(Strings.heightCmLabel[WeldeNor.language]);
		} else {
			weightField.setLabel(Strings.weightLbsLabel[WeldeNor.language]);
			heightField.setLabel(Strings.heightFtLabel[WeldeNor.language]);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="setRecord">
	public final void setRecord(UserProfile rec) {
		record = rec;
		// A null record leaves the fields with whatever they held before.
		if (record != null) {
			nameField.setString(rec.nickname);
			// The stored value is multiplied by the unit factor; getRecord divides by the same
			// factor, so values round-trip.
			weightField.setString(String.valueOf(rec.weight * Units.poundFactors[WeldeNor.mSystem]));
			heightField.setString(String.valueOf(rec.height * Units.feetPerCmFactors[WeldeNor.mSystem]));
			emailField.setString(rec.email);
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="getRecord">
	public final UserProfile getRecord() {
		if (record == null) {
			// Creates a profile when none was set, so this method never returns null.
			record = new UserProfile();
		}
		// complete is true only when all four fields are non-blank after trimming and the two
		// decimal fields hold numbers.
		record.complete = !(nameField.getString().trim().length() == 0 ||		   
							weightField.getString().trim().length() == 0 ||
							heightField.getString().trim().length() == 0 ||
							emailField.getString().trim().length() == 0);
		// A decimal field may hold only a point or a minus sign, which is no number either.
		try {
			Double.parseDouble(weightField.getString());
			Double.parseDouble(heightField.getString());
		} catch (NumberFormatException e) {
			record.complete = false;
		}

		if (!record.complete) {
			// If any field is blank or no number, the other profile values are left unchanged.
			return record;
		}
		record.nickname = nameField.getString();
		double d = Double.parseDouble(weightField.getString()) / Units.poundFactors[WeldeNor.mSystem];
		record.weight = d;
		d = Double.parseDouble(heightField.getString()) / Units.feetPerCmFactors[WeldeNor.mSystem];
		// The cast to short drops the fraction; for example, 180.7 becomes 180.
		record.height = (short) d;
		record.email = emailField.getString();

		return record;
	}
	// </editor-fold>
	// </editor-fold>
}
