/*
 * Lazily created singleton Serializer that turns a stored type id back into an empty record: 0
 * gives SettingsRecord, 1 gives PairRecord, and any other id gives null. The j and k arguments are
 * not used.
 */
package game;

import com.braranix.util.Storable;
import com.braranix.util.Serializer;

public final class SerializerFactory extends Serializer
{
    private static SerializerFactory instance = null;

    private SerializerFactory()
	{
    }

    public static SerializerFactory getInstance()
	{
        // The first call creates the instance, and later calls return that same object.
        if(instance == null)
            instance = new SerializerFactory();
        return instance;
    }

    public final Storable createObject(int type, int j, int k)
	{
        if(type == 0)
            return new SettingsRecord();
        if(type == 1)
            return new PairRecord();
        else
            return null;
    }
}
