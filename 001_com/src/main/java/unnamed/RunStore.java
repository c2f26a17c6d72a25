package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Handles persistence of runs, their locations and map data, the best runs,
 * the user, the totals, the workout type and the settings in RMS record
 * stores.<br>
 * Runs are kept in "RunningDataStore", their locations in
 * "LocationsData(id)" and their map data in "MapsData(id)".<br>
 * The best runs of a workout type are kept in "BWS(type)", with their
 * locations in "BestLocationsData(type)(place)" and their map data in
 * "BestMapsData(type)(id)".<br>
 */
public final class RunStore {
    private RunStore() {
    }

    /**
     * Stores the singleton instance.
     */
    private static RunStore instance;

    /**
     * Returns the instance of Runstore Class.
     * 
     * @return The Singleton Instance
     */
    public static RunStore getInstance() {
        // Created on the first call. An instance is needed because the comparators are given it
        // and the progress counters live on it.
        if (instance == null) {
            instance = new RunStore();
        }
        return instance;
    }

    /**
     * Number of locations of a run written so far.
     */
    public int writtenCount;

    /**
     * Total number of locations of a run.
     */
    public int totalCount;

    /**
     * Stores run data to the persistence units.
     * 
     * @param run
     *            Run
     * @return The record ID of the run
     */
    public final int saveRun(final Workout run) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try {
            rs = RecordStore.openRecordStore("RunningDataStore", true);
            // AUTHMODE_ANY with writable false lets other MIDlet suites read this store but not
            // write it. Most stores in this class are opened the same way.
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            /**
             * Deleting old data
             */

            re = rs.enumerateRecords(null, new OldestRunFirstComparator(this),
                    false);

            // When the store holds exactly 50 runs, the first record in OldestRunFirstComparator
            // order is deleted together with its location and map stores before the new run is
            // added. A run already saved is overwritten in place and deletes nothing.
            if (!run.saved && re.numRecords() == 50) {
                int recId = re.nextRecordId();
                rs.deleteRecord(recId);
                try {
                    RecordStore.deleteRecordStore("LocationsData"
                            + String.valueOf(recId));
                    RecordStore.deleteRecordStore("MapsData"
                            + String.valueOf(recId));
                } catch (RecordStoreNotFoundException rsex) {
                    // do nothing
                }
            }

            // Run record layout, shared with updateRun, loadRuns and loadRun: int workType, long
            // startTime, double distance, int duration, double peakSpeed, double calories, boolean
            // uploaded. That is 41 bytes (4+8+8+4+8+8+1), and every reader must use this order.
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            DataOutputStream bout = new DataOutputStream(bot);
            bout.writeInt(run.workType);
            bout.writeLong(run.startTime);
            bout.writeDouble(run.distance);
            bout.writeInt(run.duration);
            bout.writeDouble(run.peakSpeed);
            bout.writeDouble(run.calories);
            bout.writeBoolean(run.uploaded);
            bout.flush();
            byte[] data = bot.toByteArray();

            // The first save adds the record and takes its id. The location store name below is
            // built from that id, so this step must come before it. Later saves of the same run
            // overwrite the record in place.
            if (!run.saved) {
                run.recordId = rs.addRecord(data, 0, data.length);
                run.saved = true;
            } else {
                rs.setRecord(run.recordId, data, 0, data.length);
            }

            // Storing of the locations corresponding to the run
            String loc = "LocationsData" + String.valueOf(run.recordId);
            rs.closeRecordStore();
            rs = RecordStore.openRecordStore(loc, true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            ByteArrayOutputStream gbt;
            DataOutputStream gdout;
            byte[] gdata;
            GeoPoint gp;
            int loadSize = run.parts.size();
            // totalCount and writtenCount are public progress counters. saveBestLocations resets
            // the same pair.
            totalCount = loadSize;
            writtenCount = 0;
            // storedPoints is used as the index of the first point not yet written, so repeated
            // saves of one run append only new points. For example, a first save with 40
            // points writes 0 to 39 and sets storedPoints to 40, and a later save with 55 points
            // writes 40 to 54.
            for (int i = run.storedPoints; i < loadSize; i++) {
                gbt = new ByteArrayOutputStream();
                gdout = new DataOutputStream(gbt);

                gp = run.getPart(i);

                // Location record layout, 31 bytes: long timestamp, double latitude, double
                // longitude, float altitude, short sequence, boolean visited (8+8+8+4+2+1).
                // loadRun and loadBestRun read it back in this order.
                gdout.writeLong(gp.timestamp);
                gdout.writeDouble(gp.latitude);
                gdout.writeDouble(gp.longitude);
                gdout.writeFloat(gp.altitude);
                gdout.writeShort(gp.sequence);
                gdout.writeBoolean(gp.visited);

                gdout.flush();
                gdata = gbt.toByteArray();

                rs.addRecord(gdata, 0, gdata.length);
                writtenCount++;
            }
            run.storedPoints = loadSize;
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

        return run.recordId;
    }

    /**
     * Updates the data related to a previous run.
     * 
     * @param run
     *            Updated Run Data
     */

    public static void updateRun(final Workout run) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try {
            rs = RecordStore.openRecordStore("RunningDataStore", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            // With no comparator, ids are scanned until the run's own id is found. If it is
            // absent, nothing is written and no error is raised. The location and map stores are
            // never touched here.
            re = rs.enumerateRecords(null, null, false);
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            DataOutputStream bout = new DataOutputStream(bot);
            // Same 41-byte layout as saveRun, so loadRuns and loadRun can still read the record.
            bout.writeInt(run.workType);
            bout.writeLong(run.startTime);
            bout.writeDouble(run.distance);
            bout.writeInt(run.duration);
            bout.writeDouble(run.peakSpeed);
            bout.writeDouble(run.calories);
            bout.writeBoolean(run.uploaded);
            bout.flush();
            byte[] data = bot.toByteArray();

            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                if (recId == run.recordId) {
                    rs.setRecord(recId, data, 0, data.length);
                    break;
                }
            }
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Loads all the run data.
     * 
     * @return A vector of all the runs
     */

    public final Vector loadRuns() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        Vector runs = null;
        try {
            rs = RecordStore.openRecordStore("RunningDataStore", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, new NewestRunFirstComparator(this),
                    false);
            // runs stays null when the store is empty, so callers get null rather than an empty
            // Vector.
            if (re.hasNextElement()) {
                runs = new Vector();
            }
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ByteArrayInputStream bin = new ByteArrayInputStream(rs
                        .getRecord(recId));
                DataInputStream din = new DataInputStream(bin);
                Workout run = new Workout((byte) 0);
                run.recordId = recId;
                run.workType = din.readInt();
                run.startTime = din.readLong();
                run.distance = din.readDouble();
                run.duration = din.readInt();
                run.peakSpeed = din.readDouble();
                run.calories = din.readDouble();
                run.uploaded = din.readBoolean();
                runs.addElement(run);
            }
        } catch (IOException ex) {
            // An exception part way through the loop still returns the runs read so far.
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return runs;
    }

    /**
     * Loads all the best runs in a particular category.
     * 
     * @param type
     *            Workout Type
     * @return a vector of best runs
     */

    public final Vector loadBestRuns(final int type) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        Vector runs = null;
        try {
            // Each BWS(type) record is the run's id as an int followed by the 41-byte run layout,
            // 45 bytes in all.
            rs = RecordStore.openRecordStore("BWS" + String.valueOf(type),
                    true);

            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, new NewestRunFirstComparator(this),
                    false);
            if (re.hasNextElement()) {
                runs = new Vector();
            }
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ByteArrayInputStream bin = new ByteArrayInputStream(rs
                        .getRecord(recId));
                DataInputStream din = new DataInputStream(bin);
                Workout run = new Workout((byte) 0);

                run.level = recId; // record ID of best workout store has been
                // stored in level
                run.recordId = din.readInt();
                run.workType = din.readInt();
                run.startTime = din.readLong();
                run.distance = din.readDouble();
                run.duration = din.readInt();
                run.peakSpeed = din.readDouble();
                run.calories = din.readDouble();
                run.uploaded = din.readBoolean();

                runs.addElement(run);
            }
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return runs;
    }

    /**
     * Loads the data about a particular run.
     * 
     * @param runId
     *            Record Id
     * @return the workout data
     */

    public final Workout loadRun(final int runId) {
        try {
            RecordStore rs;
            rs = RecordStore.openRecordStore("RunningDataStore", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            ByteArrayInputStream bin = new ByteArrayInputStream(rs
                    .getRecord(runId));
            DataInputStream din = new DataInputStream(bin);
            final Workout run = new Workout();
            run.recordId = runId;
            run.workType = din.readInt();
            run.startTime = din.readLong();
            run.distance = din.readDouble();
            run.duration = din.readInt();
            run.peakSpeed = din.readDouble();
            run.calories = din.readDouble();
            run.uploaded = din.readBoolean();
            // Loading locations corresponding to the run

            String loc = "LocationsData" + String.valueOf(runId);
            // Opening with create true means a run with no location store gets an empty store and
            // an empty parts Vector instead of an error.
            rs.closeRecordStore();
            rs = RecordStore.openRecordStore(loc, true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            RecordEnumeration re = rs.enumerateRecords(null,
                    new LocationTimestampComparator(this), false);

            // Setting the vector size so that suitable no of resize of vector
            // takes place

            int loadSize = re.numRecords();
            run.parts = new Vector(loadSize);
            ByteArrayInputStream gbin;
            DataInputStream gdin;
            GeoPoint gp;
            while (re.hasNextElement()) {
                byte[] gdata = re.nextRecord();
                gbin = new ByteArrayInputStream(gdata);
                gdin = new DataInputStream(gbin);
                gp = new GeoPoint();
                gp.timestamp = gdin.readLong();
                gp.latitude = gdin.readDouble();
                gp.longitude = gdin.readDouble();
                gp.altitude = gdin.readFloat();
                gp.sequence = gdin.readShort();
                gp.visited = gdin.readBoolean();
                run.parts.addElement(gp);
            }
            re.destroy();
            rs.closeRecordStore();

            loc = "MapsData" + String.valueOf(runId);
            rs = RecordStore.openRecordStore(loc, true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, null, false);
            // Only the last map record is kept in rawData. saveMapData leaves at most one record.
            while (re.hasNextElement()) {
                run.rawData = re.nextRecord();
            }
            if (re != null) {
                re.destroy();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
            return run;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any failure, including an id not present in RunningDataStore, yields null.
        return null;
    }

    /**
     * Loads the data about a particular type of best workout from the different
     * categories record stores
     * 
     * 
     * @param level
     *            Record ID
     * @param type
     *            Workout Type
     * @return The best workout
     */

    public final Workout loadBestRun(final int level, final int type) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        Workout run = null;
        try {
            rs = RecordStore.openRecordStore("BWS" + String.valueOf(type),
                    true);
            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            ByteArrayInputStream bin = new ByteArrayInputStream(rs
                    .getRecord(level));
            DataInputStream din = new DataInputStream(bin);
            run = new Workout((byte) 0);
            // level is the place in BWS(type), 1 to 3 as written by saveBestRuns. The location
            // store name appends it after the type, so type 2 with level 3 gives
            // "BestLocationsData23".
            run.level = level;
            run.recordId = din.readInt();
            run.workType = din.readInt();
            run.startTime = din.readLong();
            run.distance = din.readDouble();
            run.duration = din.readInt();
            run.peakSpeed = din.readDouble();
            run.calories = din.readDouble();
            run.uploaded = din.readBoolean();

            /*
             * In this fetching out the best runs' data corresponding to the
             * selected work out type and level
             */
            String loc = "BestLocationsData" + String.valueOf(type)
                    + String.valueOf(level);
            rs.closeRecordStore();
            rs = RecordStore.openRecordStore(loc, true);
            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, new LocationTimestampComparator(this), false);

            ByteArrayInputStream gbin;
            DataInputStream gdin;
            GeoPoint gp;
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                gbin = new ByteArrayInputStream(rs.getRecord(recId));
                gdin = new DataInputStream(gbin);
                gp = new GeoPoint();
                gp.timestamp = gdin.readLong();
                gp.latitude = gdin.readDouble();
                gp.longitude = gdin.readDouble();
                gp.altitude = gdin.readFloat();
                gp.sequence = gdin.readShort();
                gp.visited = gdin.readBoolean();
                run.parts.addElement(gp);
            }
            re.destroy();
            if (rs != null) {
                rs.closeRecordStore();
            }
            // Loading the MapData corresponding to the run, stored by saveMapData under its id
            loc = "BestMapsData" + String.valueOf(type) + String.valueOf(run.recordId);
            rs = RecordStore.openRecordStore(loc, true);
            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                run.rawData = re.nextRecord();
            }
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        // run is null only when the place record could not be read. If a later step fails, the
        // partly filled run is still returned.
        return run;
    }

    /**
     * Stores the rawdata in the store, replacing any earlier map data.
     * 
     * @param run
     *            The Workout
     * @param isBest
     *            Is it the best run?
     * @return always -1
     */

    public static int saveMapData(final Workout run, final boolean isBest) {
        RecordStore rs = null;
        try {

            if (isBest) {
                // For a best run the store name appends workType and then recordId. For example,
                // type 2 and id 3 give "BestMapsData23".
                rs = RecordStore.openRecordStore("BestMapsData"
                        + String.valueOf(run.workType)
                        + String.valueOf(run.recordId), true);
            } else {
                rs = RecordStore.openRecordStore("MapsData"
                        + String.valueOf(run.recordId), true);
            }
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            // All earlier records are deleted first, so the store keeps only the new map data as
            // its single record.
            RecordEnumeration renew = rs.enumerateRecords(null, null, false);

            while (renew.hasNextElement()) {
                int recId = renew.nextRecordId();
                rs.deleteRecord(recId);
            }

            // Storing the map data record
            rs.addRecord(run.rawData, 0, run.rawData.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }

        }
        return -1;
    }

    /**
     * Loads the map data corresponding to the run.
     * 
     * @param run
     *            The workout
     * @param isBest
     *            Is it the best run?
     * @return the first map data record, or null if there is none
     */
    public static byte[] loadMapData(final Workout run, final boolean isBest) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        try {

            if (isBest) {
                rs = RecordStore.openRecordStore("BestMapsData"
                        + String.valueOf(run.workType)
                        + String.valueOf(run.recordId), true);
            } else {
                rs = RecordStore.openRecordStore("MapsData"
                        + String.valueOf(run.recordId), true);
            }
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, null, false);
            // The loop returns on its first pass, so it acts as an if. The finally still destroys
            // the enumeration and closes the store.
            while (re.hasNextElement()) {
                return re.nextRecord();
            }

        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (re != null) {
                    re.destroy();
                }
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Stores the run as a best run of its type wherever it beats the current
     * best runs.
     * 
     * @param run
     *            The current workout
     */
    public final void saveBestRuns(final Workout run) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        byte[] bestRecord;
        try {
            rs = RecordStore.openRecordStore("BWS" + String.valueOf(run.workType), true);
            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            re = rs.enumerateRecords(null, null, false);
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            DataOutputStream bout = new DataOutputStream(bot);
            // Best-run record: the run's id in RunningDataStore comes first, then the same fields
            // as a run record. loadBestRuns and loadBestRun read it in this order.
            bout.writeInt(run.recordId);
            bout.writeInt(run.workType);
            bout.writeLong(run.startTime);
            bout.writeDouble(run.distance);
            bout.writeInt(run.duration);
            bout.writeDouble(run.peakSpeed);
            bout.writeDouble(run.calories);
            bout.writeBoolean(run.uploaded);
            bout.flush();
            bestRecord = bot.toByteArray();
            // An empty store gets three copies of this run, which become records 1, 2 and 3
            // because RMS numbers the records of a store that has never held any from 1. The
            // comparisons below depend on exactly those ids.
            if (re.numRecords() == 0) {
                // adding at the position 1
                rs.addRecord(bestRecord, 0, bestRecord.length);
                // adding at the position 2
                rs.addRecord(bestRecord, 0, bestRecord.length);
                // adding at the position 3
                rs.addRecord(bestRecord, 0, bestRecord.length);

                // Places 1, 2 and 3 were added to the record store
                final int firstPlace = 1;
                saveBestLocations(firstPlace, run, run.bestDistancePoints);
                saveBestLocations(firstPlace + 1, run, run.bestDurationPoints);
                saveBestLocations(firstPlace + 2, run, run.bestCaloriesPoints);
                // bestDistancePoints, bestDurationPoints and bestCaloriesPoints hold, for places 1,
                // 2 and 3, the index of the first point of parts not yet stored in that place's
                // location store. Setting them to parts.size() makes the next save append only
                // newer points. For example, if 120 points are stored now and there are 150 next
                // time, points 120 to 149 are appended.
                run.bestDistancePoints = run.bestDurationPoints = run.bestCaloriesPoints = run.parts.size();
            }

            // re was built before any records were added and does not follow changes, so on the
            // call that fills an empty store this loop runs zero times and only the three initial
            // places get written.
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ByteArrayInputStream bin = new ByteArrayInputStream(rs
                        .getRecord(recId));
                DataInputStream din = new DataInputStream(bin);
                Workout holder = new Workout((byte) 0);
                holder.recordId = din.readInt();
                holder.workType = din.readInt();
                holder.startTime = din.readLong();
                holder.distance = din.readDouble();
                holder.duration = din.readInt();
                holder.peakSpeed = din.readDouble();
                holder.calories = din.readDouble();
                holder.uploaded = din.readBoolean();
                /*
                 * Record 1 holds the longest distance, record 2 the longest
                 * duration and record 3 the most calories.
                 */

                if (recId == 1) {
                    // Only a strictly greater value replaces the holder, so on a tie the run
                    // already holding the place keeps it.
                    if (holder.distance < run.distance) {
                        rs.setRecord(1, bestRecord, 0, bestRecord.length);
                        // Delete the stored locations of that deleted record
                        /*
                         * If the same run already holds this place, its stored
                         * locations are kept
                         */
                        if (holder.recordId != run.recordId) {
                            RecordStore.deleteRecordStore("BestLocationsData"
                                    + String.valueOf(run.workType)
                                    + String.valueOf(recId));
                        }
                        saveBestLocations(recId, run, run.bestDistancePoints);
                        run.bestDistancePoints = run.parts.size();
                    }
                }

                if (recId == 2) {
                    if (holder.duration < run.duration) {
                        rs.setRecord(recId, bestRecord, 0, bestRecord.length);
                        // Delete the stored locations of that deleted record
                        if (holder.recordId != run.recordId) {
                            RecordStore.deleteRecordStore("BestLocationsData"
                                    + String.valueOf(run.workType)
                                    + String.valueOf(recId));
                        }
                        saveBestLocations(recId, run, run.bestDurationPoints);
                        run.bestDurationPoints = run.parts.size();
                    }
                }
                if (recId == 3) {
                    if (holder.calories < run.calories) {
                        rs.setRecord(recId, bestRecord, 0, bestRecord.length);
                        // Delete the stored locations of that deleted record
                        if (holder.recordId != run.recordId) {
                            RecordStore.deleteRecordStore("BestLocationsData"
                                    + String.valueOf(run.workType)
                                    + String.valueOf(recId));
                        }
                        saveBestLocations(recId, run, run.bestCaloriesPoints);
                        run.bestCaloriesPoints = run.parts.size();
                    }
                }
            }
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
                    rs = null;
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the locations related to the best run.
     * 
     * @param recId
     *            Record ID
     * @param run
     *            Workout
     * @param startIndex
     *            from which index location has to be added
     */

    private void saveBestLocations(final int recId, final Workout run,
            final int startIndex) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            DataOutputStream bout = new DataOutputStream(bot);
            ByteArrayOutputStream gbt;
            DataOutputStream gdout;
            byte[] gdata;
            GeoPoint gp;

            // Storing of the locations corresponding to the run
            String loc = "BestLocationsData" + String.valueOf(run.workType)
                    + String.valueOf(recId);
            rs = RecordStore.openRecordStore(loc, true);

            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            int loadSize = run.parts.size();
            // Resetting the shared counters here replaces whatever progress saveRun was reporting.
            totalCount = loadSize;
            writtenCount = 0;
            // Points from startIndex to parts.size() - 1 are appended and nothing earlier is
            // removed, so startIndex must be the first point not yet stored for that place.
            for (int i = startIndex; i < loadSize; i++) {
                gbt = new ByteArrayOutputStream();
                gdout = new DataOutputStream(gbt);

                gp = run.getPart(i);

                gdout.writeLong(gp.timestamp);
                gdout.writeDouble(gp.latitude);
                gdout.writeDouble(gp.longitude);
                gdout.writeFloat(gp.altitude);
                gdout.writeShort(gp.sequence);
                gdout.writeBoolean(gp.visited);

                gdout.flush();
                gdata = gbt.toByteArray();
                rs.addRecord(gdata, 0, gdata.length);
                writtenCount++;
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes a run together with its map and location stores.
     * 
     * @param id
     *            The record ID of the run to be deleted
     */
    public static void deleteRun(final int id) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("RunningDataStore", true);
            // Resetting the mode of the store
            rs.setMode(RecordStore.AUTHMODE_ANY, false);
            // The run record is deleted first. If its id is not present, the exception skips
            // deleting the location and map stores. The map store is made only when the run is loaded
            // in full or its map is shown, so it is deleted last.
            rs.deleteRecord(id);

            RecordStore.deleteRecordStore("LocationsData"
                    + String.valueOf(id));
            RecordStore.deleteRecordStore("MapsData" + String.valueOf(id));
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Saves the user data in the record store.
     * 
     * @param user
     *            The user
     * @return always 0
     */
    public static int saveUser(final UserProfile user) {
        RecordStore rs = null;
        JSONObject json = null;
        // To reset the record store.
        try {
            // Deleting the whole store means exactly one record exists after the add below, and
            // loadUser reads that as the first record. On the very first save the store does not
            // exist yet, and the exception is only printed.
            RecordStore.deleteRecordStore("UserData");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Save the NEW User to the RMS
        try {
            rs = RecordStore.openRecordStore("UserData", true);
            json = new JSONObject();
            // A failing put is only printed. Whatever was put before it is still saved.
            try {
                // "cookie" holds the session key and "valid" holds the complete flag. loadUser
                // reads the same keys.
                json.put("cookie", user.sessionKey);
                json.put("email", user.email);
                json.put("height", user.height);
                json.put("nickname", user.nickname);
                json.put("valid", user.complete);
                json.put("weight", user.weight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String s = json.toString();
            // getBytes uses the platform default encoding, the same one new String uses in
            // loadUser.
            byte[] data = s.getBytes();
            rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Loads the user from the persistence units.
     * 
     * @return UserProfile
     */
    public static UserProfile loadUser() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        JSONObject json = null;
        UserProfile user = null;

        try {
            rs = RecordStore.openRecordStore("UserData", true);
            re = rs.enumerateRecords(null, null, true);
            // An empty store makes nextRecordId throw, and the catch below turns that into a null
            // user.
            String s = new String(rs.getRecord(re.nextRecordId()));
            json = FormatUtil.parseDocument(s);
            user = new UserProfile();
            user.sessionKey = json.getString("cookie");
            user.email = json.getString("email");
            // height is narrowed to short, so values outside -32768 to 32767 wrap.
            user.height = (short) json.getInt("height");
            user.nickname = json.getString("nickname");
            user.complete = json.getBoolean("valid");
            user.weight = json.getDouble("weight");
        } catch (Exception e) {
            // Any load failure, such as no stored user or an unparsable record, clears the started
            // flag in Settings and returns null.
            Settings.getInstance();
            Settings.clearStarted();
            e.printStackTrace();
        } finally {
            if (re != null) {
                re.destroy();
            }
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Loads the totals of all runs, kept in "STS" by Workout.saveToStore.
     * 
     * @return Stats
     */
    public static RunStats loadTotals() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        RunStats stats = new RunStats();
        try {
            rs = RecordStore.openRecordStore("STS", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            re = rs.enumerateRecords(null, null, false);
            // Only the first record is read: double totalDistance, int totalSeconds, double
            // totalCalories, 20 bytes. An empty store returns a fresh RunStats.
            while (re.hasNextElement()) {
                byte[] data = re.nextRecord();
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);
                stats.totalDistance = din.readDouble();
                stats.totalSeconds = din.readInt();
                stats.totalCalories = din.readDouble();
                return stats;
            }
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return stats;
    }

    /**
     * Saves the workout type to the record store.
     * 
     * @param type
     *            Workout Type
     *            
     * @return the record id of the workout type record, or -1
     */
    public static int saveWorkoutType(final int type) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        int lastRecId = -1;
        try {
            rs = RecordStore.openRecordStore("WorkoutType", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            // To find out the lastRecId and take care of this when no data is
            // there
            re = rs.enumerateRecords(null, null, false);
            // The last id in enumeration order is overwritten, or a record is added when there is
            // none, so the store keeps a single record. That id is returned, and -1 comes back
            // only when adding fails.
            while (re.hasNextElement()) {
                lastRecId = re.nextRecordId();
            }

            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            DataOutputStream bout = new DataOutputStream(bot);
            bout.writeInt(type);
            bout.flush();
            byte[] data = bot.toByteArray();

            if (lastRecId == -1) {
                lastRecId = rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(lastRecId, data, 0, data.length);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

        return lastRecId;
    }

    /**
     * Loads the workout type.
     * @return the stored workout type, or -1 if there is none
     */
    public static int loadWorkoutType() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        int type = -1;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore("WorkoutType", true);
            rs.setMode(RecordStore.AUTHMODE_ANY, false);

            // The last record holds the workout type
            re = rs.enumerateRecords(null, null, false);
            // The last record in enumeration order is used, matching the one saveWorkoutType
            // overwrites. An empty store leaves type at -1.
            while (re.hasNextElement()) {
                data = re.nextRecord();
            }
            if (data != null) {
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);
                type = din.readInt();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Loads the settings.
     * 
     * @return A HashTable of settings
     */
    public static Hashtable loadSettings() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        Hashtable settings = new Hashtable();
        try {
            // The store name is spelled "Settins", and any code writing settings must use exactly
            // this name.
            rs = RecordStore.openRecordStore("Settins", true);
            re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                byte[] data = re.nextRecord();
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);
                // Each record is a UTF key followed by a UTF value. A repeated key replaces the
                // earlier value, and a read error returns the pairs read so far. The returned
                // Hashtable is never null, only empty.
                String key = din.readUTF();
                String value = din.readUTF();
                settings.put(key, value);
            }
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
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        return settings;
    }
}
