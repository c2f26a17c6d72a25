package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders RMS records by their timestamp, newest first.
 */
public final class NewestRunFirstComparator implements RecordComparator {

    public NewestRunFirstComparator(RunStore runStore) {
    }

    /**
     * Both records hold a UTF string, then an int, then the long timestamp. Returning PRECEDES when rec1
     * is newer puts newer records first.
     */
    public final int compare(byte[] rec1, byte[] rec2) {
        long time1 = 0;
        DataInputStream dis1 = new DataInputStream(new ByteArrayInputStream(rec1));
        try {
            dis1.readUTF();
            dis1.readInt();
            time1 = dis1.readLong();
        } catch (IOException e) {
            // A record that cannot be read keeps time 0, so it sorts after every record with a
            // positive timestamp.
            e.printStackTrace();
        }
        long time2 = 0;
        DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(rec2));
        try {
            dis2.readUTF();
            dis2.readInt();
            time2 = dis2.readLong();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (time1 > time2) {
            return PRECEDES;
        }
        if (time1 < time2) {
            return FOLLOWS;
        }
        return EQUIVALENT;
    }
}
