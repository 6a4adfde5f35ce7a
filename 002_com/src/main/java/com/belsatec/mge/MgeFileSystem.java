/*
 * Gives the game file access on the device: it finds the APK and the assets inside it, picks a
 * writable directory, creates folders and downloads files over HTTP, resuming partial files. One
 * shared instance is made by Create with a Context and reached through mInstance, and its Handler,
 * built in the constructor, is bound to the looper of the creating thread. Asynchronous downloads
 * are posted to that Handler, which starts an AsyncTask, while synchronous ones run on the
 * caller's thread. Every failure posts a message back to the Handler, which shows a retry-or-exit
 * dialog, and byte counts feed setProgress, which passes each value on to native code.
 */
package com.belsatec.mge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bw.gamecomb.uc.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * The HandlerLeak suppression covers the anonymous Handler that setHandler creates.
 */
@SuppressLint("HandlerLeak")
public class MgeFileSystem 
{

	/**
	 * Set once by Create; code that reads it before Create has run gets null.
	 */
	public static MgeFileSystem mInstance = null;				// 单例模式
	
	/**
	 * The Context given to the first Create call; onDownloadFailed casts it to MgeAndroidActivity
	 * for the exit button.
	 */
	protected Context mActivity = null;
	
	protected int m_nDownloadReFileSize;						// 自下载文件开始到现在已经下载的文件大小(KB)
	/**
	 * Running byte total of the current download, increased on each chunk and reset to 0 after a
	 * successful transfer.
	 */
	protected long m_lDownloadReFileSize;
	/**
	 * Expected total in units of 1,048,576 bytes, going by the progress formula; when it is 0,
	 * computed progress stays 0.
	 */
	protected int  m_nTotalRequestFileSize;
	
	protected int m_nProgress = 0;								// 文件下载进度;
	
	static final int m_nMSG_DOWNLOADFILE  = 3;
	static final int m_nMSG_DOWNLOADFAILED = 7;
	
	/**
	 * The parameters of the last downloadFile call are kept so that tryDownloadFile can repeat it.
	 */
	protected String 	m_strCurAddress;						// 文件下载远程地址
	protected String    m_strCurDestPath;						// 文件下载本地地址
	protected boolean	m_bSync;
	
	
	protected Handler 	mHandler;								// Handler
	
	/**
	 * setHandler runs here, so the Handler binds to the constructing thread; setProgress(0)
	 * already calls into native code.
	 */
	protected MgeFileSystem()
	{
		setHandler();
		setProgress(0);
	}

	public static MgeFileSystem Create(Context context)			// 单例工厂
	{
		// Later calls return the first instance and ignore their context.
		if( mInstance == null )
		{
			mInstance = new MgeFileSystem();
			mInstance.mActivity = context;
		}	
		return mInstance;
	}

	public String getAppPath()									// 游戏内部调用java方法获得的apk地址
	{
		String apkFilePath = "";
		PackageManager packMgmr = mActivity.getPackageManager();
		try 
		{
			// sourceDir is the path of the installed APK; if the package lookup fails, an empty
			// string is returned.
			ApplicationInfo applicationInfo = packMgmr.getApplicationInfo(mActivity.getPackageName(), 0);
			apkFilePath = applicationInfo.sourceDir;
		} 
		catch (PackageManager.NameNotFoundException e){}

		return apkFilePath;
	}

	public int[] getFileOffsetAndSize(String filename)			// 获取apk内对应资源的偏移和大小
	{
		int[] offsetAndSize = new int[2];
		offsetAndSize[1] = offsetAndSize[0] = 0;
		AssetManager assetManager = mActivity.getAssets();  
		try 
		{
			// openFd throws IOException for assets that can't be opened as a descriptor, such as
			// ones stored compressed; the array then stays {0, 0}.
			AssetFileDescriptor assFD = assetManager.openFd(filename);			
			if(assFD!=null)
			{
				offsetAndSize[0] = (int)assFD.getStartOffset();
				offsetAndSize[1] = (int)assFD.getLength();
				Log.d("MGE", "Offset="+offsetAndSize[0]+" Size="+offsetAndSize[1]);
				assFD.close();
			}
		} 
		catch (IOException e){}
		return offsetAndSize;	
	}
														  
