/*
 * Turns System.exit into a SecurityException while an action runs. run() installs this manager,
 * lets every other permission pass, and restores the previous manager afterwards, even when the
 * action fails.
 */
package com.belsatec;

import java.security.Permission;

/**
 * Stops System.exit while an action runs (outside the instrumented com.belsatec.mge, so that its
 * checks don't call back into Robolectric) and reports the exit as a SecurityException.
 */
public class ExitTrap extends SecurityManager {
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("exit " + status);
	}

	/** @return the exit's message, or null when the action did not exit */
	public static String run(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new ExitTrap());
		try {
			action.run();
			return null;
		} catch (RuntimeException e) {
			Throwable t = e;
			// The exception can arrive wrapped, e.g. by a reflective call, so the cause chain is
			// walked to the first SecurityException, or to the last cause when there is none.
			while (!(t instanceof SecurityException) && t.getCause() != null)
				t = t.getCause();
			return t.getMessage();
		} finally {
			System.setSecurityManager(old);
		}
	}
}
