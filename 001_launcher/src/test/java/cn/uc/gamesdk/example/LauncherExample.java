/*
 * Robolectric example that starts an activity hosting a LauncherView. It prints the launcher's
 * size and background, then the class, text (for TextViews), size and position of each child. The
 * activity sets GlobalVars.context before it builds the view, so any GlobalVars-based helper finds
 * a context.
 */
package cn.uc.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.launcher.LauncherView;
import cn.uc.gamesdk.lib.global.GlobalVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: an activity that shows a LauncherView. Run it with the README's command; it prints the
 * views that the launcher built.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	public static class LauncherActivity extends Activity {
		LauncherView launcher;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before the LauncherView is constructed; until it is set,
			// GlobalVars.context is null.
			GlobalVars.context = this;
			launcher = new LauncherView(this);
			setContentView(launcher);
		}
	}

	@Test
	public void show() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// launcher is attached before anything is printed.
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		LauncherView view = activity.launcher;
		System.out.println("LauncherView " + view.getWidth() + "x" + view.getHeight() + ", background " + view.getBackground());
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			String text = child instanceof TextView ? " \"" + ((TextView) child).getText() + "\"" : "";
			System.out.println("  " + child.getClass().getSimpleName() + text + " " + child.getWidth() + "x" + child.getHeight()
					+ " at " + child.getLeft() + "," + child.getTop());
		}
		// Stops the loading animation so its frame callback doesn't stay posted after the example
		// ends.
		view.stopLoading();
	}
}
