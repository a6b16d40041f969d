/*
 * Handles push SDK broadcasts. Every incoming intent first triggers a fixed UPDATE_LISTVIEW
 * broadcast, and its action and extras are then logged. An opened notification starts
 * MainActivity_Standby. The other actions only read values that are then discarded. Any exception
 * in the handling is caught and ignored, so a failure at one step skips the steps after it.
 */
package com.cylato.travel.utils.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cylato.travel.MainActivity_Standby;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	 /**
	  * Built once per receiver instance and sent unchanged for each received action.
	  */
	 private Intent intent_push=new Intent("com.cylato.travel.activity.UPDATE_LISTVIEW");

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Sent before the action is checked, so listeners are told to refresh on registration
			// and connection events too, not only on messages.
			context.sendBroadcast(intent_push);
			Bundle bundle = intent.getExtras();
			Log.d(TAG,
					"[MyReceiver] onReceive - " + intent.getAction()
							+ ", extras: " + printBundle(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				bundle.getString("cn.jpush.android.REGISTRATION_ID");

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
					Intent i = new Intent(context, MainActivity_Standby.class);
					// A receiver's Context is not an Activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			}
		} catch (Exception e){

		}
	}	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Each key is read with the getter matching its stored type, because getString on an
			// int or boolean entry returns null instead of the value.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} 
			else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					continue;
				}
				try {
					// The extra holds a JSON object, and each field becomes its own line; for
					// example {"a":1} logs "key:cn.jpush.android.EXTRA, value: [a - 1]". Malformed
					// JSON adds nothing for that key.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					} 
				} catch (JSONException e) {
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