	public String getCanWritePath()								// 获取可写目录，sd卡不可用时使用内部目录
	{
		String sdcardpath = getCanWriteExternalPath();
		if(sdcardpath==null)
			sdcardpath = mActivity.getFilesDir().getPath();
		return sdcardpath;
	}

	public boolean createDir(String path)						// 游戏内部创建目录
	{
		// mkdir creates only the last path segment under the writable directory; it returns false
		// if that segment already exists or its parent is missing.
		File f = new File(getCanWritePath() + "/" + path);
		return f.mkdir();
	}

	public String getCanWriteExternalPath()						// sd卡可写目录
	{
		String s = null;
		// Any state other than mounted leaves s null, and null is returned.
		if (Environment.getExternalStorageState().compareTo(
				Environment.MEDIA_MOUNTED) != 0) 
		{
			Log.d("MGE",
					"Hello getCanWriteExternalPath umount sdcard "
							+ Environment.getExternalStorageState());
		} 
		else 
		{
			String sd_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File fd = new File(sd_path + MgeDefine.ID_SVDIR);
			if (!fd.exists()) 
			{
				Log.d("MGE",
						"Hello don't exist " + sd_path + MgeDefine.ID_SVDIR);
				// mkdirs also creates missing parent folders; if it fails, null is returned and
				// getCanWritePath falls back to internal storage.
				if (!fd.mkdirs()) 
				{
					Log.d("MGE", "Hello can't create /belsatec/");
					return s;
				}
			}
			s = fd.getAbsolutePath();
		}
		return s;
	}

	/**
	 * A synchronous call blocks the caller and returns 0, -1 or -2 from downloadFileWithHttp; an
	 * asynchronous call posts to mHandler and returns 0 at once, and its outcome is reported only
	 * through the native download-state calls.
	 */
	public int downloadFile(String address, String destPath, boolean synchonous) // 游戏内下载文件接口
	{
		m_strCurAddress = address;
		m_strCurDestPath = destPath;
		m_bSync = synchonous;
		if (synchonous) 
		{
			return downloadFileWithHttp(address, destPath, true);
		} 
		else 
		{
			downloadFileByHandle(address, destPath);
			return 0;
		}
	}

	protected void tryDownloadFile()							// 下载文件
	{
		downloadFile(m_strCurAddress, m_strCurDestPath, m_bSync);
	}

	public int getProgress()									// 获得下载进度
	{
		return m_nProgress;
	}

	public void setProgress(int progress)						// 设置下载进度
	{
		m_nProgress = progress;
		NativeFunction.nativeDownloadProgress(m_nProgress);
	}
	
	public void setHasDownLoadRequestFileSize(int length){
		
				// Example: with a total of 5, receiving 2,621,440 bytes gives 2560 KB and
				// 2,621,440 × 100 / 5,242,880 = 50 percent; Math.min caps the value at 100, and
				// long arithmetic keeps large totals from overflowing int.
				m_lDownloadReFileSize += length;
				m_nDownloadReFileSize = (int) (m_lDownloadReFileSize / 1024);
				int progress = m_nTotalRequestFileSize > 0 ? (int) Math.min(100, m_lDownloadReFileSize * 100 / (m_nTotalRequestFileSize * 1048576L)) : 0;
				setProgress(progress);
	}
	
	public int getHasDownLoadRequestFileSize(){
		return m_nDownloadReFileSize;
	}
	
	public void setTotalRequestFileSize(int length){
		m_nTotalRequestFileSize = length;
	}
	public int getTotalRequestFileSize(){
		return m_nTotalRequestFileSize;
	}

