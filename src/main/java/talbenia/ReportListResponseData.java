/*
 * Holds a code string and the list parsed from the report_terms array.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportListResponseData {


    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The key report_terms fills the field named reportList. Gson creates an ArrayList for it, and
     * a missing key leaves it null.
     */
    @SerializedName("report_terms")
    @Expose
    private ArrayList<ReportList> reportList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<ReportList> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<ReportList> reportList) {
        this.reportList = reportList;
    }

}
