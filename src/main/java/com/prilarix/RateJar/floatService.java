/*
 * Bound Android service that shows a floating view while a client is bound: binding builds it
 * through myFloatwind on untill.act, and unbinding takes it off the window manager.
 */
package com.prilarix.RateJar;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 浮动按钮服务: 绑定时显示, 解绑时移除
 */
public class floatService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		myFloatwind.returnFlag = "N";
		new myFloatwind().createFloatView(untill.act,
				(WindowManager) getApplication().getSystemService(WINDOW_SERVICE), new LinearLayout(getApplication()));
		return new Binder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The view is removed only while returnFlag still holds the "N" set in onBind.
		if (myFloatwind.returnFlag.equals("N")) {
			myFloatwind.mWindowManager.removeView(myFloatwind.mFloatLayout);
		}
		return super.onUnbind(intent);
	}

}
