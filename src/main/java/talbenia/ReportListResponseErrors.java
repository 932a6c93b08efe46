package talbenia;

/**
 * The "errors" object of the report-list reply: the same {"code", "message"} as ResponseErrors.
 */
public class ReportListResponseErrors extends ResponseErrors {
}
