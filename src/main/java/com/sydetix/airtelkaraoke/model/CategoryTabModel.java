/*
 * One category tab read from JSON, holding its display name, id and type, plus the empty-category
 * message and button text. The type string is mapped to the CAT_TYPE enum, and unrecognised values
 * become OTHERS.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class CategoryTabModel {

    private String id;
    private String mTitle;
    private CAT_TYPE cat_type;
    private String empty_category_message;
    private String empty_category_button;

    public CategoryTabModel(JSONObject object) {
        this.mTitle = object.optString("category_name", "");
        // Defaults to an empty string. CategoryListModel uses this id as the key into song_list.
        this.id = object.optString("category_id", "");
        // optString without a default yields an empty string for a missing key, and that maps to
        // OTHERS.
        this.cat_type = CAT_TYPE.getCatTypeByKey("" + object.optString("category_type"));
        this.empty_category_message = object.optString("empty_category_message");
        this.empty_category_button = object.optString("empty_category_button");
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getId() {
        return id;
    }

    public CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpty_category_message() {
        return empty_category_message;
    }

    public void setEmpty_category_message(String empty_category_message) {
        this.empty_category_message = empty_category_message;
    }

    public String getEmpty_category_button() {
        return empty_category_button;
    }

    public void setEmpty_category_button(String empty_category_button) {
        this.empty_category_button = empty_category_button;
    }

    public enum CAT_TYPE {
        /**
         * Constant names and JSON keys are spelled differently, and matching goes by the key
         * string; for example, "tilwat" gives TILAWAT.
         */
        NORMAL(0, "normal"), HAMDNAD(1, "hamdnaat"), TILAWAT(2, "tilwat"), OTHERS(3, "other");
        private final int value;
        private final String title;

        private CAT_TYPE(int value, String temp) {
            this.value = value;
            this.title = temp;
        }

        @Override
        public String toString() {
            return title;
        }

        public int getValue() {
            return value;
        }

        /**
         * Exact, case-sensitive match on the key. "Normal" or any unknown key gives OTHERS. A null
         * key becomes the string "null" through the concatenation and also gives OTHERS.
         */
        public static CAT_TYPE getCatTypeByKey(String key) {
            CAT_TYPE type;
            switch ("" + key) {
                case "hamdnaat":
                    type = HAMDNAD;
                    break;
                case "tilwat":
                    type = TILAWAT;
                    break;
                case "normal":
                    type = NORMAL;
                    break;
                default:
                    type = OTHERS;
            }
            return type;
        }
    }

}
