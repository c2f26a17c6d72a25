/*
 * A form for choosing the measurement system and the language. initControls must run before
 * loadSettings or saveSettings, since both use the choice groups it creates. saveSettings writes
 * the chosen indices to Settings and to WeldeNor's static fields. It rebuilds the Save and Back
 * commands when the language changed, then saves the settings.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import unnamed.Settings;
import unnamed.Strings;

public final class SettingsForm extends Form
{
    private ChoiceGroup systemChoice;
    private ChoiceGroup languageChoice;
    private WeldeNor weldeNor;
    
    public SettingsForm(final String title, final WeldeNor weldeNor) {
        super(title);
        this.weldeNor = weldeNor;
    }
    
    public final void initControls() {
        // Labels use the language current when this runs; saveSettings does not rebuild the choice
        // groups.
        this.systemChoice = new ChoiceGroup(Strings.measurementSystem[WeldeNor.language], Choice.EXCLUSIVE);
        // Metric goes in first, so index 0 is metric and 1 imperial, the indices saveSettings
        // stores.
        this.systemChoice.append(Strings.metric[WeldeNor.language], null);
        this.systemChoice.append(Strings.imperial[WeldeNor.language], null);
        this.append(this.systemChoice);
        this.languageChoice = new ChoiceGroup(Strings.language[WeldeNor.language], Choice.EXCLUSIVE);
        // Languages are listed in Strings.languageNames order, so the selected index is the
        // language index.
        for (int i = 0; i < Strings.languageNames.length; ++i) {
            this.languageChoice.append(Strings.languageNames[i], null);
        }
        this.append(this.languageChoice);
    }
    
    public final void saveSettings() {
        final int selectedSystem = this.systemChoice.getSelectedIndex();
        final int selectedLanguage = this.languageChoice.getSelectedIndex();
        // The raw selected index is stored; an empty selection would give -1.
        Settings.setMeasurementSystem(selectedSystem);
        WeldeNor.mSystem = selectedSystem;
        WeldeNor.language = selectedLanguage;
        // Rebuild the commands so their labels follow the newly chosen language
        if (selectedLanguage != Settings.getLanguage()) {
            this.removeCommand(this.weldeNor.cmdSave);
            this.removeCommand(this.weldeNor.cmdBack);
            this.weldeNor.changeLanguage();
            this.addCommand(this.weldeNor.initBackCommand());
            this.addCommand(this.weldeNor.initSaveCommand());
        }
        // Stored only after the comparison above, which depends on Settings.getLanguage still
        // returning the old language.
        Settings.setLanguage(selectedLanguage);
        // Persists both changes in one save after the Settings fields are updated.
        WeldeNor.settings.save();
    }
    
    public final void loadSettings() {
        // Needs initControls first; a stored index outside a group's range makes setSelectedIndex
        // throw IndexOutOfBoundsException.
        this.systemChoice.setSelectedIndex(Settings.getMeasurementSystem(), true);
        this.languageChoice.setSelectedIndex(Settings.getLanguage(), true);
    }
}
