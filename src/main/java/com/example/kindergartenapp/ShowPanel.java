/*
 * Activity that registers itself with SysApplication on creation and offers ShowPanelWin, which
 * shows the application's stored message for any code other than "200".
 */
package com.example.kindergartenapp;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 将错误信息回调中给用户回馈
 */
public class ShowPanel extends BaseActivity {
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	}
	
		public void ShowPanelWin(String code,Context context) {
			// "200" only logs; "401" and every other code show the same message as a long toast,
			// centered, on the given context.
			if ("200".equals(code)) {
				System.out.println("=====ShowPanel网络正常工作=======");
			} else if ("401".equals(code)) {
				System.out.println("=====无访问权限=======code401=====");
				Toast toast = Toast.makeText(context, DemoApplication.getmInstance().getAppMessage(), Toast.LENGTH_LONG);
				//设置一个位置
				toast.setGravity(Gravity.CENTER, 0, 0);
				//显示
				toast.show();
			} else {
				System.out.println("=====服务器端错误返回各种Code============");
				Toast toast = Toast.makeText(context, DemoApplication.getmInstance().getAppMessage(), Toast.LENGTH_LONG);
				//设置一个位置
				toast.setGravity(Gravity.CENTER, 0, 0);
				//显示
				toast.show();
			}
		}

	
}
