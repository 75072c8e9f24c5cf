/*
 * Static helpers that write to the Android log under one tag, but only while traceEnabled is set,
 * prefixing each line with the time elapsed since the class was loaded.
 */
package com.bit.game.bomber.classic.config;

import android.util.Log;

public final class Logger {
	
	 public static boolean traceEnabled = false;	 
	 private static int logLevel=50; 
	 public static String tag="[Bomberman]";

	 public static void trace(String line) {
	  if (traceEnabled) {
	   Log.d(tag, timestamp() +' ' + line);
	  }
	 }
	 
	 public static void debug(String line) {
	  // logLevel is private and never changes from 50 here, so debug logs whenever tracing is on.
	  if (traceEnabled) {
	   if(logLevel >= 3)
	    Log.d(tag, timestamp() +' ' + line);
	  }
	 }
	 
	 public static void error(String hint, Throwable t) {
	  if (traceEnabled) {	   
	    Log.e(tag,timestamp() +' ' + hint, t);
	  }
	 }
	 
	 public static void logError(String msg) {
		  if (traceEnabled) {   
		    Log.e(tag, timestamp() + " ERROR:" + msg);
		  }
		 }

	 final static long startTime = System.currentTimeMillis();

	 private static String timestamp() {  
	  return "in: "+(System.currentTimeMillis()-startTime)+"s ";
	 }
}
