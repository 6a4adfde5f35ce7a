/*
 * Base for the request tasks here. doInBackground runs a subclass's doRequest on a worker thread,
 * and onPostExecute hands the string result to onResult on the main thread. Any exception escaping
 * doRequest becomes the string "-1", so subclasses that return String.valueOf of an int can parse
 * every result as an integer. An optional spinner dialog is shown in onPreExecute, updated through
 * publishProgress, and dismissed on completion or cancellation.
 */
package com.bw.gamecomb.lite.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bw.gamecomb.lite.SdkConfig;

/**
 * 异步处理任务的基类
 */
public abstract class BwGcBaseTask extends AsyncTask<String, String, String> {

	/**
	 * Created only when showProgress is true. Every use is guarded by showProgress, so the field
	 * stays null otherwise.
	 */
	protected ProgressDialog progressDialog; 
	protected boolean showProgress;
	protected Context context;

	/**
	 * @param context 必须是Activity，这样才可以显示LoadingUi
	 * @param showProgress 是否显示LoadingUi
	 */
	public BwGcBaseTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
		if (this.showProgress) {
			// Needs an Activity context to display. Tasks built with a null context pass false, so
			// no dialog is created for them.
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
	}

	/**
	 * 实现此方法，执行后台数据请求和结果的解析
	 * @param params 参数列表，类型为实际请求所需的参数
	 * @return 请求的结果，类型为实际返回的结果
	 */
	protected abstract String doRequest(String... params);

	/**
	 * 请求返回后的回调函数，一般在调用doRequest后，会利用已经解析好的结果回调主UI线程
	 * @param result 请求的结果，类型为实际返回的结果
	 */
	protected void onResult(String result) {
	}

	@Override
	protected String doInBackground(String... params) {
		String result;
		try {
			result = doRequest(params);
		} catch (Exception e1) {
			e1.printStackTrace();
			result = String.valueOf(-1);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Errors from onResult are caught so the dialog below is still dismissed.
			onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (showProgress) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if (showProgress) {
			// Only the first published value is used, as the dialog message.
			if (values != null && values.length > 0) {
				progressDialog.setMessage(values[0]);
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (showProgress) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			progressDialog.setMessage(SdkConfig.getInstance().getLoadingMessage());
			progressDialog.show();
		}
	}

}
