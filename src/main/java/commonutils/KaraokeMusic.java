/*
 * Application subclass that installs MultiDex as soon as its base context is attached, and in
 * onCreate publishes itself as a static Context through getContext. setNotificationView raises the
 * badge number on the text view held by DataManager by one. It then stores the new count in
 * DataManager as text.
 */
package commonutils;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import custom_views.RegularTextView;

import java.util.Timer;

public class KaraokeMusic extends MultiDexApplication {

    private DataManager dataManager;
    private String onePlayerId;
    private Timer timer;
    private static final String TAG = "APP";
    /**
     * Null until onCreate runs, so getContext returns null before that point.
     */
    private static Context mContext ;
    public static Context getContext(){
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = KaraokeMusic.this ;
        Log.d("One_Signal Strated", "true");

    }


    private void setNotificationView() {

        RegularTextView tvNotificationCount = DataManager.getInstance().getTvNotificationCount();

        int cont = 0;
        if (tvNotificationCount != null) {

            if (tvNotificationCount.getText() != null && !TextUtils.isEmpty(tvNotificationCount.getText().toString())) {
                // Empty or missing text counts as 0, so the badge goes from "" to "1", or from "4"
                // to "5"; non-numeric text makes parseInt throw NumberFormatException.
                cont = Integer.parseInt(tvNotificationCount.getText().toString());
            }
            cont++;

            tvNotificationCount.setText("" + cont);
            tvNotificationCount.setVisibility(View.VISIBLE);

            DataManager.getInstance().setNotificationCount("" + cont);
        }

    }


    private void getInitialBaseUrlsFromPreferences() {
    }


}
