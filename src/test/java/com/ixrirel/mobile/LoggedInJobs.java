package com.ixrirel.mobile;

import org.junit.After;
import org.junit.Before;

/** Jobs that start logged in as the seeded customer on shop.example. */
public abstract class LoggedInJobs {
	/**
	 * One driver, and so one server, per test, closed after each.
	 */
	protected final AppDriver app = new AppDriver();

	@Before
	public void logIn() {
		AccountJobsTest.logIn(app);
	}

	@After
	public void tearDown() {
		app.close();
	}
}
