// Stand-in for the Cocos2d-x engine's activity (the engine is not part of these sources): it only
// shows the view that the subclass creates.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the view as content, while the engine's activity also attaches its renderer to
		// the view.
		setContentView(onCreateView());
	}
}
