package game;

import com.braranix.util.Storable;
import com.braranix.util.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Сохраняемая запись из двух целых значений
 */
public final class PairRecord implements Storable
{
    /**
    * Первый параметр
    */
    private int first;


    /**
    * Второй параметр
    */
    private int second;


    public PairRecord()
	{
        first = 0;
        second = 0;
    }

	/**
	* преобразует запись в байты
	*/
    public final byte[] toBytes()
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

        Serializer.writeObject(new Integer(first), bytearrayoutputstream);

        Serializer.writeObject(new Integer(second), bytearrayoutputstream);

        return bytearrayoutputstream.toByteArray();
    }


    public final int getTypeId()
	{
        return 1;
    }


    public final ByteArrayInputStream readFrom(ByteArrayInputStream bytearrayinputstream)
        throws IOException
    {
        first = ((Integer) Serializer.readObject(bytearrayinputstream, null)).intValue();

        second = ((Integer) Serializer.readObject(bytearrayinputstream, null)).intValue();

        return bytearrayinputstream;
    }

	/**
	* сэтер
	*/
    public final void setFirst(int i)
	{
        first = i;
    }

	/**
	* геттер
	*/
    public final int getSecond()
	{
        return second;
    }

	/**
	* сэтер
	*/
    public final void setSecond(int i)
	{
        second = i;
    }
}
