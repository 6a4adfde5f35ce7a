/*
 * Builds a startup screen as a FrameLayout with a background, an optional logo, an optional
 * LoadingView animation and an optional tip TextView. The constructor first decides whether images
 * and launcher.json come from the app assets or from an updatable widget directory on disk. It
 * then calls buildLayout, since readConfigJson and loadDrawable both read the two fields it sets.
 * buildLayout starts from defaults that depend on orientation, overrides them from the JSON, loads
 * each drawable, adds the child views and sets the background last. stopLoading and setTipText act
 * on the views it built, where they exist.
 */
package cn.uc.gamesdk.core.view.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.core.login.widget.ResourceDirs;
import cn.uc.gamesdk.core.login.widget.LoginCache;
import cn.uc.gamesdk.core.view.widget.drawable.DrawableLoader;
import cn.uc.gamesdk.lib.asset.AssetReader;
import cn.uc.gamesdk.lib.config.ConfigHolder;
import cn.uc.gamesdk.lib.model.widget.WidgetInfo;
import cn.uc.gamesdk.lib.consts.LoginWidgetConst;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.debug.DebugSettings;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面，按launcher.json配置构建背景、Logo、加载动画和提示文字
 */
public class LauncherView extends FrameLayout {
	
	/**log输出时的tag*/
	private static final String logTag = "LauncherView";
			
	/**启动界面控件配置文件路径*/
	private static final String configPath = "conf/widgetconf/launcher.json";
	
	/**背景图片键，配置文件中加载背景图片名称的key*/
	private static final String bgImageName = "init_bg.png";
	/**横屏Logo默认图片名*/
	private static final String traverseLogoName = "init_traverse_logo.png";
	/**竖屏Logo默认图片名*/
	private static final String verticalLogoName = "init_vertical_logo.png";
	/**LoadingView素材图片名*/
	private static final String loadingLightName = "init_loading_light.png";
	/**LoadingView素材图片名*/
	private static final String loadingDarkName = "init_loading_dark.png";
	/**TextView中显示内容的默认值*/
	private static final String defaultTipText = "正在初始化";

	/**缓存launcher.json配置*/
	private static JSONObject launcherConfig = null;
	
	private Context context = null;
	
	private LoadingView loadingView = null;
	private TextView tipView = null;
	private Handler mainHandler = null;
	/**
	 * Stays empty, and useDefaultResources stays true, unless the constructor finds a usable
	 * widget outside debug mode. While useDefaultResources is true every resource is read from the
	 * asset dir and resourceSubDir is ignored.
	 */
	private String resourceSubDir = "";
	private boolean useDefaultResources = true;
	
	/**
	 * 创建启动界面，先判断使用可更新控件资源还是默认资源，再构建布局
	 * 
	 * @param context	上下文
	 */
	public LauncherView(Context context) {
		super(context);
		this.context = context;
		
		//设置当前使用可用更新的资源或者默认资源
		WidgetInfo info = ConfigHolder.getInstance().getWidgetInfo(LoginCache.getWidgetKey());
		// The defaults stay in force when there is no WidgetInfo for the current widget key, when
		// LoginCache reports the widget unusable, or when debug mode equals 1.
		if (info != null) {
			boolean enableUpdatableWidget = LoginCache.isWidgetUsable(info);
			//调试模式使用默认资源
			boolean debugMode = DebugSettings.getDebugMode() == 1;
			if (enableUpdatableWidget && !debugMode) {
				resourceSubDir = info.getSubDir();
				useDefaultResources = false;
			}
		}
		// Uses the main looper of the global context, not of the context passed in, so that
		// stopLoading can post UI work from any thread.
		mainHandler = new Handler(GlobalVars.context.getMainLooper());
		buildLayout();
	}

