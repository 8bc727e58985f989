package app.pip;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.AppHolder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The saved click scripts, kept in SharedPreferences as JSON (Gson): the tap-rule scripts as one
 * list under RECORD_LIST_KEY, the path-record scripts as one list under PATH_RECORD_LIST_KEY.
 * Every read parses the stored JSON again, so it always sees the last write.
 */
public final class ClickRecordStore {
    public static final ClickRecordStore INSTANCE = new ClickRecordStore();
    public static final String RECORD_LIST_KEY = "record_list";
    public static final String PATH_RECORD_LIST_KEY = "path_record_list";
    /**
     * Read when the class is first loaded, so AppHolder.app must be set before this store is used.
     */
    public static SharedPreferences prefs = AppHolder.getApp().getSharedPreferences("gamehelper_click_record", Context.MODE_PRIVATE);

    private ClickRecordStore() {
    }

    public static ArrayList<RecordList> getRecordList() {
        // Gson gives null when nothing is stored; that becomes an empty list. Each call returns a
        // fresh list.
        ArrayList<RecordList> list = new Gson().fromJson(prefs.getString(RECORD_LIST_KEY, null),
                new TypeToken<ArrayList<RecordList>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveRecordList(ArrayList<RecordList> list) {
        // apply writes to disk later, but SharedPreferences holds the new value in memory at once,
        // so the next read sees it.
        prefs.edit().putString(RECORD_LIST_KEY, new Gson().toJson(list)).apply();
    }

    public static ArrayList<GmPathRecordList> getPathRecordList() {
        ArrayList<GmPathRecordList> list = new Gson().fromJson(prefs.getString(PATH_RECORD_LIST_KEY, null),
                new TypeToken<ArrayList<GmPathRecordList>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    private static void savePathRecordList(ArrayList<GmPathRecordList> list) {
        prefs.edit().putString(PATH_RECORD_LIST_KEY, new Gson().toJson(list)).apply();
    }

    /** Both kinds of scripts, the tap-rule scripts first, each kind in the order saved. */
    public static ArrayList<GmSimulateClickRecordBaseModel> getAllRecords() {
        ArrayList<GmSimulateClickRecordBaseModel> all = new ArrayList<>(getRecordList());
        all.addAll(getPathRecordList());
        return all;
    }

    /** A record without an id is new: it gets one and is appended; otherwise it replaces its old copy. */
    public static void savePathRecord(GmPathRecordList record) {
        // Each save reads the whole list, changes it and writes it back.
        ArrayList<GmPathRecordList> list = getPathRecordList();
        String id = record.getId();
        if (id == null || id.trim().isEmpty()) {
            // A blank id (null, empty or only spaces) counts as new, e.g. "  " gets a fresh UUID.
            record.setId(UUID.randomUUID().toString());
            list.add(record);
        } else {
            int index = indexOf(list, id);
            if (index >= 0) {
                list.set(index, record);
            } else {
                // An id not found is appended, keeping the id it came with.
                list.add(record);
            }
        }
        savePathRecordList(list);
    }

    public static void deletePathRecord(String id) {
        ArrayList<GmPathRecordList> list = getPathRecordList();
        // An unknown or null id changes nothing and writes nothing.
        int index = indexOf(list, id);
        if (index >= 0) {
            list.remove(index);
            savePathRecordList(list);
        }
    }

    public static void renameRecord(String id, String newName) {
        ArrayList<RecordList> list = getRecordList();
        int index = indexOf(list, id);
        if (index >= 0) {
            list.get(index).setName(newName);
            INSTANCE.saveRecordList(list);
        }
    }

    public static void renamePathRecord(String id, String newName) {
        ArrayList<GmPathRecordList> list = getPathRecordList();
        int index = indexOf(list, id);
        if (index >= 0) {
            list.get(index).setName(newName);
            savePathRecordList(list);
        }
    }

    private static int indexOf(ArrayList<? extends GmSimulateClickRecordBaseModel> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            // A null id never matches, not even a stored record whose id is null.
            if (id != null && id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
