// 替身：cocos2d-x 引擎的 GL 视图（不渲染）。
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/**
	 * No touch or key handling, unlike the engine's view, which forwards both to native code.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
