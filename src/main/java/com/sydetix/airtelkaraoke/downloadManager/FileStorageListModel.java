/*
 * Keeps a list of stored song file sets that round-trips through a JSON array: the String
 * constructor parses one and toString writes one, with each element going through SondDataFile's
 * JSON form. deleteLastUsedFile drops the final entry from the list and deletes its files on disk
 * on a background thread.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FileStorageListModel {
    private ArrayList<SondDataFile> fileStoreModels;

    public FileStorageListModel() {
        fileStoreModels = new ArrayList<>();
    }

    public FileStorageListModel(String json) {
        // If the text is not a JSON array, the list stays null; if a later element fails, the
        // entries read before it are kept.
        try {
            JSONArray jsonArray = new JSONArray(json);
            fileStoreModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                fileStoreModels.add(new SondDataFile(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SondDataFile> getFileStoreModels() {
        return fileStoreModels;
    }

    public void deleteLastUsedFile() {
        final ArrayList<SondDataFile> newModels = new ArrayList<>();
        // An empty list makes this index -1, and get throws IndexOutOfBoundsException.
        final SondDataFile sondDataFile = fileStoreModels.get(fileStoreModels.size() - 1);
        synchronized (sondDataFile) {
            // Deletion runs on a new thread, so the files may still exist when this method
            // returns.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    deleteSongDataFromStorage(sondDataFile);
                }
            }).start();
        }
        // Copies every entry but the last into a new list, so the old list object is left
        // unchanged for anyone still holding it.
        for (int i = 0; i < fileStoreModels.size() - 1; i++) {
            SondDataFile fileStoreModel = fileStoreModels.get(i);
            newModels.add(fileStoreModel);
        }
        fileStoreModels = newModels;
    }

    /**
     * Deletes, one after another, the five files the entry refers to.
     */
    public void deleteSongDataFromStorage(SondDataFile sondDataFile)
    {
        deleteFile(sondDataFile.getMetaDataFile());
        deleteFile(sondDataFile.getMediaFile());
        deleteFile(sondDataFile.getOtherMediaFile());
        deleteFile(sondDataFile.getOtherUserDP());
        deleteFile(sondDataFile.getUserDP());
    }

    public void deleteFile(String filePath)
    {
        File file = new File(filePath);
        // A missing file is skipped, and the outcome of a delete is only printed.
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    public void setFileStoreModels(ArrayList<SondDataFile> fileStoreModels) {
        this.fileStoreModels = fileStoreModels;
    }


    @Override
    public String toString() {
        // Produces the text that the String constructor reads back.
        JSONArray jsonArray = new JSONArray();
        for (SondDataFile fileStoreModel : fileStoreModels) {
            jsonArray.put(fileStoreModel.toJson());
        }
        return jsonArray.toString();
    }
}
