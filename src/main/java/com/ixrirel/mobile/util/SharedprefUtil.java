/*
 * Wraps one private SharedPreferences file for typed reads and writes, key removal, a full wipe,
 * and storing String lists. Every method opens the same file by name and writes go through commit,
 * which returns only after the write finishes. Lists are spread across several keys, with a count
 * stored under the base key and one entry per index, so saveArray and getArray must be used as a
 * pair on the same key.
 */
package com.ixrirel.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharedprefUtil {
	/**
	 * All methods share this one file, so keys from different features can collide and clearCache
	 * removes them all.
	 */
	private static String CONFIG_FILE = "IXRIREL_CACHE";

	public static void resetByKey(Context ctx, String key) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Only Boolean, String, Long, Integer and Float are stored; any other type, or null, is
	 * skipped silently, and commit still runs with nothing changed.
	 */
	public static void save(Context ctx, String key, Object value) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		}
		editor.commit();
	}

	/**
	 * As with SharedPreferences, a key that holds a non-String value throws ClassCastException
	 * instead of returning defVal.
	 */
	public static String get(Context ctx, String key, String defVal) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		return settings.getString(key, defVal);
	}

	public static long getLong(Context ctx, String key, long defVal) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		return settings.getLong(key, defVal);
	}

	public static int getInt(Context ctx, String key, int defVal) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		return settings.getInt(key, defVal);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defVal) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		return settings.getBoolean(key, defVal);
	}

	public static void clearCache(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * For key "hist" and ["a","b"] this writes hist=2, hist0="a", hist1="b". Entries from an
	 * older, longer list stay in the file but are not read, because getArray stops at the stored
	 * count.
	 */
	public static boolean saveArray(Context context,String key,ArrayList<String> values){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
        		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, values.size());// 存入arraylist大小;
		for (int i = 0; i < values.size(); i++) {// 循环存入arraylist;
			editor.remove(key+i);
			editor.putString(key+i, values.get(i));
		}		
		// Returns whether commit succeeded, unlike the other writers, which drop that result.
		return editor.commit();
	}
	
	public static ArrayList<String> getArray(Context context,String key){
		ArrayList<String> resault = new ArrayList<String>();
		SharedPreferences settings = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		resault.clear();
		// A missing count gives 0, so an unknown key yields an empty list rather than null.
		int size=settings.getInt(key, 0);
		for (int i = 0; i < size; i++) {
			// An index missing from the file comes back as an empty string, so the list still has
			// the stored count of entries.
			resault.add(settings.getString( key+i,""));
		}

		return resault;
	
	}
}
