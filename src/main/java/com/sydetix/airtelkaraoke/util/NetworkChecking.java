/*
 * Reports whether a WiFi or mobile network is connected. It scans every NetworkInfo from
 * ConnectivityManager.getAllNetworkInfo and matches type names without regard to case.
 */
package com.sydetix.airtelkaraoke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecking {


	Context context;
	
	public NetworkChecking(Context context){
		
		this.context = context;
	}
	
	public static boolean isNetworkAvailable(Context context) {
        // A null context is reported as online, not offline.
        if (context==null) return true;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

        // available when a WiFi or mobile network is connected
        boolean hasWiFi = false;
        boolean hasMobile = false;
        // Only type names equal to WIFI or MOBILE count. A device connected only through another
        // type, such as Ethernet, reports false.
        for (NetworkInfo networkInfo : info) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (networkInfo.isConnected())
                    hasWiFi = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (networkInfo.isConnected())
                    hasMobile = true;
            }
        }

        if(!hasMobile && !hasWiFi)
            return false;
        else
   		    return true;
        }
	    
	}
