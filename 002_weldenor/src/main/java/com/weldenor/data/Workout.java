/*
 * Records one workout, with distance, time, speeds, calories and MyLocation points in coordinates,
 * kept in base units and converted for display by the current WeldeNor.mSystem. addDistance,
 * setCurSpeed and calculateCalories build up the values while the workout runs. save stamps the
 * date, stores the workout and the best records through WeldeNor.da, and adds to TotalUsage only
 * what earlier saves of this object did not count. update, delete and send work on an already
 * built workout, and send uploads it as XML made by XMLCreator.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;
import com.weldenor.persistance.XMLCreator;
import com.weldenor.util.Units;
import com.weldenor.util.Utility;
import com.weldenor.web.HTTPRequest;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public class Workout 
{
	public int id;
	public long date;
	public double distance = 0; 
	public int totalTime = 0;
	public int displayTime;
	public double calories = 0;
	public double maxSpeed = 0;
	public boolean sended;
	public byte[] mapImage;
	public double curSpeed;
	public int workoutType;
	public int recordType;
	public String email;
	
	public Vector coordinates;
	/**
	 * Only the two-argument constructor sets this rate; the other constructors leave it 0, so
	 * calculateCalories then gives 0.
	 */
	private double calorieFactor;
	public boolean updatingRecords;
	public double proSaved;
	
	public boolean isSaved = false;
	
	public int prevSize;
	public int ofset1;
	public int ofset2;
	public int ofset3;
	
	public int savedTimes;
	
	public static final int BEST_DISTANCE = 1;
	public static final int BEST_TIME = 2;
	public static final int BEST_CALLORIES = 3;
	
	/**
	 * Totals already added to TotalUsage by earlier saves of this object.
	 */
	private double countedDistance = 0;
	private int countedTime = 0;
	private double countedCalories = 0;
	

	public Workout()
	{
		isSaved = false;	
		coordinates = new Vector();
	}
	
	/**
	 * Leaves coordinates null, so initVector must run before points are added or read.
	 */
	public Workout(boolean dumy)
	{
		isSaved = false;		
	}
	
	public void initVector(int maxPoints)
	{
		coordinates = new Vector(maxPoints);
	}
	
	/**
	 * calorieFactor is weight times a factor picked by type 1 to 4; any other type leaves it at 0,
	 * so calculateCalories gives 0. For example, type 4 with weight 70 gives calorieFactor = 0.7.
	 */
	public Workout(int type, double weight)
	{
		coordinates = new Vector();
		calorieFactor = 0;
		if (type == Activity.RUNNING) calorieFactor = Units.RUNNING * weight;
		if (type == Activity.CYCLING) calorieFactor = Units.CYCLING * weight;
		if (type == Activity.BLADEING) calorieFactor = Units.BLADING * weight;
		if (type == Activity.WALKING) calorieFactor = Units.TREKKING * weight;
		
		isSaved = false;		
		prevSize = 0;
		ofset1 = 0;
		ofset2 = 0;
		ofset3 = 0;
		
		savedTimes = 3;
	}
	
	public double getMaxSpeed()
	{
		return maxSpeed * Units.KM_TO_MILES[WeldeNor.mSystem];
	}
	
	public double getCurSpeed()
	{			
		return curSpeed * Units.KM_TO_MILES[WeldeNor.mSystem];
	}
	
	public void setCurSpeed(double speed)
	{
		// maxSpeed keeps the highest speed ever passed in, in the same base unit as curSpeed.
		if (speed > maxSpeed)
			maxSpeed = speed;
						
		curSpeed = speed;
	}
	
	public String getDateString()
	{
		Date d = new Date(date);
		return Utility.formatDate(d.toString());
	}
	
	//vrakja vremeto kako string formatirano
	public String getDateTimeString()
	{					
		Date d = new Date(date);
		return Utility.getTimeString(d.toString());
	}	

	public double getDistance()
	{
		return distance * Units.METER_TO_YARD[WeldeNor.mSystem];
	}
	
	public String getDistanceString()
	{		
		double dist = getDistance();
				
		// Same split as TotalUsage: under 10000 in the small unit, otherwise divided by 1000 for
		// system 0 or 1760 for any other.
		if (dist < 10000)
			return String.valueOf(Utility.round(dist)) + Units.DISTANCE[WeldeNor.mSystem];				
		else
		{
			if (WeldeNor.mSystem == 0)
				dist /= 1000;
			else
				dist/=1760;
		}
		return String.valueOf(Utility.round(dist)) + Units.DISTANCE_KM[WeldeNor.mSystem];
	}
		
	public double getAvgSpeed()
	{
		// Distance per second of totalTime, scaled by MS_KM_RATIO and the system factor; zero time
		// returns 0 instead of dividing by zero.
		if (totalTime != 0)
			return distance / totalTime * Units.MS_KM_RATIO * Units.KM_TO_MILES[WeldeNor.mSystem];
		else return 0;
	}
	
	public double getAvgSpeedKM()
	{
		if (totalTime != 0)
			return distance / totalTime * Units.MS_KM_RATIO;
		else return 0;
	}
	
	public double getAvgSpeedKMH()
	{
		if (totalTime != 0)
			return (distance / totalTime) * Units.MS_KM_RATIO;
		else return 0;
	}

	
	public String getAvgSpeedString()
	{
		return String.valueOf(Utility.round(getAvgSpeed())) + Units.SPEED[WeldeNor.mSystem];
	}
		
	public String getTimeString()
	{
		return Utility.formatTime(totalTime);
	}
	
	public String getDisplayTimeString()
	{
		return Utility.formatTime(displayTime);		
	}
	
	public int getTimeMinutes()
	{
		return totalTime/60;
	}
	
	//sekojns go smesteva proeaenoto rastojnie
	public void addDistance(float dist)
	{
		distance += dist;
	}
	
	//presmetuva colku kalorii se izgorile vo izminatoto vreme
	public void calculateCalories()
	{
		// Rate times average speed times minutes: calorieFactor 0.7, average 10 and totalTime 1800
		// s give 0.7 * 10 * 30 = 210.
		calories = calorieFactor * getAvgSpeedKMH() * (totalTime/60.0);
	}
	
	public String getCaloriesString()
	{
		return String.valueOf(Utility.round(calories)) + Units.CALORIES;
	}
	
	public String getCurSpeedString()
	{
		return String.valueOf(Utility.round(getCurSpeed())) + Units.SPEED[WeldeNor.mSystem];
	}
	
	public String getMaxSpeedString()
	{
		return String.valueOf(Utility.round(getMaxSpeed())) + Units.SPEED[WeldeNor.mSystem];
	}
	
	public MyLocation getLocDataAt(int index)
	{		
		return (MyLocation) coordinates.elementAt(index);
	}

	public String getWorkoutTypeString()
	{
		// workoutType counts from 1, while the TYPE row is indexed from 0.
		return Activity.TYPE[WeldeNor.language][workoutType-1];
	}
	
	public int save ()
	{
		int workoutID = -1;
		
		// The date is stamped at every save, so it holds the time of the last save, not of the
		// start.
		date = System.currentTimeMillis();
		try
		{
			// updatingRecords marks which of the two storage steps is running: false while the
			// workout is stored, true while the best workouts are updated.
			updatingRecords = false;
				
			workoutID = id = WeldeNor.da.saveWorkout(this);
			
			updatingRecords = true;
			
			WeldeNor.da.updateBestWorkouts(this);
			// Only what was added since the previous save goes into the totals; the counted fields
			// hold what was already counted. Saving at 3000 m and then at 5000 m adds 3000 and
			// then 2000.
			TotalUsage.update(distance - countedDistance, totalTime - countedTime, calories - countedCalories);
			
			// These run only when both storage calls succeed; after a failure the next save adds
			// the whole uncounted amount.
			countedDistance = distance;
			countedTime = totalTime;
			countedCalories = calories;
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		} 
		catch (IOException ex)
		{		
			ex.printStackTrace();
		}					
		
		return workoutID;
	}

	public int saveProgress()
	{
		// Percent done of the storage step, for example progress 30 of total 120 gives 25.
		return (int) ( WeldeNor.da.progress*1.0 / WeldeNor.da.total *1.0 * 100);
	}
	
	public int createXmlProgress()
	{
		return (int) ( XMLCreator.progress*1.0 / XMLCreator.total *1.0 * 100);
	}
		
	public void update()
	{
		try 
		{
			WeldeNor.da.updateWorkout(this);						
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
	
	
	public static void delete(int id)
	{
		try 
		{
			WeldeNor.da.deleteWorkout(id);
		}
		catch (RecordStoreException ex)
		{
			ex.printStackTrace();
		}							
	}
	
	public void load(Workout workout)
	{
		// Copies only the summary fields; coordinates, type, id and the rest keep their own
		// values.
		date = workout.date ;		
		totalTime = workout.totalTime ;
		distance = workout.distance;
		maxSpeed = workout.maxSpeed;
		calories = workout.calories;
	}	
	
	public boolean send() throws IOException {
		// Builds the workout XML and posts its bytes to UPLOAD_URL; I/O errors reach the caller
		// instead of being printed.
		HTTPRequest request = new HTTPRequest(HTTPRequest.UPLOAD_URL);
		
		String xmlData = XMLCreator.workoutDataXML(this);
		
		return request.postWorkoutXML(xmlData.getBytes());
	}	
}
