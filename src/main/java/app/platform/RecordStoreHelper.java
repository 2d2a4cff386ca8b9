package app.platform;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
    public static void saveRecord(String p_recordStoreName, byte[] p_data) {
        RecordStore v_recordStore;
        try {
            v_recordStore = RecordStore.openRecordStore(p_recordStoreName, true);
            if (v_recordStore.getNumRecords() != 0) {
                v_recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(p_recordStoreName);
                v_recordStore = RecordStore.openRecordStore(p_recordStoreName, true);
            }
            v_recordStore.addRecord(p_data, 0, p_data.length);
            v_recordStore.closeRecordStore();
        } catch (RecordStoreException v_e) {
            try {
                RecordStore.deleteRecordStore(p_recordStoreName);
            } catch (RecordStoreException v_e2) {
            }
        }
    }

    public static byte[] loadRecord(String p_recordStoreName) {
        byte[] v_data = null;
        RecordStore v_recordStore = null;
        try {
            v_recordStore = RecordStore.openRecordStore(p_recordStoreName, true);
            if (v_recordStore.getNumRecords() > 0) {
                RecordEnumeration v_enum = v_recordStore.enumerateRecords(null, null, false);
                try {
                    if (v_enum.hasNextElement()) {
                        v_data = v_enum.nextRecord();
                    }
                } finally {
                    v_enum.destroy();
                }
            }
            if (v_recordStore != null) {
                try {
                    v_recordStore.closeRecordStore();
                } catch (RecordStoreException v_e3) {
                }
            }
        } catch (RecordStoreException v_e) {
            if (v_recordStore != null) {
                try {
                    v_recordStore.closeRecordStore();
                } catch (RecordStoreException v_e4) {
                }
            }
        } catch (Throwable v_t) {
            if (v_recordStore != null) {
                try {
                    v_recordStore.closeRecordStore();
                } catch (RecordStoreException v_e5) {
                }
            }
            throw v_t;
        }
        return v_data;
    }
}
