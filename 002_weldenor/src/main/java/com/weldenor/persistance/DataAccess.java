/*
 * Persists running workouts, their GPS points and map images, per-type best records, the user
 * profile, lifetime totals, the last chosen workout type and key/value settings in the MIDP record
 * management system, each kind in its own named record store. Each storage method opens the store
 * it needs, encodes or decodes fields in a fixed order through DataOutputStream or
 * DataInputStream, and closes it in a finally block. A workout spans three stores: one record in
 * the shared workout store, whose record id becomes the workout id, plus a locations store and a
 * maps store named by appending that id. Saving is incremental: saveWorkout and updateBestWorkouts
 * append only the points past offsets kept on the Workout, and they update the progress and total
 * fields as they go. Readers must decode fields in exactly the order the writers encode them.
 */
package com.weldenor.persistance;

import com.weldenor.data.MyLocation;
import com.weldenor.data.Settings;
import com.weldenor.data.TotalUsage;
import com.weldenor.data.UserInfo;
import com.weldenor.data.Workout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 
 * Class DataAccess is working with the record store system of the phone
 */
public class DataAccess {

	// All datas are stored to different record stores for all workouts
	private static final String WORKOUT_STORE = "RunningDataStore"; // workout
	/**
	 * Used as a prefix: the workout id is appended, so workout 7's points live in
	 * "LocationsData7", one store per workout.
	 */
	private static final String LOCATIONS_STORE = "LocationsData"; // coordinates
	/**
	 * Prefix for per-workout map stores, named with the workout id like the locations store;
	 * addMapImage keeps at most one record in each.
	 */
	private static final String MAPS_STORE = "MapsData"; // maps
	/**
	 * Best-map stores append the workout type and then the workout id, so type 2 and id 7 give
	 * "BestMapsData27".
	 */
	private static final String BEST_MAPS_STORE = "BestMapsData"; // best maps
	/**
	 * Holds one record with a single int, written by saveLastWorkoutType and read back by
	 * getLastWorkoutType.
	 */
	private static final String WORKOUT_TYPE_STORE = "WorkoutType"; // last workout type
	// storage for best workouts
	private static final String BEST_LOCATIONS_STORE = "BestLocationsData"; // best coordinates
	/**
	 * Best stores append the workout type. The best locations store also appends the slot, and the
	 * best maps store the workout id.
	 */
	private static final String BEST_WORKOUTS_STORE = "BWS"; // best workout
	/**
	 * Holds one record: total distance (double), total time (int) and total calories (double), 20
	 * bytes in all.
	 */
	private static final String SP_TOTAL_USAGE = "STS"; // total time, total distance etc.
	// Store to save user
	private static final String USER_STORE_NAME = "UserData";
	/**
	 * Record stores are found by name, so changing this string would leave settings already saved
	 * under the old name unread.
	 */
	private static final String SETTINGS_STORE_NAME = "Settins"; 

	/**
	 * Count of location records written so far by the current saveWorkout or insertRecordLocations
	 * call; both reset it to 0 before their loop, and it is readable from outside the class
	 * alongside total.
	 */
	public int progress;
	/**
	 * Set to the full coordinate count before each write loop; because the loops start at an
	 * offset, progress can end below total, e.g. 30 of 130 when 100 points were already saved.
	 */
	public int total;

	/**
	 * The most runs kept in WORKOUT_STORE. saveWorkout deletes the oldest when this many exist and
	 * a new run is added.
	 */
	private static final int MAX_RUNS = 30;

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static DataAccess daInstance;

	/**
	 * Private, so instances come only through getInstance.
	 */
	private DataAccess() {
	}

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static DataAccess getInstance() {
		if (daInstance == null) {
			daInstance = new DataAccess();
		}
		return daInstance;
	}

