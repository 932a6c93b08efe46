/*
 * One timed lyric word: its text, its start and end in seconds, and the singer type it belongs to.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Word implements Serializable {

    @SerializedName("singer_type")
    private String singerType;
    @SerializedName("word")
    private String wordValue;
    /**
     * Times are double seconds read from the keys start and end, for example 1.25 to 1.8. The
     * class never compares them.
     */
    @SerializedName("start")
    private double startSec;
    @SerializedName("end")
    private double endSec;


    public String getSingerType() {
        return singerType;
    }

    public void setSingerType(String singerType) {
        this.singerType = singerType;
    }

    /**
     * The only constructor leaves singerType null until setSingerType is called. With no
     * no-argument constructor, Gson creates parsed words without running it and sets the fields
     * from JSON.
     */
    public Word(String wordValue, double startSec, double endSec) {
        this.wordValue = wordValue;
        this.startSec = startSec;
        this.endSec = endSec;
    }


    public String getWordValue() {
        return wordValue;
    }

    public void setWordValue(String wordValue) {
        this.wordValue = wordValue;
    }

    public double getStartSec() {
        return startSec;
    }

    public void setStartSec(double startSec) {
        this.startSec = startSec;
    }

    public double getEndSec() {
        return endSec;
    }

    public void setEndSec(double endSec) {
        this.endSec = endSec;
    }
}
