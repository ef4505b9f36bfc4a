// 替身：cocos2d-x 引擎的 Cocos2dxActivity（引擎不在此处），只搭出游戏 Java 层所用的布局。
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// 布局：编辑框 + GL 视图
		FrameLayout layout = new FrameLayout(this);
		Cocos2dxEditText editText = new Cocos2dxEditText(this);
		layout.addView(editText);
		// Unlike the engine, no renderer is attached to the view before it is added.
		Cocos2dxGLSurfaceView view = onCreateView();
		layout.addView(view);
		onCreateLayout(view, editText, layout);
		setContentView(layout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void onCreateLayout(Cocos2dxGLSurfaceView view, Cocos2dxEditText editText, FrameLayout layout) {
	}

	// 替身没有 GL 线程，直接执行
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
