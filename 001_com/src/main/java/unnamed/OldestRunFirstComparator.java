package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

// Orders records by the long value stored after a UTF string and an int.
public final class OldestRunFirstComparator implements RecordComparator
{

    /**
     * The store argument is not used.
     */
    public OldestRunFirstComparator(RunStore runStore)
    {
    }

    /**
     * Each record must start with a UTF string and an int; the long after them is the sort key. A
     * record that cannot be read keeps key 0. Returns PRECEDES, EQUIVALENT or FOLLOWS.
     */
    public final int compare(byte rec1[], byte rec2[])
    {
        DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(rec1));
        long time1 = 0L;
        try
        {
            in1.readUTF();
            in1.readInt();
            time1 = in1.readLong();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        DataInputStream in2 = new DataInputStream(new ByteArrayInputStream(rec2));
        long time2 = 0L;
        try
        {
            in2.readUTF();
            in2.readInt();
            time2 = in2.readLong();
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
        }
        if(time1 < time2)
            return PRECEDES;
        else
        if(time1 > time2)
            return FOLLOWS;
        else
            return EQUIVALENT;
    }
}
