/*
 * Handles push broadcasts by reading an integer "action" extra. Only action 10001 is acted on: it
 * marks a push as received on the application and logs the payload text when the payload is
 * present. All other actions are ignored.
 */
package com.example.kindergartenapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushDemoReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			// 保存图文推送消息setting
			DemoApplication.getmInstance().setPushFlag(true);
			System.out.println("\u63a8\u9001\u6d88\u606f===========");
			
			if (payload != null) {
				// Uses the platform default charset to turn the bytes into text.
				String data = new String(payload);
				System.out.println("\u900f\u4f20\u6d88\u606f==========="+data);
				// 保存图文推送消息setting
				DemoApplication.getmInstance().setPushFlag(true);
			}
			break;

		default:
			break;
		}
	}
}
