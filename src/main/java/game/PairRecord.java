/*
 * Storable record of a score and a star count, written to bytes through Serializer and read back
 * in the same order. Type id 1 is what SerializerFactory maps back to this class. Score can only
 * be set, while stars can be both read and set.
 */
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
    private int score;


    /**
    * Второй параметр
    */
    private int stars;


    public PairRecord()
	{
        score = 0;
        stars = 0;
    }

	/**
	* преобразует запись в байты
	*/
    public final byte[] toBytes()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Score is written before stars, and readFrom relies on that order, so changing one method
        // means changing the other.
        Serializer.writeObject(new Integer(score), out);

        Serializer.writeObject(new Integer(stars), out);

        return out.toByteArray();
    }


    public final int getTypeId()
	{
        // Must match the id that SerializerFactory.createObject maps to PairRecord.
        return 1;
    }


    public final ByteArrayInputStream readFrom(ByteArrayInputStream in)
        throws IOException
    {
        // The casts assume the stream holds two Integers in this order; any other stored object
        // makes the cast throw ClassCastException. The same stream is returned, positioned after
        // both values.
        score = ((Integer) Serializer.readObject(in, null)).intValue();

        stars = ((Integer) Serializer.readObject(in, null)).intValue();

        return in;
    }

	/**
	* сэтер
	*/
    public final void setScore(int i)
	{
        score = i;
    }

	/**
	* геттер
	*/
    public final int getStars()
	{
        return stars;
    }

	/**
	* сэтер
	*/
    public final void setStars(int i)
	{
        stars = i;
    }
}
