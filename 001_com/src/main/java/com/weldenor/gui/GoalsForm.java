/*
 * Form that collects optional workout goals as numeric text and hands them over as an ItemList of
 * IntPair entries. buildFields must run before getGoals, because the fields stay null until then.
 * Field labels come from the static language index, and the distance label also uses the
 * measurement system.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.IntPair;
import unnamed.ItemList;
import unnamed.Strings;
import unnamed.Units;

public final class GoalsForm extends Form {
    private TextField distanceField;
    private TextField calorieField;
    private TextField durationField;

    public GoalsForm() {
        super(Strings.setWorkoutGoals[WeldeNor.language]);
    }

    /**
     * Appends the distance, duration and calorie fields in that order, so they appear on the form
     * in that order.
     */
    public final void buildFields() {
        // Each field allows up to 50 characters.
        this.distanceField = new TextField(new StringBuffer().append(Strings.distanceGoal[WeldeNor.language]).append(" (").append(Units.smallLengthUnits[WeldeNor.mSystem]).append(")").toString(), "", 50, TextField.NUMERIC);
        this.durationField = new TextField(new StringBuffer().append(Strings.timeGoal[WeldeNor.language]).append(" (").append("min").append(")").toString(), "", 50, TextField.NUMERIC);
        this.calorieField = new TextField(new StringBuffer().append(Strings.caloriesGoal[WeldeNor.language]).append(" (").append(" cal").append(")").toString(), "", 50, TextField.NUMERIC);
        append(this.distanceField);
        append(this.durationField);
        append(this.calorieField);
    }

    /**
     * Adds one pair for each non-empty field, keyed 1 for distance, 2 for duration and 3 for
     * calories, in that order. For example, leaving distance empty and entering 30 minutes and 400
     * calories gives (2, 30) then (3, 400). An all-empty form yields an empty list.
     */
    public final ItemList getGoals() {
        ItemList goals = new ItemList();
        String value = this.distanceField.getString();
        if (!value.equals("")) {
            goals.add(new IntPair(1, Integer.parseInt(value)));
        }
        value = this.durationField.getString();
        if (!value.equals("")) {
            goals.add(new IntPair(2, Integer.parseInt(value)));
        }
        value = this.calorieField.getString();
        if (!value.equals("")) {
            goals.add(new IntPair(3, Integer.parseInt(value)));
        }
        return goals;
    }
}
