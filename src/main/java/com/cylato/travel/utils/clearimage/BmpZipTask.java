/*
 * Compresses image files on a background thread into the folder set by setZipPath, naming each
 * output as a prefix plus its index, and reports percent progress through an optional Handler. The
 * caller sets the folder (and optionally the prefix) before execute(). doInBackground flattens all
 * given path lists, compresses each file with its rotation angle and returns the output paths,
 * while each publishProgress call reaches the Handler through onProgressUpdate.
 */
package com.cylato.travel.utils.clearimage;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BmpZipTask extends AsyncTask<List<String>, Integer, List<String>> {

	public static final int WHAT = 0;
	private String zipPath;
	private Handler handler;
	public String goodstitleimg="imagename";

	/**
	 * BmpZipTask实例化方法
	 * 
	 * @param handler
	 *            接收压缩进度的Handler
	 */
	public BmpZipTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * BmpZipTask实例化方法
	 * 
	 */
	public BmpZipTask() {
	}

	/**
	 * UI初始化
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Queues a 0 percent update, so the Handler gets a starting value before any file is
		// processed.
		publishProgress(0);
		System.gc();
	}

	public void setImageName(String titleName){
		this.goodstitleimg=titleName;
	}
	/**
	 * 后台开始方法，实现压缩工作
	 * 
	 * @param params
	 *            待压缩的图片路径列表
	 */
	@Override
	protected List<String> doInBackground(List<String>... params) {
		// 判断是否合法
		if (params == null || params.length == 0)
			return null;
		// 获取图片地址
		List<String> tempList = new ArrayList<String>();
		// Flattens every list into one, skipping null lists and null or empty paths; for example
		// [["a",""], null, ["b"]] gives ["a","b"].
		for (int i = 0; i < params.length; i++) {
			if (params[i] == null)
				continue;
			for (int j = 0; j < params[i].size(); j++) {
				if (TextUtils.isEmpty(params[i].get(j)))
					continue;
				tempList.add(params[i].get(j));
			}
		}
		// 定义中间变量
		String childPath;
		// 判断文件夹路径
		if (TextUtils.isEmpty(zipPath))
			throw new NullPointerException("zipPath is illegal");
		// An empty zipPath has already thrown above, so setZipPath must be called before
		// execute().
		List<String> zipPathList = new ArrayList<String>();
		// 循环进行压缩
		for (int j = 0; j < tempList.size(); j++) {
			// For example, the default prefix and j = 2 give "imagename2.jpg"; runs with the same
			// prefix produce the same names.
			childPath = goodstitleimg+""+j+".jpg";
			// 压缩文件
			BitmapResizeUtil.compressBitmap(tempList.get(j), zipPath, childPath, RotatePictureUtil.getBitmapDegree(tempList.get(j)));
			// 保存压缩路径
			zipPathList.add(zipPath + childPath);
			// 百分比
			float count1 = (float) zipPathList.size();
			float count2 = (float) tempList.size();
			// The percentage truncates toward zero: 1 of 3 files gives 33.33 and reports 33, and
			// the last file always reports 100.
			float percent = (count1 / count2) * 100;
			int progress = (int) percent;
			// 通知UI更新
			publishProgress(progress);
			System.gc();
		}
		return zipPathList;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Without a Handler, progress updates are dropped and only the returned list carries the
		// result.
		if(handler==null||values==null||values.length<=0)
			return;
		// 将进度发送给Handler
		Message msg = handler.obtainMessage();
		msg.what = WHAT;
		// arg1 carries the 0 to 100 percentage, and what is always WHAT (0).
		msg.arg1 = values[0];
		handler.sendMessage(msg);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}
}
