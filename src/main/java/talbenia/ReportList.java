package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One report reason of the "report_terms" list. Its name is what a report sends back as "term".
 */
public class ReportList {
    @SerializedName("term_name")
    @Expose
    private String termName;

    public String getTermName() {
        return termName;
    }
}
