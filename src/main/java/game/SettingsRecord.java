/*
 * Storable settings record of three integers and two flags, with defaults 0, 5, 1, false and
 * false. toBytes and readFrom use the same field order, so a saved record reads back with the same
 * values, and type id 0 lets SerializerFactory recreate it.
 */
package game;

import com.braranix.util.Storable;
import com.braranix.util.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * класс настроек
 */
public final class SettingsRecord implements Storable
{
    /**
    * первый параметр
    */
    private int first;

    /**
    * второй параметр
    */
    private int second;

    /**
    * третий параметр
    */
    private int third;

    /**
    * четвертый параметр
    */
    private boolean firstFlag;

    /**
    * пятый параметр
    */
    private boolean secondFlag;

    /**
     * These defaults apply until readFrom overwrites all five fields.
     */
    public SettingsRecord()
	{
        first = 0;
        second = 5;
        third = 1;
        firstFlag = false;
        secondFlag = false;
        
    }

    /**
	* преобразует данные в байты
	*/
    public final byte[] toBytes()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The order is first, second and third, then the two flags; readFrom must read in exactly
        // this order and expect the same wrapper types.
        Serializer.writeObject(new Integer(first), out);
        Serializer.writeObject(new Integer(second), out);
        Serializer.writeObject(new Integer(third), out);
        Serializer.writeObject(new Boolean(firstFlag), out);
        Serializer.writeObject(new Boolean(secondFlag), out);
        return out.toByteArray();
    }

    public final int getTypeId()
	{
        // Matches the id that SerializerFactory.createObject maps to SettingsRecord.
        return 0;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream in)
        throws IOException
    {
        // Each cast expects the next stored object to be of that type, so a record written with
        // other types or in another order throws ClassCastException. Fields read before such a
        // failure keep their new values. The stream is returned positioned after the fifth value.
        first = ((Integer)Serializer.readObject(in, null)).intValue();
        second = ((Integer)Serializer.readObject(in, null)).intValue();
        third = ((Integer)Serializer.readObject(in, null)).intValue();
        firstFlag = ((Boolean)Serializer.readObject(in, null)).booleanValue();
        secondFlag = ((Boolean)Serializer.readObject(in, null)).booleanValue();
        return in;
    }
}