	protected int downloadFileWithHttp(String address, String destPath,boolean sync)//http下载文件
	{
		try
		{
			URL url = new URL(address);
			URLConnection conn = url.openConnection();
			File destFile = new File(destPath);
			// An existing file triggers a Range request from its current length; a missing file is
			// created empty and fetched whole.
			boolean existfile = destFile.exists();
			if (!existfile) 
			{
				destFile.createNewFile();
			}
			// 断点续传
			if (existfile) 
			{
				conn.setRequestProperty("Range", "bytes=" + destFile.length()
						+ "-");
				Log.d("MGE", "Resume downloading " + destFile.length());
			}
			conn.connect();
			if(!sync)
				NativeFunction.nativeDownloadState(destPath, 1);
			// A connection that is not HTTP gives status 0.
			int status = conn instanceof HttpURLConnection ? ((HttpURLConnection) conn).getResponseCode() : 0;
			// 416: the file already holds every byte
			InputStream it = new BufferedInputStream(status == 416 ? new ByteArrayInputStream(new byte[0]) : conn.getInputStream());
			// The file is appended only for 206 or 416; any other status, such as a full 200
			// answer to a range request, rewrites it from the start.
			OutputStream ot = new FileOutputStream(destFile, status == HttpURLConnection.HTTP_PARTIAL || status == 416); // append a partial answer
			byte[] data = new byte[1024];
			int len;
			// Each chunk also advances the byte counter and the progress value.
			while ((len = it.read(data, 0, 1024)) >= 0) 
			{
				ot.write(data, 0, len);
				setHasDownLoadRequestFileSize(len);
			}
			// Both sides are in KB, so reaching the requested total forces progress to 100.
			if(getHasDownLoadRequestFileSize() >= getTotalRequestFileSize()*1024)
				setProgress(100);
			ot.flush();
			ot.close();
			it.close();
			// Cleared so the next download counts from zero.
			m_lDownloadReFileSize=0;
			if(!sync)
				NativeFunction.nativeDownloadState(destPath, 4);
			return 0;
		}
		catch (FileNotFoundException ex)
		{
			// The failure is posted to mHandler rather than shown here, because this method may
			// run on a background thread.
			downloadFileFailed( address, destPath, sync);
			if(!sync)
				NativeFunction.nativeDownloadState(destPath, 2);
			return -2;
		} 
		catch (IOException ex) 
		{
			if (ex.getMessage() != null)
				Log.d("Hello", ex.getMessage());
			downloadFileFailed( address, destPath, sync);
			if(!sync)
				NativeFunction.nativeDownloadState(destPath, 2);
			return -1;
		}
	}

	void onDownloadFailed(String address, String destPath, boolean sync) 
	{
		final String fileAddress = address, fileDestPath = destPath;
		final boolean fileSync = sync;
		new AlertDialog.Builder(mActivity)
				.setTitle(mActivity.getString(R.string.title_download_err))
				.setMessage(mActivity.getString(R.string.lab_download_errmsg))
				.setNegativeButton(mActivity.getString(R.string.btn_retry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								// A synchronous retry runs on a new thread because the click
								// arrives on the handler's thread and a blocking download would
								// stall it; an asynchronous retry only posts a new request.
								if (fileSync)
									new Thread() {
										public void run() {
											downloadFile(fileAddress, fileDestPath, true);
										}
									}.start();
								else
									downloadFile(fileAddress, fileDestPath,
											fileSync);
							}
						})
				.setPositiveButton(mActivity
						.getString(R.string.btn_exit_game),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								((MgeAndroidActivity) mActivity)
										.exitMgeActivity();
							}
						}).show();
	}

	void downloadFileByHandle(String address, String destPath)       // handler方式下载文件
	{
		// Only the address and path are sent, and the AsyncTask always downloads with sync set to
		// false.
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_DOWNLOADFILE);
		b.putString("address", address);
		b.putString("path", destPath);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	void downloadFileFailed(String address, String destPath, boolean sync)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_DOWNLOADFAILED);
		b.putString("addr", address);
		b.putString("path", destPath);
		b.putBoolean("sync", sync);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	class myAsyncDownloadFile extends AsyncTask<String, Integer, Integer>	// 异步下载文件
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			return downloadFileWithHttp(params[0], params[1], false);
		}
	}

	public void setHandler() 
	{
		// Messages carry their kind under the key "msg"; other values are ignored.
		this.mHandler = new Handler() 
		{
			public void handleMessage(Message m) 
			{
				int msg = m.getData().getInt("msg");
				switch (msg) 
				{
				case m_nMSG_DOWNLOADFILE: 
				{
					// A new task is made for every request, because an AsyncTask can be executed
					// only once.
					myAsyncDownloadFile down = new myAsyncDownloadFile();
					down.execute(m.getData().getString("address"), m.getData()
							.getString("path"));
				}
					break;
				case m_nMSG_DOWNLOADFAILED: 
				{
					onDownloadFailed(m.getData().getString("addr"), m.getData()
							.getString("path"), m.getData()
							.getBoolean("sync"));
				}
					break;
				}
			}
		};
	}
}
