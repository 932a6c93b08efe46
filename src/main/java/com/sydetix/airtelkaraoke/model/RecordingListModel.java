/*
 * Holds the in-memory list of recordings and mirrors it into preferences. Each add, delete,
 * delete-all or update serialises the whole list with toString into a JSON array and saves it
 * under "RECORDING_LIST_KEY". The JSONArray constructor rebuilds the list from such an array.
 * Lookups compare recId or post code without regard to case. Deleting also removes the recording's
 * media file from disk, and for videos its thumbnail too.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordingListModel {

    ArrayList<RecordingModel> recordingModels;

    /**
     * A null array gives an empty list. An element that is not a JSON object is logged and
     * skipped, so an array of object, number, object yields two recordings.
     */
    public RecordingListModel(JSONArray jSONArray) {
        if (jSONArray == null) {
            this.recordingModels = new ArrayList();
            return;
        }
        if (this.recordingModels != null) {
            this.recordingModels.clear();
        } else {
            this.recordingModels = new ArrayList();
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                this.recordingModels.add(new RecordingModel(jSONArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateStoreManager() {
        StoreManager.getInstance(SpiceApp.getInstance()).savePreferences("RECORDING_LIST_KEY", toString());
    }

    public void addRecording(RecordingModel model) {
        if (this.recordingModels == null)
            this.recordingModels = new ArrayList();
        this.recordingModels.add(model);
        updateStoreManager();
    }

    /**
     * ArrayList.remove matches by equals, which RecordingModel does not override, so only the same
     * instance is removed. Files are deleted and the list is saved even when the model was not in
     * the list.
     */
    public void deleteRecording(RecordingModel model) {
        if (this.recordingModels != null) {
            this.recordingModels.remove(model);
        }
        deleteRecordingItem(model);
        updateStoreManager();
    }

    /**
     * Touches disk files only and leaves the list alone. The thumbnail is removed only when
     * isVideo is true.
     */
    public void deleteRecordingItem(RecordingModel model) {
        Utility.deleteFile(model.getMediaPath());
        if (model.isVideo()) {
            Utility.deleteFile(model.getThumbUrl());
        }
    }

    public void deleteAllRecording() {
        for (RecordingModel model : this.recordingModels) {
            deleteRecordingItem(model);
        }
        // Files are deleted before the list is replaced, so every entry is still reachable while
        // its files go.
        this.recordingModels = new ArrayList();
        updateStoreManager();
    }

    public RecordingModel getRecording(int index) {
        return this.recordingModels != null ? (RecordingModel) this.recordingModels.get(index) : null;
    }

    /**
     * Matches by recId, ignoring case. If several entries match, the last one wins because
     * foundPosition is overwritten on each hit. indexOf locates that instance by identity. The
     * list is saved even when nothing matched.
     */
    public void updateRecordingModel(RecordingModel recordingModel) {
        if (this.recordingModels != null) {
            int foundPosition = -1;
            for (RecordingModel model : this.recordingModels) {
                if (recordingModel.getRecId().equalsIgnoreCase(model.getRecId())) {
                    foundPosition = this.recordingModels.indexOf(model);
                }
            }
            if (foundPosition != -1) {
                this.recordingModels.set(foundPosition, recordingModel);
            }
            updateStoreManager();
        }
    }

    public boolean hasRecordingPost(String post_code) {
        for (RecordingModel model : this.recordingModels) {
            // "" + post_code turns null into the text "null". A model whose postCode is null never
            // matches, because equalsIgnoreCase(null) is false.
            if (("" + post_code).equalsIgnoreCase(model.getPostCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the argument against each recId, with the same null handling as hasRecordingPost.
     */
    public boolean hasRecordingRecId(String post_code) {
        for (RecordingModel model : this.recordingModels) {
            if (("" + post_code).equalsIgnoreCase(model.getRecId())) {
                return true;
            }
        }
        return false;
    }

    public int getRecordingPos(String postCode) {
        int foundPosition = -1;
        for (RecordingModel model : this.recordingModels) {
            // The counter is incremented before the test, so the first element reports 0. For
            // example, a match at the third element returns 2.
            foundPosition++;
            if (("" + postCode).equalsIgnoreCase(model.getPostCode())) {
                return foundPosition;
            }
        }
        return -1;
    }

    public ArrayList<RecordingModel> getRecordingModels() {
        if (this.recordingModels == null) {
            this.recordingModels = new ArrayList();
        }
        return this.recordingModels;
    }

    public RecordingModel getRecordingModelByRefId(String ref_id) {
        for (RecordingModel model : this.recordingModels) {
            // A null ref_id matches nothing, so the method returns null.
            if (model.getRecId().equalsIgnoreCase(ref_id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Each model contributes its toJsonObject, so this text round-trips through the JSONArray
     * constructor.
     */
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        for (RecordingModel model : this.recordingModels) {
            jsonArray.put(model.toJsonObject());
        }
        return jsonArray.toString();
    }
}