	/**
	 * 构建启动界面ui布局，主要是构建图片，textview，loadingview
	 */
	@SuppressLint("NewApi")
	private void buildLayout() {
		// The static cache is filled by the first instance that reads a config and is reused by
		// every later LauncherView. A null result is not kept, so the next instance tries to read
		// the file again.
		if (launcherConfig == null) {
			//读取配置文件，失败时使用下面的默认值
			launcherConfig = readConfigJson(configPath);
		}
		//各控件默认是否显示
		boolean showLogo = false;
		// With no config, the logo is hidden and the loading animation and tip text are shown.
		boolean showLoading = true;
		boolean showTipsView = true;
		//设置变量的默认值
		String bottomMarginVerticalKey = "bottomMarginVertical";
		String bottomMarginTraverseKey = "bottomMarginTraverse";
		String bgImageFileName = bgImageName;
		String logoFileName = traverseLogoName;
		int logoImageBottomMargin = 40;
		String loadingLightFileName = loadingLightName;
		String loadingDarkFileName = loadingDarkName;
		String textViewTextColor = "#626262";
		String textViewText = defaultTipText;
		int textViewSize = 32;
		boolean textViewIsCenter = true;
		int loadingBottomMargin = 30;
		int tipViewBottomMargin = 63;
		// Portrait replaces the landscape defaults: the vertical logo image, and margins of 90
		// instead of 40 for the logo, 42 instead of 30 for loading, and 78 instead of 63 for the
		// tip. Config values read below override these again.
		if (ScreenUtil.isPortrait()) {
			logoFileName = verticalLogoName;
			logoImageBottomMargin = 90;
			loadingBottomMargin = 42;
			tipViewBottomMargin = 78;
		}
		
		if (launcherConfig != null) {
			// The constant init_bg.png is both the JSON key and its default, so when the key is
			// missing the built-in background name is kept.
			bgImageFileName = launcherConfig.optString(bgImageName, bgImageName);
			if (launcherConfig.has("logoImageConfig")) {
				JSONObject logoImageConfig = launcherConfig.optJSONObject("logoImageConfig");
				if (logoImageConfig != null) {
					// The logo is shown only when the config sets the key "visibile" to true,
					// spelled as it stands. The other two sections default that key to true.
					showLogo = logoImageConfig.optBoolean("visibile", false);
					if (ScreenUtil.isPortrait()) {
						//使用竖屏变量
						logoFileName = logoImageConfig.optString("logoVertical", verticalLogoName);
						logoImageBottomMargin = logoImageConfig.optInt(bottomMarginVerticalKey, 90);
					} else {
						//使用横屏变量
						logoFileName = logoImageConfig.optString("logoTraverse", traverseLogoName);
						logoImageBottomMargin = logoImageConfig.optInt(bottomMarginTraverseKey, 40);
					}
				}
			}
			
			if (launcherConfig.has("loadingConfig")) {
				JSONObject loadingConfig = launcherConfig.optJSONObject("loadingConfig");
				if (loadingConfig != null) {
					showLoading = loadingConfig.optBoolean("visibile", true);
					loadingLightFileName = loadingConfig.optString("loadingLight", loadingLightName);
					loadingDarkFileName = loadingConfig.optString("loadingDark", loadingDarkName);
					if (ScreenUtil.isPortrait()) {
						//使用竖屏变量
						loadingBottomMargin = loadingConfig.optInt(bottomMarginVerticalKey, 42);
					} else {
						//使用横屏变量
						loadingBottomMargin = loadingConfig.optInt(bottomMarginTraverseKey, 30);
					}
				}
			}
			
			if (launcherConfig.has("tipsViewConfig")) {
				JSONObject tipsViewConfig = launcherConfig.optJSONObject("tipsViewConfig");
				if (tipsViewConfig != null) {
					showTipsView = tipsViewConfig.optBoolean("visibile", true);
					textViewTextColor = tipsViewConfig.optString("textColor", "#626262");
					textViewText = tipsViewConfig.optString("text", defaultTipText);
					textViewSize = tipsViewConfig.optInt("textSize", 32);
					textViewIsCenter = tipsViewConfig.optBoolean("isCenter", true);

					if (ScreenUtil.isPortrait()) {
						//使用竖屏变量
						tipViewBottomMargin = tipsViewConfig.optInt(bottomMarginVerticalKey, 78);
					} else {
						//使用横屏变量
						tipViewBottomMargin = tipsViewConfig.optInt(bottomMarginTraverseKey, 63);
					}
				}
			}
		}
		// An IOException from any loadDrawable call skips all remaining views and also the
		// background, because setBackgroundDrawable runs last.
		try {
			// 设置背景
			Drawable background = loadDrawable(LoginWidgetConst.RESOURCE_PATH + File.separator + bgImageFileName);
			if (showLogo) {
				// Logo
				Drawable logo = loadDrawable(LoginWidgetConst.RESOURCE_PATH + File.separator + logoFileName);
				// Each side is the intrinsic size times the display density, rounded and then
				// scaled. For example, an intrinsic width of 100 at density 2.0 gives
				// Math.round(200.0) = 200 before ScreenUtil.scale.
				LayoutParams logoParams = new LayoutParams(ScreenUtil.scale(Math.round(
													logo.getIntrinsicWidth() * context.getResources().getDisplayMetrics().density)),
										ScreenUtil.scale(Math.round(
													logo.getIntrinsicHeight() * context.getResources().getDisplayMetrics().density))
														);
				logoParams.gravity = Gravity.CENTER;
				logoParams.bottomMargin = ScreenUtil.scale(logoImageBottomMargin);
				ImageView logoView = new ImageView(context);
				logoView.setImageDrawable(logo);
				this.addView(logoView, logoParams);
			}
			if (showLoading) {
				//Loading,取整
				Drawable loadingLight = loadDrawable(LoginWidgetConst.RESOURCE_PATH + File.separator + loadingLightFileName);
				Drawable loadingDark = loadDrawable(LoginWidgetConst.RESOURCE_PATH + File.separator + loadingDarkFileName);
				loadingView = new LoadingView(context, ScreenUtil.scale(Math.round(
												loadingLight.getIntrinsicWidth() * context.getResources().getDisplayMetrics().density)),
											ScreenUtil.scale(Math.round(
												loadingLight.getIntrinsicHeight() * context.getResources().getDisplayMetrics().density)));
				// The frames are one light drawable followed by three references to the dark one.
				// The view's size comes only from the light drawable.
				loadingView.setFrames(new Drawable[] { loadingLight, loadingDark, loadingDark, loadingDark });
				LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				loadingParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				loadingParams.bottomMargin = ScreenUtil.scale(loadingBottomMargin);
				this.addView(loadingView, loadingParams);
			}
			
			if(showTipsView){
				LayoutParams tipViewParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// When isCenter is false the tip sits at the bottom centre, and bottomMargin lifts
				// it from the bottom edge.
				if(textViewIsCenter){
					tipViewParams.gravity = Gravity.CENTER;
				}else{
					tipViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;	
				}
				tipViewParams.bottomMargin = ScreenUtil.scale(tipViewBottomMargin);
				tipView = new TextView(context);
				tipView.setText(textViewText);
				// On API 11 and above the text is white at 0.3 alpha, and textColor from the
				// config is not used. Only older versions apply the parsed textColor.
				tipView.setTextColor(Color.WHITE);
				if (Build.VERSION.SDK_INT >= 11) {
					tipView.setAlpha(0.3f);
				}else{
					tipView.setTextColor(Color.parseColor(textViewTextColor));
				}
				tipView.setTextSize(ScreenUtil.scale(ScreenUtil.adjustTextSize(textViewSize, ScreenUtil.getScreenType())));
				this.addView(tipView, tipViewParams);
			}
			this.setBackgroundDrawable(background);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片资源并生成Drawable对象，读取失败时改用内置资源
	 * @param path 图片资源路径
	 * @return 生成的Drawable，没有可读的输入流时为null
	 * @throws IOException		关闭输入流失败
	 */
	private Drawable loadDrawable(String path) throws IOException {
		InputStream input = null;
		try {
			// The source matches readConfigJson: the asset dir when using defaults, otherwise
			// widgetDir/resourceSubDir/path on disk.
			if (useDefaultResources) {
				input = AssetReader.open(ResourceDirs.getAssetDir() + File.separator + path);
			} else {
				String rootPath = ResourceDirs.getWidgetDir(LoginCache.getWidgetKey());
				File configFile = new File(rootPath + File.separator + resourceSubDir + File.separator + path);
				input = new FileInputStream(configFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
			input = DrawableLoader.openBuiltIn(path);
		}
		Drawable drawable = null;
		// A null stream gives a null drawable. The stream is closed here without a finally block,
		// and a failure on close propagates up to buildLayout.
		if (input != null) {
			drawable = DrawableLoader.createDrawable(context, input);
			input.close();
		}
		return drawable;
	}

	/**
	 * 在主线程中止loading动画
	 */
	public void stopLoading() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The loading view is not built when the config hides it.
				if (loadingView != null)
					loadingView.stop();
			}
		});
	}
	
