/*
 * Report request body holding the song id and the chosen term.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {
    @SerializedName("song_id")
    private String songId;
    @SerializedName("term")
    private String term;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    /**
     * The accessors named TermId read and write the field sent under the key term.
     */
    public String getTermId() {
        return term;
    }

    public void setTermId(String term) {
        this.term = term;
    }

}
