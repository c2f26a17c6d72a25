package com.weldenor.data;

import java.util.Vector;

/**
 * Workout Goals for current Workout.<br>
 * Managing number and type of goals for one workout.<br>
 * 
 */
public class CurrentWorkoutGoals {
	
	private Vector goals;
	/**
	 * addGoal keeps this in step with the vector. NUMBER_OF_GOALS only sets the initial capacity,
	 * and more goals are accepted.
	 */
	public int size = 0;
	
	//max goals per workout
	public static final int NUMBER_OF_GOALS = 3;
	
	//------------------------------------------------------------
	public CurrentWorkoutGoals() {
		goals = new Vector(CurrentWorkoutGoals.NUMBER_OF_GOALS);
	}
	
	//------------------------------------------------------------
	public void addGoal(WorkoutGoal goal) {
		goals.addElement(goal);
		size++;
	}
	
	public WorkoutGoal getGoal(int i) {
		return (WorkoutGoal)goals.elementAt(i);
	}

}
