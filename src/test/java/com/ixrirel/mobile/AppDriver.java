package com.ixrirel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.mobile.view.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Runs the app as a user would under Robolectric, against the platform stand-in: starts screens,
 * follows the ones they start and close, taps, types and waits for the server's replies.
 */
public class AppDriver {
	/**
	 * The server the app talks to through the JVM's proxy settings; a test may stop it so that
	 * requests fail.
	 */
	public final PlatformServer server;
	/**
	 * Controllers of the open screens, bottom first; the last one is the screen on top.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public AppDriver() {
		try {
			// useAsProxy points the proxy properties at this server, so that the app's requests
			// reach it.
			server = new PlatformServer().useAsProxy();
			// A phone is used by touch: lists keep no selection that would scroll them.
			ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		} catch (java.io.IOException e) {
			// No step could be answered without the server, so the driver fails at once.
			throw new IllegalStateException(e);
		}
	}

	public void close() {
		server.stop();
	}

	/** Waits for the app's requests to be answered and the main thread to run what they post,
	 * following the screens that this opens and closes. */
	public AppDriver settle() {
		// Repeats while follow() opens or closes a screen, since a new screen may send requests of
		// its own.
		do {
			long start = System.currentTimeMillis();
			// Waits at least 400 ms, and then until the server has been quiet for 250 ms, but
			// never past 20 s. A reply at 300 ms ends the wait at about 550 ms.
			do {
				// Advances the main looper's clock by 100 ms and runs whatever falls due, so
				// posted delays and timers move on.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Gives the app's background threads real time to send and read.
				sleep(25);
			} while ((System.currentTimeMillis() - start < 400 || server.idleMillis() < 250)
					&& System.currentTimeMillis() - start < 20000);
			// Runs what the last replies posted before screens are followed.
			shadowOf(Looper.getMainLooper()).idle();
		} while (follow());
		return this;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}

	public Activity start(Class<? extends Activity> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * Opens the intent's screen on top, pausing the one below it and stopping that one unless it
	 * is finishing.
	 */
	public Activity open(Intent intent) {
		if (!stack.isEmpty() && singleTop(intent)
				&& top().getClass().getName().equals(intent.getComponent().getClassName())) {
			// As Android does for singleTop: the screen on top takes the intent, none opens.
			stack.get(stack.size() - 1).newIntent(intent);
			settle();
			return top();
		}
		Activity prev = stack.isEmpty() ? null : top();
		// The old top pauses before the new screen is created and stops only after it, in
		// Android's order.
		if (prev != null) stack.get(stack.size() - 1).pause();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the new activity through create, start, resume and visible.
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// A screen that finished itself while starting the next one is torn down by follow()
		// instead.
		if (prev != null && !prev.isFinishing()) stack.get(stack.size() - 2).stop();
		settle();
		return top();
	}

	/** Whether the manifest gives the intent's activity launchMode singleTop. */
	private static boolean singleTop(Intent intent) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		} catch (PackageManager.NameNotFoundException e) {
			// An activity the manifest does not list counts as standard launch mode.
			return false;
		}
	}

	/** Opens what the top screen started, or closes what has finished; true when it did. */
	private boolean follow() {
		if (stack.isEmpty()) return false;
		// getNextStartedActivity takes the intent off the queue, so each start is opened once.
		Intent next = shadowOf(top()).getNextStartedActivity();
		// Intents without a component are not followed.
		if (next != null && next.getComponent() != null) {
			open(next);
			return true;
		}
		boolean changed = false;
		// Walks from the top down, so a removal does not shift indices still to be visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(i);
				// Only the top screen is resumed, so only it needs pausing.
				if (wasTop) c.pause();
				c.stop().destroy();
				// The uncovered screen comes back through restart and resume, as after Back.
				if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Returns null once every screen has closed.
	 */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public List<Activity> screens() {
		List<Activity> list = new ArrayList<>();
		for (ActivityController<? extends Activity> c : stack) list.add(c.get());
		return list;
	}

	/**
	 * Looks only in the top screen.
	 */
	public View view(int id) {
		return top().findViewById(id);
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public AppDriver type(int id, String text) {
		((TextView) view(id)).setText(text);
		return settle();
	}

	public AppDriver tap(int id) {
		view(id).performClick();
		return settle();
	}

	public AppDriver tap(View v) {
		v.performClick();
		return settle();
	}

	/** The list of a ListView or PullToRefreshListView of that id. */
	public ListView list(int id) {
		View v = view(id);
		ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		// Measured and laid out 480 by 4000 px, so that rows become child views that getChildAt
		// can reach.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The data rows of a list, its footer left out. */
	public int rows(int listId) {
		ListView list = list(listId);
		// For example, 10 products and a "more" footer count 11 and give 10.
		return list.getCount() - list.getFooterViewsCount();
	}

	public AppDriver item(int listId, int position) {
		AdapterView<?> list = list(listId);
		// Builds a row view for the position and passes the position as its id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return settle();
	}

	/** Flings the list to its last row and lets it come to rest; no progress dialog stays open. */
	public AppDriver scrollToEnd(int listId) {
		ListView list = list(listId);
		// Calls the scroll listener as a fling would report it. No view is actually scrolled.
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// The last row is the only one visible. With 11 items, the first visible is 10.
		listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) throw new AssertionError("a progress dialog stays open");
		}
		return this;
	}

	/** Takes the network away, so requests fail to connect, or gives it back. */
	public AppDriver offline(boolean off) {
		if (off) {
			// Sends proxied requests to port 1, where they fail to connect.
			System.setProperty("http.proxyPort", "1");
			System.setProperty("https.proxyPort", "1");
		} else {
			// Points the proxy ports back at the server.
			server.useAsProxy();
		}
		return this;
	}

	/** A finger drag on the view from (x0, y0) to (x1, y1). */
	public AppDriver drag(View v, float x0, float y0, float x1, float y1) {
		// All events share one down time, so they form one gesture: moves 10 ms apart, then the up
		// at 60 ms.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			// Four even steps. Going from 10 to 800 gives y 207.5, 405, 602.5 and 800.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
		return settle();
	}

	/** Pulls the list of a PullToRefreshListView down and lets go. */
	public AppDriver pull(int id) {
		// A 790 px pull downward at x 100.
		return drag(view(id), 100, 10, 100, 800);
	}

	public Dialog dialog() {
		// The latest dialog of the test, which may already be dismissed; print checks isShowing.
		return ShadowDialog.getLatestDialog();
	}

	public AppDriver choose(int which) {
		// Only an AlertDialog with an item list can take this.
		shadowOf((AlertDialog) dialog()).clickOnItem(which);
		return settle();
	}

	public AppDriver button(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		return settle();
	}

	public AppDriver ok() {
		return button(DialogInterface.BUTTON_POSITIVE);
	}

	public AppDriver back() {
		// follow() in settle closes the screen if Back finished it.
		top().onBackPressed();
		return settle();
	}

	public String toast() {
		// The latest toast of the whole test, not only of the last step.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen as text: each visible view's text or hint, one a line. */
	public static String dump(View root) {
		StringBuilder sb = new StringBuilder();
		dump(root, sb);
		return sb.toString();
	}

	private static void dump(View v, StringBuilder sb) {
		// Hidden views and everything inside them are left out.
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// An empty field shows its hint in brackets, so empty fields still appear.
			String text = tv.getText().length() > 0 ? tv.getText().toString()
					: tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
			if (!text.isEmpty()) {
				// Views without an id get no name.
				String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
				// Newlines are flattened so that each view stays on one line.
				sb.append("  ").append(name).append(text.replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