	/**
	 * Sets the text directly instead of posting to mainHandler, unlike stopLoading, so it must be
	 * called on the UI thread. It does nothing when the tip view was hidden by the config.
	 */
	public void setTipText(String tipText) {
		if (tipView != null)
			tipView.setText(tipText);
	}
	
	/**
	 * 读取资源配置中的配置文件，转换为json对象
	 * @param configFilePath	配置文件名称和路径
	 * @return					如果通过配置文件名和路径读取到配置文件则返回对象或者返回null
	 */
	protected JSONObject readConfigJson(String configFilePath) {
		JSONObject configJson = null;
		InputStream inputStream = null;
		try {
			// Depends on the constructor having set useDefaultResources and resourceSubDir before
			// buildLayout runs.
			if (useDefaultResources) {
				inputStream = AssetReader.open(ResourceDirs.getAssetDir() + File.separator + configFilePath);
			} else {
				String rootPath = ResourceDirs.getWidgetDir(LoginCache.getWidgetKey());
				File configFile = new File(rootPath + File.separator + resourceSubDir + File.separator + configFilePath);
				inputStream = new FileInputStream(configFile);
			}
			// Any open, read or parse failure is logged and leaves configJson null, which makes
			// buildLayout keep all its defaults. The stream is closed quietly in every case,
			// including when it was never opened.
			if (inputStream != null) {
				String s = IoUtil.readString(inputStream);
				configJson = new JSONObject(s);
				Logger.info(logTag, "readConfigJson", "读取控件配置文件并转json成功:" + configFilePath);
			}
		} catch (IOException e) {
			Logger.error(logTag, "readConfigJson", "找不到控件配置文件:" + configFilePath);
		} catch (JSONException jsone) {
			Logger.error(logTag, "readConfigJson", "转json异常:" + configFilePath);
		} finally {
			IoUtil.closeQuietly(inputStream);
		}
		return configJson;
	}
}
