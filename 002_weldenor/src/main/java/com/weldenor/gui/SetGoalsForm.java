/*
 * Form collecting optional numeric goals for a new workout: distance, time and calories. init
 * builds and appends the three text fields and must be called before getSelectedGoals, which reads
 * them. The distance label carries the unit chosen by WeldeNor.mSystem.
 */
package com.weldenor.gui;

import com.weldenor.data.CurrentWorkoutGoals;
import com.weldenor.data.WorkoutGoal;
import com.weldenor.strings.Labels;
import com.weldenor.util.Units;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * GUI class for defining the goals for the new workout descrubed by TextFieldInputs
 */
public class SetGoalsForm extends Form {
  private TextField tfDistanceGoal;
  private TextField tfTimeGoal;
  private TextField tfCaloriesGoal;
  
  public SetGoalsForm () {
    super (Labels.SET_WORKOUT_GOALS[WeldeNor.language]);
  }
  
  public void init() {
    tfDistanceGoal = new TextField (Labels.DISTANCE_GOAL[WeldeNor.language] + " (" + Units.DISTANCE[WeldeNor.mSystem] + ")", "", 50, TextField.NUMERIC);
    tfTimeGoal = new TextField (Labels.TIME_GOAL[WeldeNor.language] + " (" + Units.TIME + ")", "", 50, TextField.NUMERIC);
    tfCaloriesGoal = new TextField (Labels.CALLORIES_GOAL[WeldeNor.language] + " (" + Units.CALORIES + ")", "", 50, TextField.NUMERIC); 
    
    append (tfDistanceGoal);
    append (tfTimeGoal);
    append (tfCaloriesGoal);      
  }
  
  /**
   * Returns the goal defined for workout
   * @return the currentworkoutgoals
   */
  public CurrentWorkoutGoals getSelectedGoals () {
    // Each non-empty field becomes one WorkoutGoal parsed as an integer, and empty fields are
    // skipped. Entering only 5 for distance and 300 for calories gives two goals and no time goal.
    CurrentWorkoutGoals cwg = new CurrentWorkoutGoals();
    String value;
    
    // goal types: 1 distance, 2 time, 3 calories
    value = tfDistanceGoal.getString();
    if (!value.equals(""))
    	cwg.addGoal(new WorkoutGoal(WorkoutGoal.DISTANCE, Integer.parseInt(value)));
    value = tfTimeGoal.getString();
    if (!value.equals(""))
    	cwg.addGoal(new WorkoutGoal(WorkoutGoal.TIME, Integer.parseInt(value)));
    value = tfCaloriesGoal.getString();
    if (!value.equals(""))
    	cwg.addGoal(new WorkoutGoal(WorkoutGoal.CALORIES, Integer.parseInt(value)));
    
    return cwg;
  }
}