	/**
	 * saveWorkout method saves workout to the record store
	 * 
	 * @param workoutData
	 * @return workout id
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public int saveWorkout(Workout workoutData) throws RecordStoreException, IOException {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			// Opened with create set to true, so the first save also creates the store.
			rs = RecordStore.openRecordStore(WORKOUT_STORE, true);
			// Ordered by WorkoutComparatorFirst; the first id it yields is the one deleted below
			// when the limit is reached.
			re = rs.enumerateRecords(null, new WorkoutComparatorFirst(), false);
			// delete oldest run if there is MAX_RUNS runs in the application
			if (!workoutData.isSaved && re.numRecords() == MAX_RUNS) {
				// Only a new workout (isSaved false) triggers this, and only at exactly MAX_RUNS
				// records; re-saving a workout never deletes one. Example: 30 runs stored and a
				// new run arrives, so one is deleted here and addRecord below brings the count
				// back to 30.
				int runID = re.nextRecordId();
				rs.deleteRecord(runID);
				try {
					// The deleted run's locations and map stores are dropped with it; a missing
					// store raises RecordStoreNotFoundException, which the empty catch swallows so
					// the save carries on.
					RecordStore.deleteRecordStore(LOCATIONS_STORE + String.valueOf(runID));
					RecordStore.deleteRecordStore(MAPS_STORE + String.valueOf(runID));
				} catch (RecordStoreNotFoundException rre) {}
			}
			// saving main data
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// Main record layout shared with updateWorkout and every reader: int type, long date,
			// double distance, int totalTime, double maxSpeed, double calories, boolean sended, 41
			// bytes.
			dos.writeInt(workoutData.workoutType);
			dos.writeLong(workoutData.date);
			dos.writeDouble(workoutData.distance);
			dos.writeInt(workoutData.totalTime);
			dos.writeDouble(workoutData.maxSpeed);
			dos.writeDouble(workoutData.calories);
			dos.writeBoolean(workoutData.sended);
			dos.flush();

			byte[] newrecord = baos.toByteArray();

			if (!workoutData.isSaved) {
				// The id returned by addRecord becomes the workout id and the suffix of its
				// locations and map store names, so it has to be set before those stores are
				// opened below.
				workoutData.id = rs.addRecord(newrecord, 0, newrecord.length);
				workoutData.isSaved = true;
			} else {
				// Later saves overwrite the main record in place under the same id.
				rs.setRecord(workoutData.id, newrecord, 0, newrecord.length);
			}

			// saving locations
			rs.closeRecordStore();
			// The workout store was closed just above before rs is reassigned, so the finally
			// block only has this locations store left to close.
			rs = RecordStore.openRecordStore(LOCATIONS_STORE + String.valueOf(workoutData.id), true);
			int size = workoutData.coordinates.size();
			progress = 0;
			total = size;

			// Starts at prevSize so each call writes only points added since the previous save;
			// with prevSize 100 and size 130, indexes 100 to 129 are added.
			for (int i = workoutData.prevSize; i < size; i++) {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				MyLocation ld = workoutData.getLocDataAt(i);
				// Location record layout, 31 bytes: long timestamp, double latitude, double
				// longitude, float altitude, short part, boolean isCheckpoint; LocationsComparator
				// depends on the timestamp coming first.
				dos.writeLong(ld.timestamp);
				dos.writeDouble(ld.latitude);
				dos.writeDouble(ld.longitude);
				dos.writeFloat(ld.altitude);
				dos.writeShort(ld.part);
				dos.writeBoolean(ld.isCheckpoint);
				dos.flush();

				byte[] record = baos.toByteArray();
				rs.addRecord(record, 0, record.length);
				progress++;
			}
			// Advanced only after the loop completes, so a call that throws midway leaves prevSize
			// at its old value.
			workoutData.prevSize = size;
		} finally {
			if (re != null) {
				// An enumeration holds resources until destroyed, so it is released before the
				// store is closed.
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return workoutData.id;
	}
	
	/**
	 * updateWorkout update the main part of the workout
	 * 
	 * @param workoutData
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public void updateWorkout(Workout workoutData) throws RecordStoreException, IOException {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_STORE, true);
			// Unordered enumeration used only to look for a record whose id matches.
			re = rs.enumerateRecords(null, null, false);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(workoutData.workoutType);
			dos.writeLong(workoutData.date);
			dos.writeDouble(workoutData.distance);
			dos.writeInt(workoutData.totalTime);
			dos.writeDouble(workoutData.maxSpeed);
			dos.writeDouble(workoutData.calories);
			dos.writeBoolean(workoutData.sended);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// Rewrites only the record whose id equals workoutData.id; when none matches, nothing
			// is written and no error is raised.
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				if (id == workoutData.id) {
					rs.setRecord(id, newrecord, 0, newrecord.length);
					break;
				}
			}
		} catch (RecordStoreException ex) {
			// Store errors are printed, not rethrown, although closing the store in the finally
			// block can still throw.
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * getWorkoutsList method gets all the workouts to a vector
	 * 
	 * @return Vector by the workouts
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public Vector getWorkoutsList() throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		ByteArrayInputStream bais;
		DataInputStream din;
		Workout workoutData = null;
		Vector results = null;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_STORE, true);
			// Ordered by WorkoutComparator, which sorts on the long it reads after skipping a UTF
			// string and an int.
			re = rs.enumerateRecords(null, new WorkoutComparator(), false);
			// The Vector is created only when a record exists, so an empty store returns null
			// instead of an empty Vector.
			if (re.hasNextElement()) {
				results = new Vector();
			}
			while (re.hasNextElement()) {
				int recordid = re.nextRecordId();
				bais = new ByteArrayInputStream(rs.getRecord(recordid));
				din = new DataInputStream(bais);
				workoutData = new Workout();
				// The record id is the workout id; it is not stored inside the record itself.
				workoutData.id = recordid;
				workoutData.workoutType = din.readInt();
				workoutData.date = din.readLong();
				workoutData.distance = din.readDouble();
				workoutData.totalTime = din.readInt();
				workoutData.maxSpeed = din.readDouble();
				workoutData.calories = din.readDouble();
				workoutData.sended = din.readBoolean();
				results.addElement(workoutData);
			}
		} catch (RecordStoreException ex) {
			// On a store error the records decoded so far are returned, or null if none were.
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			rs.closeRecordStore();
		}
		return results;
	}

	/**
	 * getBestWorkoutsList method gets the best workouts of a workout type to a vector
	 * 
	 * @param workoutType
	 * @return Vector by the best workouts
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public Vector getBestWorkoutsList(int workoutType) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		ByteArrayInputStream bais;
		DataInputStream din;
		Workout workoutData = null;
		Vector results = null;
		try {
			// One best store per workout type, e.g. type 2 opens "BWS2".
			rs = RecordStore.openRecordStore(BEST_WORKOUTS_STORE + String.valueOf(workoutType), true);
			re = rs.enumerateRecords(null, new WorkoutComparator(), false);
			if (re.hasNextElement()) {
				results = new Vector();
			}
			while (re.hasNextElement()) {
				int recordid = re.nextRecordId();
				bais = new ByteArrayInputStream(rs.getRecord(recordid));
				din = new DataInputStream(bais);
				workoutData = new Workout();
				// In best stores the record id is the slot and goes into recordType, while the
				// workout id comes from the record's first int.
				workoutData.recordType = recordid;
				// Best record layout is the main layout with the workout id in front, 45 bytes.
				workoutData.id = din.readInt();
				workoutData.workoutType = din.readInt();
				workoutData.date = din.readLong();
				workoutData.distance = din.readDouble();
				workoutData.totalTime = din.readInt();
				workoutData.maxSpeed = din.readDouble();
				workoutData.calories = din.readDouble();
				workoutData.sended = din.readBoolean();
				results.addElement(workoutData);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			rs.closeRecordStore();
		}
		return results;
	}

	/**
	 * getWorkout method get workout with specific id from the record store
	 * 
	 * @param workoutID
	 * @return Workout object if found
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public Workout getWorkout(int workoutID) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		ByteArrayInputStream bais;
		DataInputStream din;
		Workout workoutData = null;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_STORE, true);
			// workoutID is used directly as the record id; an absent id makes getRecord throw, and
			// with no catch here the exception reaches the caller.
			bais = new ByteArrayInputStream(rs.getRecord(workoutID));
			din = new DataInputStream(bais);
			workoutData = new Workout(false);
			workoutData.id = workoutID;
			workoutData.workoutType = din.readInt();
			workoutData.date = din.readLong();
			workoutData.distance = din.readDouble();
			workoutData.totalTime = din.readInt();
			workoutData.maxSpeed = din.readDouble();
			workoutData.calories = din.readDouble();
			workoutData.sended = din.readBoolean();
			// read locations back!
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore(LOCATIONS_STORE + String.valueOf(workoutID), true);
			// Points are read back sorted by their leading timestamp, not by insertion order.
			re = rs.enumerateRecords(null, new LocationsComparator(), false);
			// Called with the stored point count before the loop adds each decoded point to
			// coordinates.
			workoutData.initVector(re.numRecords());
			int i = 0;
			while (re.hasNextElement()) {
				i++;
				bais = new ByteArrayInputStream(re.nextRecord());
				din = new DataInputStream(bais);
				MyLocation ld = new MyLocation();
				ld.timestamp = din.readLong();
				ld.latitude = din.readDouble();
				ld.longitude = din.readDouble();
				ld.altitude = din.readFloat();
				ld.part = din.readShort();
				ld.isCheckpoint = din.readBoolean();
				workoutData.coordinates.addElement(ld);
			}
			// load map data...
			rs.closeRecordStore();
			// Because of create set to true, a workout that never had a map gets an empty maps
			// store created here.
			rs = RecordStore.openRecordStore(MAPS_STORE + String.valueOf(workoutID), true);
			re = rs.enumerateRecords(null, null, false);
			// Every record is read and the last one wins; addMapImage keeps only one, and with
			// none mapImage stays as the Workout had it.
			while (re.hasNextElement()) {
				workoutData.mapImage = re.nextRecord();
			}
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}

		return workoutData;
	}

	/**
	 * getBestWorkout gets the best workout by the workoutType
	 * 
	 * @param recordType
	 * @param workoutType
	 * @return Workout
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public Workout getBestWorkout(int recordType, int workoutType) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		ByteArrayInputStream bais;
		DataInputStream din;
		Workout workoutData = null;
		try {
			rs = RecordStore.openRecordStore(BEST_WORKOUTS_STORE + String.valueOf(workoutType), true);
			// recordType is the slot's record id inside this type's best store.
			bais = new ByteArrayInputStream(rs.getRecord(recordType));
			din = new DataInputStream(bais);
			workoutData = new Workout();
			workoutData.recordType = recordType;
			workoutData.id = din.readInt();
			workoutData.workoutType = din.readInt();
			workoutData.date = din.readLong();
			workoutData.distance = din.readDouble();
			workoutData.totalTime = din.readInt();
			workoutData.maxSpeed = din.readDouble();
			workoutData.calories = din.readDouble();
			workoutData.sended = din.readBoolean();
			// read locations back!
			rs.closeRecordStore();
			// A slot's points are kept per type and slot, so type 2 slot 3 reads
			// "BestLocationsData23", while the map below is keyed by the workout id instead.
			rs = RecordStore.openRecordStore(BEST_LOCATIONS_STORE + String.valueOf(workoutType) + String.valueOf(recordType), true);
			re = rs.enumerateRecords(null, new LocationsComparator(), false);
			
			while (re.hasNextElement()) {
				// Fetched by id rather than nextRecord, in the same timestamp order.
				int recordid = re.nextRecordId();
				bais = new ByteArrayInputStream(rs.getRecord(recordid));
				din = new DataInputStream(bais);
				MyLocation ld = new MyLocation();
				ld.timestamp = din.readLong();
				ld.latitude = din.readDouble();
				ld.longitude = din.readDouble();
				ld.altitude = din.readFloat();
				ld.part = din.readShort();
				ld.isCheckpoint = din.readBoolean();
				workoutData.coordinates.addElement(ld);
			}

			// Closed before rs is reassigned so the finally block only has the map store to close.
			if (rs != null) {
				rs.closeRecordStore();
			}
			// load map data...
			rs = RecordStore.openRecordStore(BEST_MAPS_STORE + String.valueOf(workoutType) + String.valueOf(workoutData.id), true);
			re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				workoutData.mapImage = re.nextRecord();
			}
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return workoutData;
	}

	/**
	 * addMapImage method saves map image to the record store
	 * 
	 * @param workout
	 * @param best boolean
	 * @return always -1
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public int addMapImage(Workout workout, boolean best) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		int id = -1;
		try {
			if (best) {
				// best picks the best-maps store keyed by type and workout id; otherwise the
				// per-workout maps store is used, matching getMapImageData.
				rs = RecordStore.openRecordStore(BEST_MAPS_STORE + String.valueOf(workout.workoutType) + String.valueOf(workout.id), true);
			} else {
				rs = RecordStore.openRecordStore(MAPS_STORE + String.valueOf(workout.id), true);
			}
			re = rs.enumerateRecords(null, null, false);
			// delete all previous records because there can be only one map
			while (re.hasNextElement()) {
				// Existing records are deleted first so the store ends with a single image record.
				int rid = re.nextRecordId();
				rs.deleteRecord(rid);
			}
			// mapImage must be non-null, since its length is read here.
			rs.addRecord(workout.mapImage, 0, workout.mapImage.length);
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return id;
	}

	/**
	 * getMapImageData method gets map image from the record store
	 * 
	 * @param workout
	 * @param best boolean
	 * @return an array of byte by the map image
	 * @throws RecordStoreException
	 */
	public byte[] getMapImageData(Workout workout, boolean best) throws RecordStoreException {
		byte[] imgData = null;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			if (best) {
				rs = RecordStore.openRecordStore(BEST_MAPS_STORE + String.valueOf(workout.workoutType) + String.valueOf(workout.id), true);
			} else {
				rs = RecordStore.openRecordStore(MAPS_STORE + String.valueOf(workout.id), true);
			}
			re = rs.enumerateRecords(null, null, false);
			// Only the first record is read; an empty store returns null.
			if (re.hasNextElement()) {
				imgData = re.nextRecord();
			} else {
				return null;
			}
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			// Store errors give null instead of an exception; the finally block still runs and
			// closes the store.
			return null;
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return imgData;
	}

