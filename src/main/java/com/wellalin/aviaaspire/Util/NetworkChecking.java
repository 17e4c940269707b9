/*
 * Reads the active network from ConnectivityManager. isConnected only asks whether it exists and
 * is connected. isConnectedFast also passes its type and subtype to isConnectionFast and returns
 * the network itself, or null. Wi-Fi and Ethernet count as fast, mobile only for the listed
 * subtypes, and any other type as slow.
 */
package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkChecking {

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which both callers check.
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	// The active network when it is connected and fast (Wi-Fi, Ethernet, 3G or better), else null.
	public static NetworkInfo isConnectedFast(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		if (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype())) {
			return info;
		}
		return null;
	}

	private static boolean isConnectionFast(int type, int subType) {
		if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
			return true;
		}
		if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_NR:
				return true;
			default:
				// GPRS, EDGE, CDMA, 1xRTT, iDEN and unknown are too slow.
				return false;
			}
		}
		return false;
	}
}
