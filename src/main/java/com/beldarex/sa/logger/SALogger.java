package com.beldarex.sa.logger;

import android.util.Log;

/**
 * Logger of the framework, writing through android.util.Log
 */
public class SALogger {
	/**
	 * Write a log line
	 * @param level - priority, as android.util.Log's (3 is Log.DEBUG)
	 * @param message - the log message
	 * @param where - function, used as the tag
	 */
	public static void updateLog(int level, String message, String where){
		Log.println(level, where, message);
	}
}