	/**
	 * updateBestWorkouts method updates the best workouts into the record store
	 * 
	 * @param workoutData
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public void updateBestWorkouts(Workout workoutData) throws RecordStoreException, IOException {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			// Best store for this workout's type, holding one record per slot: distance, time and
			// calories.
			rs = RecordStore.openRecordStore(BEST_WORKOUTS_STORE + String.valueOf(workoutData.workoutType), true);
			re = rs.enumerateRecords(null, null, false);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// Encoded once; the same bytes are written into every slot this workout wins.
			dos.writeInt(workoutData.id);
			dos.writeInt(workoutData.workoutType);
			dos.writeLong(workoutData.date);
			dos.writeDouble(workoutData.distance);
			dos.writeInt(workoutData.totalTime);
			dos.writeDouble(workoutData.maxSpeed);
			dos.writeDouble(workoutData.calories);
			dos.writeBoolean(workoutData.sended);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// create records
			if (re.numRecords() == 0) {
				// First use of this type's store: the same record is added three times so every
				// slot has a holder, and each slot's locations store receives the points from its
				// own offset onward before all three offsets move to the current size.
				rs.addRecord(newrecord, 0, newrecord.length);
				rs.addRecord(newrecord, 0, newrecord.length);
				rs.addRecord(newrecord, 0, newrecord.length);

				insertRecordLocations(Workout.BEST_DISTANCE, workoutData, workoutData.ofset1);
				insertRecordLocations(Workout.BEST_TIME, workoutData, workoutData.ofset2);
				insertRecordLocations(Workout.BEST_CALLORIES, workoutData, workoutData.ofset3);

				int size = workoutData.coordinates.size();

				workoutData.ofset3 = size;
				workoutData.ofset2 = size;
				workoutData.ofset1 = size;
			}

			// Each stored slot record is decoded and compared with the new workout; a slot is
			// replaced only when the new value is strictly greater, so a tie keeps the earlier
			// holder.
			while (re.hasNextElement()) {

				int recordid = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(recordid));
				DataInputStream din = new DataInputStream(bais);

				Workout wdata = new Workout();
				wdata.id = din.readInt();
				wdata.workoutType = din.readInt();
				wdata.date = din.readLong();
				wdata.distance = din.readDouble();
				wdata.totalTime = din.readInt();
				wdata.maxSpeed = din.readDouble();
				wdata.calories = din.readDouble();
				wdata.sended = din.readBoolean();

				// The distance slot changes hands only when the new distance is larger than the
				// stored one.
				if (recordid == Workout.BEST_DISTANCE && wdata.distance < workoutData.distance) {
					rs.setRecord(Workout.BEST_DISTANCE, newrecord, 0, newrecord.length);
					// if the id of the saved workout is different from the new
					// one.. create new record store for the locations of the
					// best workout
					if (wdata.id != workoutData.id) {
						// When a different workout takes the slot, its old points store is dropped
						// first so points of two workouts never mix; when the same workout
						// improves, points are appended from ofset1 instead.
						RecordStore.deleteRecordStore(BEST_LOCATIONS_STORE + String.valueOf(workoutData.workoutType) + String.valueOf(Workout.BEST_DISTANCE));
					}
					// Example: with ofset1 at 0 and 120 points, 120 records are written and ofset1
					// becomes 120; a later call with 150 points and a longer distance appends only
					// 30.
					insertRecordLocations(Workout.BEST_DISTANCE, workoutData, workoutData.ofset1);
					workoutData.ofset1 = workoutData.coordinates.size();
				}

				// The time slot goes to the workout with the larger totalTime, following the same
				// replace-or-append rule.
				if (recordid == Workout.BEST_TIME && wdata.totalTime < workoutData.totalTime) {
					rs.setRecord(Workout.BEST_TIME, newrecord, 0, newrecord.length);
					if (wdata.id != workoutData.id) {
						RecordStore.deleteRecordStore(BEST_LOCATIONS_STORE + String.valueOf(workoutData.workoutType) + String.valueOf(Workout.BEST_TIME));
					}
					insertRecordLocations(Workout.BEST_TIME, workoutData, workoutData.ofset2);
					workoutData.ofset2 = workoutData.coordinates.size();
				}

				// The calories slot goes to the workout with more calories, with the same rule and
				// ofset3 as its offset.
				if (recordid == Workout.BEST_CALLORIES && wdata.calories < workoutData.calories) {
					rs.setRecord(Workout.BEST_CALLORIES, newrecord, 0, newrecord.length);
					if (wdata.id != workoutData.id) {
						RecordStore.deleteRecordStore(BEST_LOCATIONS_STORE + String.valueOf(workoutData.workoutType) + String.valueOf(Workout.BEST_CALLORIES));
					}
					insertRecordLocations(Workout.BEST_CALLORIES, workoutData, workoutData.ofset3);
					workoutData.ofset3 = workoutData.coordinates.size();
				}
			}
		} catch (RecordStoreException ex) {
			// Store errors are printed, not rethrown; slots already rewritten before the error
			// stay rewritten.
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * insertRecordLocations method insert locations to the record store
	 * 
	 * @param recordType
	 * @param workoutData
	 * @param offset
	 * @throws IOException
	 * @throws RecordStoreException
	 */
	private void insertRecordLocations(int recordType, Workout workoutData, int offset) throws IOException, RecordStoreException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// Store named by type then slot, the name getBestWorkout reads for that slot.
		RecordStore rs = RecordStore.openRecordStore(BEST_LOCATIONS_STORE + String.valueOf(workoutData.workoutType) + String.valueOf(recordType), true);

