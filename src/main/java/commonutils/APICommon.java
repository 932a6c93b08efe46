/*
 * One lazily built Retrofit service is used for every report call. The getters return unexecuted
 * Calls, which the caller runs with execute or enqueue. Retrofit lets each Call run only once.
 */
package commonutils;

import com.sydetix.airtelkaraoke.util.AppConfig;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import talbenia.ReportListResponse;
import talbenia.ReportRequest;
import talbenia.ReportResponse;

/**
 * Retrofit client of the song-report calls, against the server's API base (AppConfig.BASE_URL).
 * Replies are Gson-parsed and delivered on the main thread.
 */
public class APICommon {
    private static APICommon instance;
    private final ReportService service;

    private interface ReportService {
        @GET("report_list")
        Call<ReportListResponse> reportListResponse();

        @POST("report_submit")
        Call<ReportResponse> reportResponse(@Body ReportRequest request);
    }

    private APICommon() {
        // BASE_URL is read only here, when the singleton is built. A later change to
        // AppConfig.BASE_URL has no effect on this client. Relative paths such as "report_list"
        // resolve against it, which needs the trailing slash the default URL has.
        service = new Retrofit.Builder().baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ReportService.class);
    }

    /**
     * It is synchronized so that threads calling it at the same time still share one instance.
     */
    public static synchronized APICommon getInstance() {
        if (instance == null) {
            instance = new APICommon();
        }
        return instance;
    }

    public Call<ReportListResponse> reportListResponse() {
        return service.reportListResponse();
    }

    public Call<ReportResponse> reportResponse(ReportRequest request) {
        return service.reportResponse(request);
    }
}
