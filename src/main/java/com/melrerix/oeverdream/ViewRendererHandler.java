/*
 * Turns every message it receives, whatever its content, into an OnIdle call on the renderer's
 * view.
 */
package com.melrerix.oeverdream;

import android.os.Handler;
import android.os.Message;

final class ViewRendererHandler extends Handler {

	final ViewRenderer renderer;

	ViewRendererHandler(ViewRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void handleMessage(Message msg){
		renderer.mMobileView.OnIdle();
	}
}