		int size = workoutData.coordinates.size();
		// Shares progress and total with saveWorkout and resets both, so a caller reading them
		// sees this loop's progress.
		total = size;
		progress = 0;

		// Copies only points from offset onward; when offset equals size nothing is written,
		// though the store is still created.
		for (int i = offset; i < size; i++) {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			MyLocation ld = workoutData.getLocDataAt(i);
			dos.writeLong(ld.timestamp);
			dos.writeDouble(ld.latitude);
			dos.writeDouble(ld.longitude);
			dos.writeFloat(ld.altitude);
			dos.writeShort(ld.part);
			dos.writeBoolean(ld.isCheckpoint);
			dos.flush();

			byte[] record = baos.toByteArray();
			rs.addRecord(record, 0, record.length);
			progress++;
		}
		if (rs != null) {
			rs.closeRecordStore();
		}
	}

	/**
	 * deleteWorkout method deletes a record store with workout id
	 * 
	 * @param id
	 * @throws RecordStoreException
	 */
	public void deleteWorkout(int id) throws RecordStoreException {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_STORE, true);
			// An id with no record makes deleteRecord throw a RecordStoreException that the catch
			// below does not handle, so it reaches the caller.
			rs.deleteRecord(id);
			// Removing a store that does not exist throws RecordStoreNotFoundException, which is
			// caught and printed.
			RecordStore.deleteRecordStore(MAPS_STORE + String.valueOf(id));
			RecordStore.deleteRecordStore(LOCATIONS_STORE + String.valueOf(id));
		} catch (RecordStoreNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * addUserInfo method adds user to the record store and return user id
	 * 
	 * @param user
	 * @return user id
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public int addUserInfo(UserInfo user) throws RecordStoreException, IOException {
		RecordStore rs = null;
		int id = -1;
		try {
			rs = RecordStore.openRecordStore(USER_STORE_NAME, true);
			// write user attributes to the record store
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// User record layout: UTF nickname, double weight, short height, UTF email; writeUTF
			// rejects null, so nickname and email must be set.
			dos.writeUTF(user.nickname);
			dos.writeDouble(user.weight);
			dos.writeShort(user.height);
			dos.writeUTF(user.email);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// Each call adds another record; updateUserInfo and getUserInfo touch only the first
			// one enumerated.
			id = rs.addRecord(newrecord, 0, newrecord.length);
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return id;
	}

	/**
	 * updateUserInfo method update user 
	 * 
	 * @param user
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public void updateUserInfo(UserInfo user) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			rs = RecordStore.openRecordStore(USER_STORE_NAME, true);
			re = rs.enumerateRecords(null, null, false);
			// write user attributes to the record store
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(user.nickname);
			dos.writeDouble(user.weight);
			dos.writeShort(user.height);
			dos.writeUTF(user.email);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// Overwrites only the first enumerated record; on an empty store nothing is written,
			// so addUserInfo must have run first.
			if (re.hasNextElement()) {
				int id = re.nextRecordId();
				rs.setRecord(id, newrecord, 0, newrecord.length);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * updateTotalUsage method update total usage to record store
	 * 
	 * @param usage
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public void updateTotalUsage(TotalUsage usage) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			rs = RecordStore.openRecordStore(SP_TOTAL_USAGE, true);
			re = rs.enumerateRecords(null, null, false);
			// write total usage to the record store
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeDouble(usage.totalDistance);
			dos.writeInt(usage.totalTime);
			dos.writeDouble(usage.totalCallories);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// Overwrites the existing record when there is one, otherwise adds it, so the store
			// keeps a single totals record.
			if (re != null && re.hasNextElement()) {
				int id = re.nextRecordId();
				rs.setRecord(id, newrecord, 0, newrecord.length);
			} else {
				rs.addRecord(newrecord, 0, newrecord.length);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * getTotalUsage method gets total usage from the record store
	 * 
	 * @return TotalUsage object
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public TotalUsage getTotalUsage() throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		byte[] data = null;
		// Returned as constructed when the store is empty or a store error is caught.
		TotalUsage tu = new TotalUsage();
		try {
			rs = RecordStore.openRecordStore(SP_TOTAL_USAGE, true);
			re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				data = re.nextRecord();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bais);
				tu.totalDistance = din.readDouble();
				tu.totalTime = din.readInt();
				tu.totalCallories = din.readDouble();
			}
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return tu;
	}

	/**
	 * getUserInfo method gets user information from the record store
	 * 
	 * @return UserInfo object
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public UserInfo getUserInfo() throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		byte[] data = null;
		try {
			rs = RecordStore.openRecordStore(USER_STORE_NAME, true);
			re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				data = re.nextRecord();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bais);
				UserInfo ui = new UserInfo();
				ui.nickname = din.readUTF();
				ui.weight = din.readDouble();
				ui.height = din.readShort();
				ui.email = din.readUTF();
				// Returning inside try still runs the finally block, so the enumeration and store
				// are released.
				return ui;
			} else {
				// null means no profile has been saved yet.
				return null;
			}
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			return null;
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	/**
	 * saveLastWorkoutType save the current workout type to the record store
	 * 
	 * @param workoutType
	 * @return record id
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public int saveLastWorkoutType(int workoutType) throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		int id = -1;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_TYPE_STORE, true);
			re = rs.enumerateRecords(null, null, false);
			// find the id of the last record
			while (re.hasNextElement()) {
				id = re.nextRecordId();
			}
			// save workout type
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(workoutType);
			dos.flush();

			byte[] newrecord = baos.toByteArray();
			// -1 means the store was empty, so a record is added; otherwise the found one is
			// overwritten, keeping one record.
			if (id == -1) {
				id = rs.addRecord(newrecord, 0, newrecord.length);
			} else {
				rs.setRecord(id, newrecord, 0, newrecord.length);
			}

		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return id;
	}

	/**
	 * getLastWorkoutType method gets the last workout type from the record store
	 * 
	 * @return workout type
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public int getLastWorkoutType() throws RecordStoreException, IOException {
		RecordStore rs = null;
		RecordEnumeration re = null;
		byte[] data = null;
		int workoutType = -1;
		try {
			rs = RecordStore.openRecordStore(WORKOUT_TYPE_STORE, true);
			re = rs.enumerateRecords(null, null, false);
			// load the last saved record back
			while (re.hasNextElement()) {
				data = re.nextRecord();
			}
			// workoutType stays -1 when nothing has been saved.
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bais);
				workoutType = din.readInt();
			}
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return workoutType;
	}

	/**
	 * saveSettings method save the setting to the record store
	 * @param sett
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public void saveSettings( Settings sett) throws RecordStoreException, IOException {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try {
            rs = RecordStore.openRecordStore(SETTINGS_STORE_NAME, true);
            re = rs.enumerateRecords(null, null, false);
            // All old records are deleted first so the store mirrors the Hashtable exactly; a key
            // dropped from the map disappears from storage.
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                rs.deleteRecord(id);
            }
            Hashtable map = sett.getSettings();
            Enumeration keys = map.keys();
            String key;
            String value;
            while (keys.hasMoreElements()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException partway through, after the old records are gone.
                key = (String) keys.nextElement();
                value = (String) map.get(key);

                // One record per pair: UTF key, then UTF value.
                dos.writeUTF(key);
                dos.writeUTF(value);
                dos.flush();

                byte[] newrecord = baos.toByteArray();
                rs.addRecord(newrecord, 0, newrecord.length);
            }
        } finally {
            if (re != null) {
                re.destroy();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
	}
	
	/**
	 * loadSettings method read setting from the record store
	 * @return Hashtable of settings
	 * @throws RecordStoreException
	 * @throws IOException
	 */
	public Hashtable loadSettings() throws RecordStoreException, IOException {
        RecordStore rs = null;
        RecordEnumeration re = null;

        Hashtable settings = new Hashtable();
        try {
            rs = RecordStore.openRecordStore(SETTINGS_STORE_NAME, true);
            re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                byte[] data = re.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bais);
                // Decoded in the same key-then-value order; a key stored twice keeps the last
                // value read.
                String name = din.readUTF();
                String value = din.readUTF();
                settings.put(name, value);
            }
        } finally {
            if (re != null) {
                re.destroy();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        }

        // An empty Hashtable is returned when no settings exist.
        return settings;
	}
	
	/**
	 * WorkoutComparatorFirst inner class implements RecordComparator interface
	 * and add the workout with oldest time first
	 */
	public class WorkoutComparatorFirst implements RecordComparator {
		/**
		 * Skips a UTF string and an int, then compares the long that follows; when a read fails
		 * the value stays 0 and that record sorts as 0.
		 */
		public int compare(byte[] r1, byte[] r2) {
			ByteArrayInputStream bais = new ByteArrayInputStream(r1);
			DataInputStream din = new DataInputStream(bais);
			long timestamp1 = 0l;
			try {
				din.readUTF();
				din.readInt();
				timestamp1 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			bais = new ByteArrayInputStream(r2);
			din = new DataInputStream(bais);
			long timestamp2 = 0l;
			try {
				din.readUTF();
				din.readInt();
				timestamp2 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Ascending: the smaller long precedes, so the first element enumerated has the
			// smallest value.
			if (timestamp1 < timestamp2) {
				return RecordComparator.PRECEDES;
			} else if (timestamp1 > timestamp2) {
				return RecordComparator.FOLLOWS;
			} else {
				return RecordComparator.EQUIVALENT;
			}
		}
	}

	/**
	 * WorkoutComparator inner class implements RecordComparator interface
	 * it adds the workout with latest time first
	 */
	public class WorkoutComparator implements RecordComparator {

		/**
		 * Reads each record the same way as WorkoutComparatorFirst: UTF string and int skipped,
		 * then the long compared, 0 on a failed read.
		 */
		public int compare(byte[] r1, byte[] r2) {
			ByteArrayInputStream bais = new ByteArrayInputStream(r1);
			DataInputStream din = new DataInputStream(bais);
			long timestamp1 = 0l;
			try {
				din.readUTF();
				din.readInt();
				timestamp1 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			bais = new ByteArrayInputStream(r2);
			din = new DataInputStream(bais);
			long timestamp2 = 0l;
			try {
				din.readUTF();
				din.readInt();
				timestamp2 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Descending: the larger long precedes, the reverse of WorkoutComparatorFirst.
			if (timestamp1 > timestamp2) {
				return RecordComparator.PRECEDES;
			} else if (timestamp1 < timestamp2) {
				return RecordComparator.FOLLOWS;
			} else {
				return RecordComparator.EQUIVALENT;
			}
		}
	}

	/**
	 * LocationsComparator inner class implements RecordComparator interface
	 * it sort records by timestamp
	 */
	public class LocationsComparator implements RecordComparator {
		int i = 0;
		/**
		 * Reads only the leading long, which is the timestamp in the location layout written by
		 * saveWorkout and insertRecordLocations, and sorts in ascending order.
		 */
		public int compare(byte[] r1, byte[] r2) {
			ByteArrayInputStream bais = new ByteArrayInputStream(r1);
			DataInputStream din = new DataInputStream(bais);
			long timestamp1 = 0l;
			try {
				timestamp1 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			bais = new ByteArrayInputStream(r2);
			din = new DataInputStream(bais);
			long timestamp2 = 0l;
			try {
				timestamp2 = din.readLong();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (timestamp1 < timestamp2) {
				return RecordComparator.PRECEDES;
			} else if (timestamp1 > timestamp2) {
				return RecordComparator.FOLLOWS;
			} else {
				return RecordComparator.EQUIVALENT;
			}
		}
	}
	
	/**
	 * LocationsFilter inner class implements RecordFilter interface
	 * it selects records by runID
	 */
	public class LocationsFilter implements RecordFilter {
		private int id;
		
		public LocationsFilter(int runID){
			id = runID;
		}
		
		/**
		 * Accepts a record when its first int equals the id passed to the constructor; an
		 * unreadable record does not match.
		 */
		public boolean matches(byte[] record) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream din = new DataInputStream(bais);
				int runID = din.readInt();
				
				return runID == id;
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * WorkoutFilter inner class implements RecordFilter interface
	 * it selects records by workoutID
	 */
	public class WorkoutFilter implements RecordFilter {
		
		private int id;
		
		public WorkoutFilter( int workoutId ) {
			id = workoutId;		
		}

		/**
		 * Accepts a record when its first int equals the id passed to the constructor; a read
		 * error prints the trace and rejects the record.
		 */
		public boolean matches(byte[] candidate) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(candidate);
				DataInputStream din = new DataInputStream(bais);
				int workoutId = din.readInt();
				
				return workoutId == id;
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			}
		}
	}
}
