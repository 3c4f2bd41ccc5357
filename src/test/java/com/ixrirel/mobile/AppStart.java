package com.ixrirel.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here (the README's start command): the platform
 * stand-in is started and the proxy setting points at it, then the launcher activity that the
 * manifest names opens and its screen is printed. -Dsteps="tap titlebar_add; type
 * addstaticurl_edit shop.example; ..." acts as a user would, printing the screen after each step:
 * tap ID|TEXT, type ID TEXT, item LIST_ID N, choose N, ok, cancel, back, open ACTIVITY (a screen
 * that a tab of MainTabActivity shows, which Robolectric's TabActivity does not start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * The toast count at the last print, so that only a new toast is printed.
	 */
	private static int toasts;

	@Test
	public void start() {
		AppDriver app = new AppDriver();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		app.open(launch);
		print(app, "start");
		// Without a steps property, only the start screen is printed.
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			// Splits into at most three words, so a typed text may hold spaces: "type id a b"
			// types "a b".
			String[] w = step.split("\\s+", 3);
			switch (w[0]) {
			case "tap":
				// Everything after "tap " is the name, so a text with spaces can be tapped.
				app.tap(find(app.top(), step.substring(4).trim()));
				break;
			case "type":
				// A type step with no text clears the field.
				app.type(id(w[1]), w.length > 2 ? w[2] : "");
				break;
			case "item":
				app.item(id(w[1]), Integer.parseInt(w[2]));
				break;
			case "choose":
				app.choose(Integer.parseInt(w[1]));
				break;
			case "ok":
				app.ok();
				break;
			case "cancel":
				app.button(DialogInterface.BUTTON_NEGATIVE);
				break;
			case "open":
				try {
					// A short class name in the activity package, e.g. "open MainActivity".
					app.open(new Intent(RuntimeEnvironment.getApplication(),
							Class.forName("com.ixrirel.mobile.activity." + w[1])));
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(step, e);
				}
				break;
			case "back":
				app.back();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			print(app, step);
		}
		app.close();
	}

	/**
	 * Gives 0 when no id has that name.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	/** A view by id name, or else the first shown text view with that text. */
	private static View find(Activity a, String name) {
		int id = id(name);
		// A known id that is not on this screen also falls back to the text search.
		View v = id != 0 ? a.findViewById(id) : null;
		return v != null ? v : findText(a.getWindow().getDecorView(), name);
	}

	private static View findText(View v, String text) {
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		// List rows are not searched; the item step reaches them.
		if (v instanceof android.view.ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void print(AppDriver app, String step) {
		Activity top = app.top();
		System.out.println("== " + step + " -> " + (top == null ? "(app closed)" : top.getClass().getSimpleName()));
		if (top != null) System.out.print(AppDriver.dump(top.getWindow().getDecorView()));
		// The latest dialog is printed only while it is still showing.
		if (app.dialog() != null && app.dialog().isShowing()) {
			System.out.println("  [dialog]");
			System.out.print(AppDriver.dump(app.dialog().getWindow().getDecorView()));
			if (app.dialog() instanceof AlertDialog && ((AlertDialog) app.dialog()).getListView() != null) {
				ListView list = ((AlertDialog) app.dialog()).getListView();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					System.out.println("  item " + i + ": " + list.getAdapter().getItem(i));
				}
			}
		}
		if (ShadowToast.shownToastCount() > toasts) System.out.println("  [toast] " + app.toast());
		toasts = ShadowToast.shownToastCount();
	}
}
