/*
 * Saves and checks the lock pattern in private preferences as an MD5 hex digest of its cell
 * indexes, never the cells themselves. CreateGesturePasswordActivity saves,
 * UnlockGesturePasswordActivity checks and may clear, and callers read savedPatternExists to
 * decide whether a lock is set.
 */
package com.way.pattern;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrirel.mobile.util.MD5HashUtil;

import java.util.List;

/**
 * 手势密码的保存与校验，只保存图案的摘要
 */
public class LockPatternUtils {
	private static final String KEY_PATTERN = "lock_pattern";
	private final SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		mPrefs = context.getSharedPreferences("lock_pattern_prefs", Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		// Checks only that a value is stored, not what it is.
		return mPrefs.contains(KEY_PATTERN);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes to disk before returning, so a following check sees the new value.
		mPrefs.edit().putString(KEY_PATTERN, digest(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// With nothing saved, getString gives null and equals returns false, so every pattern
		// fails.
		return digest(pattern).equals(mPrefs.getString(KEY_PATTERN, null));
	}

	public void clearLock() {
		mPrefs.edit().remove(KEY_PATTERN).commit();
	}

	private static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Each cell maps to 0..8, one digit, so the order is kept without separators: the
			// diagonal (0,0),(1,1),(2,2) becomes 048.
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	private static String digest(List<LockPatternView.Cell> pattern) {
		return MD5HashUtil.hashCode(patternToString(pattern));
	}
}
