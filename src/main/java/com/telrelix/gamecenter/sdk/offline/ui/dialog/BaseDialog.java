package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.telrelix.gamecenter.sdk.offline.util.DrawableUtil;

/**
 * Base of the SDK's dialogs: sizes are given for a design width of 720 pixels and scaled to the
 * screen.
 */
public class BaseDialog extends Dialog {
	private static final float DESIGN_WIDTH = 720f;

	protected Context context;
	protected DrawableUtil util;
	protected int width;// 屏幕宽度
	protected int height;// 屏幕高度
	protected float scale;// 屏幕宽度与设计宽度之比

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.util = new DrawableUtil(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		scale = width / DESIGN_WIDTH;
	}

	// 设计尺寸换算成屏幕像素
	protected int getWidth(int size) {
		return (int) (size * scale);
	}
}
