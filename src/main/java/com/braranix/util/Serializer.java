/*
 * Encodes a tree of values as bytes and back, each value prefixed by a one-byte tag: 0 Integer, 1
 * String, 2 Vector, 3 Hashtable, 4 Storable, 5 byte[], 6 Long, 7 Boolean, 8 int[], 9 int[][], 10
 * boolean[]. writeObject recurses into containers after writing their count, and readObject reads
 * the tag and rebuilds the same shape in the same order. Storable values are created through the
 * subclass's createObject factory, which is passed down every recursive read, and then fill
 * themselves from the stream.
 */
package com.braranix.util;

import app.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class Serializer {
	/**
	 * Called by readObject for tag 4; id and customType hold the extra values read for some type
	 * ids, or -1 when none was read.
	 */
	public abstract Storable createObject(int typeId, int id,
			int customType);

	/**
	 * Objects of any type not listed below, including null, produce no bytes at all.
	 */
	public static void writeObject(Object obj, ByteArrayOutputStream byteOut)
			throws IOException {
		// Each call wraps the same buffer again, so bytes from nested calls land in byteOut in
		// call order.
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		// Storable is tested first, so an object that is Storable is always written as tag 4
		// whatever else it is.
		if ((obj instanceof Storable)) {
			dataOut.writeByte(4);
			dataOut.writeInt(((Storable) obj).getTypeId());
			byte[] bytes = ((Storable) obj).toBytes();
			dataOut.writeInt(bytes.length);
			dataOut.write(bytes);
		} else if ((obj instanceof String)) {
			dataOut.writeByte(1);
			dataOut.writeUTF((String) obj);
		} else if ((obj instanceof Integer)) {
			dataOut.writeByte(0);
			dataOut.writeInt(((Integer) obj).intValue());
		}

		else if ((obj instanceof Long)) {
			dataOut.writeByte(6);
			dataOut.writeLong(((Long) obj).longValue());
		}

		else if ((obj instanceof Vector)) {
			Vector array = (Vector) obj;
			dataOut.writeByte(2);
			dataOut.writeInt(array.size());
			// Each element carries its own tag, so a Vector may mix types and still round-trip.
			for (int i = 0; i < array.size(); ++i)
				writeObject(array.elementAt(i), byteOut);
		} else if ((obj instanceof Hashtable)) {
			dataOut.writeByte(3);
			Hashtable hash = (Hashtable) obj;
			dataOut.writeInt(hash.size());
			// Hashtable enumeration order is not fixed, so equal tables may give different bytes,
			// but readObject rebuilds the same mappings.
			Enumeration keys = hash.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object value = hash.get(key);
				writeObject(key, byteOut);
				writeObject(value, byteOut);
			}
		} else if ((obj instanceof byte[])) {
			byte[] bytes = (byte[]) obj;
			dataOut.writeByte(5);
			dataOut.writeInt(bytes.length);
			dataOut.write(bytes, 0, bytes.length);
		} else if ((obj instanceof int[])) {
			int[] intArray = (int[]) obj;
			dataOut.writeByte(8);
			dataOut.writeInt(intArray.length);
			for (int i = 0; i < intArray.length; ++i)
				dataOut.writeInt(intArray[i]);
		} else if ((obj instanceof Boolean)) {
			dataOut.writeByte(7);
			dataOut.writeBoolean(((Boolean) obj).booleanValue());
		} else if ((obj instanceof int[][])) {
			int[][] array = (int[][]) obj;
			dataOut.writeByte(9);
			dataOut.writeInt(array.length);
			for (int i = 0; i < array.length; ++i) {
				int[] intarray = array[i];
				// Each row goes through writeObject, so it is written as a full tag-8 record with
				// its own length.
				writeObject(intarray, byteOut);
			}
		} else if ((obj instanceof boolean[])) {
			boolean[] booleanArray = (boolean[]) obj;
			dataOut.writeByte(10);
			dataOut.writeInt(booleanArray.length);
			for (int i = 0; i < booleanArray.length; ++i)
				dataOut.writeBoolean(booleanArray[i]);
		}
	}

	public static Object readObject(ByteArrayInputStream byteIn,
			Serializer factory) throws IOException {
		// Returned unchanged when the tag matches no case.
		Object obj = new Object();
		DataInputStream dataIn = new DataInputStream(byteIn);
		// At the end of the stream readByte throws EOFException instead of returning a tag.
		switch (dataIn.readByte()) {
		case 1:
			obj = dataIn.readUTF();
			break;
		case 0:
			obj = new Integer(dataIn.readInt());
			break;
		case 2: {
			int size = dataIn.readInt();
			Vector array = new Vector(size);
			for (int i = 0; i < size; ++i) {
				array.addElement(readObject(byteIn, factory));
			}
			obj = array;
			break;
		}
		case 3: {
			int size = dataIn.readInt();
			Hashtable hash = new Hashtable(size);
			for (int i = 0; i < size; ++i) {
				Object key = readObject(byteIn, factory);
				hash.put(key, readObject(byteIn, factory));
			}
			obj = hash;
			break;
		}
		case 4: {
			int objectId = dataIn.readInt();
			// Stored payload length; not needed for reading
			int size = dataIn.readInt();

			// Type ids 1000 to 1005, 1013 to 1017 and 2010 to 2020 have an id stored before their
			// own fields, and 1004 also a customType. Both are read here so the factory receives
			// them before readFrom runs.
			boolean isControl = (((objectId >= 1000) && (objectId <= 1005))
					|| (objectId == 1013) || (objectId == 1014)
					|| (objectId == 1015) || (objectId == 1017) || (objectId == 1016));
			boolean isShape = ((objectId >= 2010) && (objectId <= 2020));

			if (isControl || isShape) {
				int id = StreamUtil.readUnsigned(byteIn, 2);
				int customType = -1;
				if (objectId == 1004)
					customType = StreamUtil.readUnsigned(byteIn, 2);

				obj = factory.createObject(objectId, id, customType);
			} else {
				obj = factory.createObject(objectId, -1, -1);
			}

			((Storable) obj).readFrom(byteIn);
			break;
		}
		case 5: {
			int size = dataIn.readInt();
			obj = new byte[size];
			dataIn.read((byte[]) obj);
			break;
		}
		case 6:
			obj = new Long(dataIn.readLong());
			break;
		case 7:
			obj = new Boolean(dataIn.readBoolean());
			break;
		case 8: {
			int size = dataIn.readInt();
			obj = new int[size];
			for (int i = 0; i < size; ++i)
				((int[]) obj)[i] = dataIn.readInt();
			break;
		}
		case 9: {
			int size = dataIn.readInt();
			obj = new int[size][];
			for (int i = 0; i < size; ++i) {
				// Each row was written as a tagged int[] record, so it is read back through the
				// recursive call.
				int[] inner = (int[]) readObject(byteIn, factory);
				((int[][]) obj)[i] = inner;
			}
			break;
		}
		case 10: {
			int size = dataIn.readInt();
			obj = new boolean[size];
			for (int i = 0; i < size; ++i)
				((boolean[]) obj)[i] = dataIn.readBoolean();
		}
		}

		return obj;
	}
}
