package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One lyric line: its timed words and the second at which the line ends.
 */
public class Line implements Serializable {
    @SerializedName("words")
    @Expose
    private ArrayList<Word> words;
    @SerializedName("end")
    @Expose
    private double endSec;

    public ArrayList<Word> getWords() {
        return words;
    }

    public double getEndSec() {
        return endSec;
    }
}
