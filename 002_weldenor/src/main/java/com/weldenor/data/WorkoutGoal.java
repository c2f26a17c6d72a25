/*
 * Pairs a goal kind, given by the DISTANCE, TIME or CALORIES constants, with a target value,
 * starting unaccomplished.
 */
package com.weldenor.data;

public class WorkoutGoal 
{
	public int goalType;
	public int goalValue;
	public boolean acomplished;
	public static final int DISTANCE = 1;
	public static final int TIME = 2;
	public static final int CALORIES = 3;
	
	public WorkoutGoal(int goalType, int goalValue)
	{
		this.goalType = goalType;
		this.goalValue = goalValue;		
		acomplished = false;
	}
}
