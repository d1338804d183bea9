/*
 * A SurfaceView subclass that adds only a context constructor and no drawing.
 */
package com.renlania.weiuu.widget;

import android.content.Context;
import android.view.SurfaceView;

public class TigerGameView extends SurfaceView{

	public TigerGameView(Context context) {
		super(context);
	}

}
