/*
 * When run, sets the held bitmap on a JoinSomeOneAdapter row's imageIcon, so it must run on the UI
 * thread.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.graphics.Bitmap;

class IconBitmapRunnable implements Runnable{
	final JoinSomeOneAdapter.ViewHolder holder;
	final Bitmap bitmap;
	IconBitmapRunnable(JoinSomeOneAdapter.ViewHolder holder, Bitmap bmp) {
		this.holder = holder;
		this.bitmap = bmp;
	}

	@Override
	public void run() {
		this.holder.imageIcon.setImageBitmap(this.bitmap);
	}
	
}
