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
    public OldestRunFirstComparator(RunStore runstore)
    {
    }

    /**
     * Each record must start with a UTF string and an int; the long after them is the sort key. A
     * record that cannot be read keeps key 0. Returns -1, 0 or 1, matching RecordComparator's
     * PRECEDES, EQUIVALENT and FOLLOWS.
     */
    public final int compare(byte abyte0[], byte abyte1[])
    {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
        long l = 0L;
        try
        {
            datainputstream.readUTF();
            datainputstream.readInt();
            l = datainputstream.readLong();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        ByteArrayInputStream bytearrayinputstream1 = new ByteArrayInputStream(abyte1);
        DataInputStream datainputstream1 = new DataInputStream(bytearrayinputstream1);
        long l1 = 0L;
        try
        {
            datainputstream1.readUTF();
            datainputstream1.readInt();
            l1 = datainputstream1.readLong();
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
        }
        byte byte0;
        if(l < l1)
            byte0 = -1;
        else
        if(l > l1)
            byte0 = 1;
        else
            byte0 = 0;
        return byte0;
    }
}
