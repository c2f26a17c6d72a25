/*
 * Holds running totals of distance, time and calories and keeps them in storage through
 * WeldeNor.da. update reads the stored totals with load, adds the given increments and writes the
 * sum back. The getters convert distance for the current WeldeNor.mSystem and append unit labels
 * from Units, while time and calories are only formatted.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;
import com.weldenor.util.Units;
import com.weldenor.util.Utility;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * Running totals across all saved workouts. Distance is kept unscaled and converted only when
 * read, using the factor for the current WeldeNor.mSystem.
 */
public class TotalUsage 
{
	public double totalDistance;
	public int totalTime;
	public double totalCallories;	
	
	public TotalUsage()
	{
		this.totalDistance = 0; 
		this.totalTime = 0;
		this.totalCallories = 0;
	}
	
	public TotalUsage(double distance, int time, double callories)
	{
		totalDistance = distance;
		totalTime = time;		
		totalCallories = callories;
	}
	
	public double getTotalDistance()
	{
		return totalDistance * Units.METER_TO_YARD[WeldeNor.mSystem];
	}
	
	public String getTotalDistanceString()
	{		
		double dist = getTotalDistance();
				
		// Values below 10000 are shown in the small unit; from 10000 up they are divided into the
		// large one, by 1000 for system 0 and 1760 for any other, so 12000 in system 0 becomes 12
		// with the DISTANCE_KM label.
		if (dist < 10000)
			return String.valueOf(Utility.round(dist)) + Units.DISTANCE[WeldeNor.mSystem];				
		else
		{
			if (WeldeNor.mSystem == 0)
				dist /= 1000;
			else
				dist /= 1760;
		}
		
		return String.valueOf(Utility.round(dist)) + Units.DISTANCE_KM[WeldeNor.mSystem];
	}	
	
	public String getTotalTimeString()
	{
		return Utility.formatTime(totalTime);
	}
	
	public String getTotalCalloriesString()
	{
		return String.valueOf(Utility.round(totalCallories)) + Units.CALORIES;
	}
	
	public static void update(double dist, int time, double callories)
	{
		TotalUsage tu = load();
		// When the totals can't be read, load returns null and the increments are dropped without
		// writing anything.
		if (tu == null)
			return;
		try
		{
			tu.totalDistance += dist;
			tu.totalTime += time;			
			tu.totalCallories += callories;
			
			WeldeNor.da.updateTotalUsage(tu);				
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}
	}
	
	public static TotalUsage load()
	{
		TotalUsage tu = null;
		try
		{			
			tu = WeldeNor.da.getTotalUsage();
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}
		
		return tu;
	}
}
