// 替身：cocos2d-x 引擎的输入框。
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
	/**
	 * Only calls super; the engine's edit box also handles the back key.
	 */
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
