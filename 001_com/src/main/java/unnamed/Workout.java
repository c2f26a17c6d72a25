package unnamed;

import com.weldenor.gui.WeldeNor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One workout: its summary fields and its GPS track (parts, a Vector of GeoPoint).
 * Distance is in metres, duration in seconds, peak speed in km/h.
 */
public final class Workout {
	/**
	 * storedPoints counts the points already written to the run's location store; bestDistancePoints,
	 * bestDurationPoints and bestCaloriesPoints count those written for best places 1, 2 and 3.
	 */
	public int recordId, level, workType, duration, storedPoints, bestDistancePoints, bestDurationPoints, bestCaloriesPoints, stopwatchSeconds;
	public long startTime;
	/** currentSpeed is in km/h, like peakSpeed. */
	public double distance, peakSpeed, calories, currentSpeed;
	public boolean uploaded, saved;
	public Vector parts;
	public byte[] rawData;
	public String userId;

	/** Calories per (km/h × minute), from the weight and the workout type. */
	private double factor;
	/** Distance, duration and calories already added to the totals in "STS". */
	private double savedDistance, savedCalories;
	private int savedDuration;

	public Workout() {
		parts = new Vector();
	}

	public Workout(byte unused) {
		parts = new Vector();
	}

	public Workout(int type, double weight) {
		parts = new Vector();
		workType = type;
		startTime = System.currentTimeMillis();
		if (type == 1) factor = 0.01713324 * weight;
		if (type == 2) factor = 0.00653064 * weight;
		if (type == 3) factor = 0.008018356 * weight;
		if (type == 4) factor = 0.01 * weight;
	}

	public final GeoPoint getPart(int i) {
		return (GeoPoint) parts.elementAt(i);
	}

	public final double getDistance() {
		return distance * Units.yardFactors[WeldeNor.mSystem];
	}

	public final String getDistanceText() {
		double d = getDistance();
		if (d < 10000) {
			return FormatUtil.round2(d) + Units.smallLengthUnits[WeldeNor.mSystem];
		}
		d = WeldeNor.mSystem == 0 ? d / 1000 : d / 1760;
		return FormatUtil.round2(d) + Units.distanceUnits[WeldeNor.mSystem];
	}

	/** The current speed in km/h or mph. */
	public final double getCurrentSpeed() {
		return currentSpeed * Units.milesFactors[WeldeNor.mSystem];
	}

	public final double getAvgSpeed() {
		return duration != 0 ? distance / duration * 3.6 * Units.milesFactors[WeldeNor.mSystem] : 0;
	}

	public final String getAvgSpeedText() {
		return FormatUtil.round2(getAvgSpeed()) + Units.speedUnits[WeldeNor.mSystem];
	}

	public final String getCaloriesText() {
		return FormatUtil.round2(calories) + " cal";
	}

	public final String getDurationText() {
		return FormatUtil.formatDuration(duration);
	}

	/** The stop-watch seconds as hh:mm:ss (digits and ':' only). */
	public final String getStopwatchText() {
		return FormatUtil.formatDuration(stopwatchSeconds);
	}

	public final String getStartDate() {
		return FormatUtil.formatDate(new Date(startTime).toString());
	}

	public final void updateCalories() {
		calories = duration != 0 ? factor * (distance / duration * 3.6) * duration / 60.0 : 0;
	}

	/**
	 * Saves the run and its best places, then adds what grew since the previous save to the
	 * totals in "STS" (one record: double distance, int seconds, double calories).
	 */
	public final synchronized void saveToStore() {
		RunStore.getInstance().saveRun(this);
		RunStore.getInstance().saveBestRuns(this);
		double d = distance, c = calories;
		int s = duration;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			rs = RecordStore.openRecordStore("STS", true);
			rs.setMode(RecordStore.AUTHMODE_ANY, false);
			re = rs.enumerateRecords(null, null, false);
			int recId = -1;
			double totalDistance = 0, totalCalories = 0;
			int totalSeconds = 0;
			if (re.hasNextElement()) {
				recId = re.nextRecordId();
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recId)));
				totalDistance = din.readDouble();
				totalSeconds = din.readInt();
				totalCalories = din.readDouble();
			}
			ByteArrayOutputStream bot = new ByteArrayOutputStream();
			DataOutputStream bout = new DataOutputStream(bot);
			bout.writeDouble(totalDistance + d - savedDistance);
			bout.writeInt(totalSeconds + s - savedDuration);
			bout.writeDouble(totalCalories + c - savedCalories);
			bout.flush();
			byte[] data = bot.toByteArray();
			if (recId == -1) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(recId, data, 0, data.length);
			}
			savedDistance = d;
			savedDuration = s;
			savedCalories = c;
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
		}
	}
}
