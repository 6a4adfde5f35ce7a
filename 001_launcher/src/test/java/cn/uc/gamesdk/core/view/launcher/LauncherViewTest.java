/*
 * Robolectric tests of LauncherView. They cover the children built when no launcher.json exists,
 * overrides read from a launcher.json in the v2 widget directory, the logo and margins for each
 * orientation, and how stopLoading freezes the LoadingView animation. setUp points GlobalVars at
 * the test application and clears LauncherView's static launcherConfig, so each test starts with
 * no cached config.
 */
package cn.uc.gamesdk.core.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.core.login.widget.ResourceDirs;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LauncherViewTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		GlobalVars.context = context;
		// launcherConfig is static, so it is read through reflection and set to null; otherwise a
		// config left by an earlier test could carry over into this one.
		Field cached = LauncherView.class.getDeclaredField("launcherConfig");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	private <T extends View> T child(LauncherView view, Class<T> type) {
		// Looks only at direct children. isInstance also matches subclasses, and the first match
		// wins; null means no child of that type.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (type.isInstance(view.getChildAt(i)))
				return type.cast(view.getChildAt(i));
		}
		return null;
	}

	private void writeWidgetFile(String path, String text) throws Exception {
		// Files go under the "v2" version subdirectory of the launcher widget directory.
		File file = new File(ResourceDirs.getWidgetDir("launcher") + "/v2/" + path);
		// mkdirs creates conf/widgetconf beneath v2, which also makes v2 non-empty for
		// LoginCache.isWidgetUsable.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Runs with no launcher.json on disk, so these asserts describe LauncherView's built-in
	 * defaults.
	 */
	@Test
	public void buildsBackgroundLoadingAndTipByDefault() {
		LauncherView view = new LauncherView(context);
		assertNotNull(view.getBackground());
		assertEquals(2, view.getChildCount());
		assertNotNull(child(view, LoadingView.class));
		assertEquals("正在初始化", child(view, TextView.class).getText().toString());
		// A null ImageView means no logo child is built by default.
		assertEquals(null, child(view, ImageView.class));
	}

	@Test
	public void followsTheUpdatedWidgetsLauncherJson() throws Exception {
		// Only the keys present are overridden: the logo is shown, loading is hidden and the tip
		// text changes. The tip itself stays visible because the JSON leaves it alone.
		writeWidgetFile("conf/widgetconf/launcher.json",
				"{\"logoImageConfig\":{\"visibile\":true},\"tipsViewConfig\":{\"text\":\"Loading game\"},\"loadingConfig\":{\"visibile\":false}}");
		LauncherView view = new LauncherView(context);
		assertNotNull(child(view, ImageView.class));
		assertEquals(null, child(view, LoadingView.class));
		assertEquals("Loading game", child(view, TextView.class).getText().toString());
		// setTipText changes the tip after construction.
		view.setTipText("Ready");
		assertEquals("Ready", child(view, TextView.class).getText().toString());
	}

	@Test
	public void hiddenLoadingAndTipTakeStopAndText() throws Exception {
		writeWidgetFile("conf/widgetconf/launcher.json",
				"{\"loadingConfig\":{\"visibile\":false},\"tipsViewConfig\":{\"visibile\":false}}");
		LauncherView view = new LauncherView(context);
		assertEquals(0, view.getChildCount());
		view.setTipText("Ready");
		view.stopLoading();
		// Idling the main looper runs any work those calls posted, so anything they post also has
		// to cope with the missing children.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void portraitUsesVerticalLogoAndMargins() throws Exception {
		// Robolectric's default qualifiers give a screen taller than wide, so
		// ScreenUtil.isPortrait is true here.
		writeWidgetFile("conf/widgetconf/launcher.json", "{\"logoImageConfig\":{\"visibile\":true}}");
		LauncherView view = new LauncherView(context);
		ImageView logo = child(view, ImageView.class);
		// the built-in vertical logo is taller than wide
		assertTrue(logo.getDrawable().getIntrinsicHeight() > logo.getDrawable().getIntrinsicWidth());
		// Expected margins go through ScreenUtil.scale, so these asserts hold whatever screen size
		// the test runs on.
		assertEquals(ScreenUtil.scale(90), ((FrameLayout.LayoutParams) logo.getLayoutParams()).bottomMargin);
		assertEquals(ScreenUtil.scale(78), ((FrameLayout.LayoutParams) child(view, TextView.class).getLayoutParams()).bottomMargin);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeUsesTraverseLogoAndMargins() throws Exception {
		writeWidgetFile("conf/widgetconf/launcher.json", "{\"logoImageConfig\":{\"visibile\":true}}");
		LauncherView view = new LauncherView(context);
		ImageView logo = child(view, ImageView.class);
		assertTrue(logo.getDrawable().getIntrinsicWidth() > logo.getDrawable().getIntrinsicHeight());
		assertEquals(ScreenUtil.scale(40), ((FrameLayout.LayoutParams) logo.getLayoutParams()).bottomMargin);
		// Loading is visible by default, so its landscape bottom margin can be checked alongside
		// the logo's.
		assertEquals(ScreenUtil.scale(30), ((FrameLayout.LayoutParams) child(view, LoadingView.class).getLayoutParams()).bottomMargin);
	}

	@Test
	public void stopLoadingHaltsTheAnimation() {
		// The view is attached to a resumed activity so that its posted callbacks run on the main
		// looper.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LauncherView view = new LauncherView(activity);
		activity.setContentView(view);
		LoadingView loading = child(view, LoadingView.class);
		// getFrameAt is package-private; the test can call it because it shares LoadingView's
		// package.
		Object first = loading.getFrameAt(0);
		// One FRAME_DELAY of 200 ms moves step from 0 to 1, so slot 1 now shows the frame slot 0
		// showed before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNotSame(first, loading.getFrameAt(0));
		assertSame(first, loading.getFrameAt(1));
		view.stopLoading();
		// idle runs whatever is already due. Idling a further second then shows that no advance is
		// still posted.
		shadowOf(Looper.getMainLooper()).idle();
		Object stopped = loading.getFrameAt(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(stopped, loading.getFrameAt(0));
	}
}
