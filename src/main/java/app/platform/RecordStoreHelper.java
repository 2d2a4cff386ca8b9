/*
 * Keeps one byte record per named RMS record store. saveRecord replaces whatever was stored with a
 * single new record, and loadRecord returns the first record found or null. Both open the store
 * with creation enabled, so a missing store is created empty rather than causing a failure.
 */
package app.platform;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
    public static void saveRecord(String recordStoreName, byte[] data) {
        RecordStore recordStore;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            // An existing record is removed by deleting and recreating the whole store, so
            // afterwards the store holds only the new record.
            if (recordStore.getNumRecords() != 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(recordStoreName);
                recordStore = RecordStore.openRecordStore(recordStoreName, true);
            }
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            // After any store error the store is deleted, so a half-written save leaves nothing
            // rather than stale data; a failing delete is ignored.
            try {
                RecordStore.deleteRecordStore(recordStoreName);
            } catch (RecordStoreException e2) {
            }
        }
    }

    public static byte[] loadRecord(String recordStoreName) {
        byte[] data = null;
        RecordStore recordStore = null;
        try {
            // Opening creates the store if needed, so a first run returns null instead of
            // throwing.
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            if (recordStore.getNumRecords() > 0) {
                RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
                try {
                    if (records.hasNextElement()) {
                        data = records.nextRecord();
                    }
                } finally {
                    // The enumeration is destroyed even if reading the record throws.
                    records.destroy();
                }
            }
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        } catch (RecordStoreException e) {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e2) {
                }
            }
        } catch (Throwable t) {
            // Any other throwable still closes the store before it is rethrown.
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
            throw t;
        }
        return data;
    }
}
