/*
 * A full-screen "shake" dialog that, when the phone is shaken, vibrates, splits its picture apart
 * with an animation and a sound, and then looks up one nearby player. show builds the views, loads
 * the two sounds, registers the accelerometer listener and gets the vibrator. A reading over 14 on
 * any axis in onSensorChanged starts the animation of both halves. The upper half's animation end
 * posts LOAD_PLAYER_DATA to the main-looper handler, which runs the lookup on a worker thread and
 * posts either the found player or a failure back to itself. dismiss unregisters the listener,
 * releases the sound pool and drops the vibrator.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AroundPlayerBiz;
import com.telrelix.gamecenter.sdk.offline.models.AroundPlayer;

import java.util.ArrayList;

/**
 * 摇一摇dialog
 */
public class ShakeDialog extends BaseDialog implements SensorEventListener {
	/**
	 * The two sound codes serve both as handler message codes and as the keys under which loadMp3
	 * stores sound IDs and playSound looks them up, so each pair must stay equal.
	 */
	private static final int PLAY_SHAKE_MUSIC = 1;// 播放摇晃音乐
	private static final int PLAY_GET_PLAYER_MUSIC = 2;// 播放找到玩家音乐
	private static final int LOAD_PLAYER_DATA = 3;// 加载玩家信息
	private static final int LOAD_PLAYER_DATA_FAILED = 4;// 加载玩家信息失败

	private ImageView ivBack = null;// 返回按钮
	private ImageView ivSetting = null;// 设置按钮
	private ImageView ivLine1 = null;// 上部的箭头
	private ImageView ivLine2 = null;// 下部的箭头
	private TextView tvShake = null;// 摇一摇中文
	private TextView tvPlayer = null;// 找到的玩家信息
	private RelativeLayout itemLayout = null;// 一个item的布局
	private RelativeLayout llShakePhone1 = null;
	private RelativeLayout llShakePhone2 = null;
	private RelativeLayout rlText = null;// 正在寻找说明信息布局

	/**
	 * Set when a shake is detected and cleared only in the upper half's onAnimationEnd, so sensor
	 * readings during the roughly one-second animation (500 ms out plus 500 ms back) start no
	 * second shake.
	 */
	private boolean isShake = false;// 是否是摇一摇

	private SensorManager mSensorManager;// 传感器管理器
	private Vibrator vibrator;// 震动

	private SparseIntArray soundIds = null;// 音乐数组
	private SoundPool mSoundPool = null;// 音乐池

	/**
	 * Bound to the main looper, so the worker thread in LOAD_PLAYER_DATA can post results here and
	 * every view change happens on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_SHAKE_MUSIC:// 摇一摇的声音
				playSound(PLAY_SHAKE_MUSIC, 1);
				break;
			case PLAY_GET_PLAYER_MUSIC:// 找到玩家的声音
				playSound(PLAY_GET_PLAYER_MUSIC, 1);
				// The loading row and the player card sit in the same spot below the lower phone,
				// so the loading row is hidden before the card is shown.
				rlText.setVisibility(View.GONE);
				// The message carries the first player of its own search, so a later search cannot
				// change it.
				tvPlayer.setText(msg.obj.toString());
				itemLayout.setVisibility(View.VISIBLE);
				break;
			case LOAD_PLAYER_DATA:// 玩家数据
				rlText.setVisibility(View.VISIBLE);
				// The lookup is a blocking call, so each LOAD_PLAYER_DATA starts its own thread;
				// it touches no views and only posts messages back to the handler.
				new Thread() {
					@Override
					public void run() {
						try {
							AroundPlayerBiz biz = new AroundPlayerBiz(context);
							ArrayList<AroundPlayer> players = biz.getIPUser(
									SdkAPI.getToken(), "0", "1");
							// A null list, an empty list and any exception all end in
							// LOAD_PLAYER_DATA_FAILED, so the loading row is always hidden again
							// after a search.
							if (players != null && players.size() > 0) {
								// Only the first player is used, and the card shows that object's
								// toString text.
								handler.obtainMessage(PLAY_GET_PLAYER_MUSIC,
										players.get(0)).sendToTarget();

							} else {
								handler.sendEmptyMessage(LOAD_PLAYER_DATA_FAILED);
							}

						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(LOAD_PLAYER_DATA_FAILED);
						}
					};
				}.start();
				break;
			case LOAD_PLAYER_DATA_FAILED:// 加载玩家失败
				rlText.setVisibility(View.GONE);
				// A toast tells the player that no one was found; the previous card stays hidden
				// because a new shake already hid it.
				Toast.makeText(context, "没有搜寻到玩家", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	// 构造方法
	public ShakeDialog(Context context) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Accelerometer events use the normal delivery rate; the listener is this dialog itself.
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// Registered when the dialog is built, before show creates the views. dismiss unregisters
		// it and show registers it again.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

	}

	// 初始化界面布局
	private void initView() {
		// Builds the whole tree in code: a background container, a title bar, a centered logo and
		// a vertical column of two phone halves, each height / 2 tall, so that the halves meet in
		// the middle and can be pushed apart.
		RelativeLayout rlContainer = new RelativeLayout(context);
		rlContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rlContainer.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_bg.png", scale));

		RelativeLayout rlTitle = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTitle.setLayoutParams(params);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) util.getDrawable(
				"assets/shake/draw_shake_title_bg.png", scale);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);// 根据需要平铺图片
		bitmapDrawable.setDither(true);
		rlTitle.setBackgroundDrawable(bitmapDrawable);

		ivBack = new ImageView(context);
		// The ids 20494 to 20497 exist only so RelativeLayout rules (RIGHT_OF, BELOW) in this tree
		// can refer to these views; changing one means changing every rule that names it.
		ivBack.setId(20494);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.setMargins(getWidth(20), getWidth(20), 0, 0);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		ivBack.setLayoutParams(params1);
		ivBack.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_back.png", scale));

		tvShake = new TextView(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF, 20494);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.setMargins(getWidth(20), getWidth(20), 0, 0);
		tvShake.setLayoutParams(params2);
		tvShake.setText("摇一摇");
		tvShake.setTextColor(Color.WHITE);

		ivSetting = new ImageView(context);
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.setMargins(0, getWidth(20), getWidth(20), 0);
		ivSetting.setLayoutParams(params3);
		ivSetting.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_setting.png", scale));

		ImageView ivLogo = new ImageView(context);
		LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivLogo.setLayoutParams(params4);
		ivLogo.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_logo.png", scale));

		LinearLayout llShake = new LinearLayout(context);
		llShake.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.CENTER_IN_PARENT);
		llShake.setLayoutParams(params5);

		llShakePhone1 = new RelativeLayout(context);
		llShakePhone1.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params6 = new LayoutParams(LayoutParams.MATCH_PARENT,
				height / 2);
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llShakePhone1.setLayoutParams(params6);

		ImageView ivPhone = new ImageView(context);
		LayoutParams params7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivPhone.setLayoutParams(params7);
		ivPhone.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_phone1.png", scale));

		ivLine1 = new ImageView(context);
		LayoutParams params8 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ivLine1.setLayoutParams(params8);
		// The same tiled line drawable is given to both ivLine1 and ivLine2, so a change to its
		// tiling or dither affects both.
		BitmapDrawable line1BitmapDrawable = (BitmapDrawable) util.getDrawable(
				"assets/shake/draw_shake_line.png", scale);
		line1BitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);// 根据需要平铺图片
		line1BitmapDrawable.setDither(true);
		ivLine1.setBackgroundDrawable(line1BitmapDrawable);

		llShakePhone2 = new RelativeLayout(context);
		llShakePhone2.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params9 = new LayoutParams(LayoutParams.MATCH_PARENT,
				height / 2);
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llShakePhone2.setLayoutParams(params9);

		ImageView ivPhone2 = new ImageView(context);
		ivPhone2.setId(20495);
		LayoutParams params10 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params10.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivPhone2.setLayoutParams(params10);
		ivPhone2.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_phone2.png", scale));

		ivLine2 = new ImageView(context);
		LayoutParams params11 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ivLine2.setLayoutParams(params11);
		ivLine2.setBackgroundDrawable(line1BitmapDrawable);

		rlText = new RelativeLayout(context);
		LayoutParams params14 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The loading row is placed below the lower phone picture (id 20495), the same anchor the
		// player card uses.
		params14.addRule(RelativeLayout.BELOW, 20495);
		rlText.setLayoutParams(params14);

		ImageView ivLoading = new ImageView(context);
		ivLoading.setId(20496);
		// The spinner is 80 units square; rotateImageView uses half that size as its pivot.
		LayoutParams params15 = new LayoutParams(getWidth(80), getWidth(80));
		ivLoading.setBackgroundDrawable(util.getDrawable(
				"assets/shake/draw_shake_loading.png", scale));
		ivLoading.setLayoutParams(params15);

		TextView tvLoading = new TextView(context);
		tvLoading.setText("正在搜寻同一时间摇晃手机的玩家");
		tvLoading.setTextColor(Color.WHITE);
		tvLoading.setTextSize(16);
		LayoutParams params16 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params16.addRule(RelativeLayout.CENTER_VERTICAL);
		params16.addRule(RelativeLayout.RIGHT_OF, 20496);
		tvLoading.setLayoutParams(params16);

		itemLayout = new RelativeLayout(context);
		// The card is seven eighths of the width wide, e.g. 630 pixels when width is 720.
		LayoutParams params12 = new LayoutParams(width * 7 / 8,
				LayoutParams.WRAP_CONTENT);
		params12.addRule(RelativeLayout.BELOW, 20495);
		params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params12.setMargins(0, getWidth(50), 0, 0);
		itemLayout.setLayoutParams(params12);
		itemLayout.setBackgroundDrawable(util.getNineDrawable("assets/shake/draw_shake_item.9.png"));

		ImageView ivPhoto = new ImageView(context);
		ivPhoto.setId(20497);
		LayoutParams params17 = new LayoutParams(getWidth(180), getWidth(180));
		params17.setMargins(getWidth(40), 0, 0, 0);
		params17.addRule(RelativeLayout.CENTER_VERTICAL);
		ivPhoto.setLayoutParams(params17);
		ivPhoto.setBackgroundDrawable(util.getDrawable("assets/shake/draw_shake_icon.jpg", scale));

		tvPlayer = new TextView(context);
		LayoutParams params13 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params13.addRule(RelativeLayout.RIGHT_OF, 20497);
		params13.addRule(RelativeLayout.CENTER_VERTICAL);
		params13.setMargins(getWidth(40), getWidth(40), 0, getWidth(40));
		tvPlayer.setLayoutParams(params13);
		tvPlayer.setTextSize(16);
		tvPlayer.setTextColor(Color.WHITE);

		rlTitle.addView(ivBack);
		rlTitle.addView(tvShake);
		rlTitle.addView(ivSetting);

		llShakePhone1.addView(ivPhone);
		llShakePhone1.addView(ivLine1);

		rlText.addView(ivLoading);
		rlText.addView(tvLoading);

		itemLayout.addView(ivPhoto);
		itemLayout.addView(tvPlayer);

		llShakePhone2.addView(ivLine2);
		llShakePhone2.addView(ivPhone2);
		llShakePhone2.addView(rlText);
		llShakePhone2.addView(itemLayout);

		llShake.addView(llShakePhone1);
		llShake.addView(llShakePhone2);

		rlContainer.addView(rlTitle);
		rlContainer.addView(ivLogo);
		rlContainer.addView(llShake);

		this.setContentView(rlContainer);

		// The lines, the loading row and the card start hidden; the shake animation and the
		// handler messages are what make them visible.
		ivLine1.setVisibility(View.GONE);
		ivLine2.setVisibility(View.GONE);
		rlText.setVisibility(View.GONE);
		itemLayout.setVisibility(View.GONE);
		// The spinner starts rotating at once and keeps rotating while its row is hidden.
		rotateImageView(ivLoading);
	}

	// 设置界面功能
	private void setFunction() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss is overridden below, so the back button also unregisters the sensor and
				// releases the sounds.
				ShakeDialog.this.dismiss();
			}
		});
	}

	private void loadData() {
	}

	// 初始化声音
	private void loadMp3() {
		try {
			mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);// 5表示最多支持5条声音同时播放
			soundIds = new SparseIntArray();
			// SoundPool.load returns a sound ID that is stored under the message code, so
			// playSound can go from code to sound.
			soundIds.put(PLAY_SHAKE_MUSIC, mSoundPool.load(context.getAssets()
					.openFd("shake/shake_sound_male.mp3"), 0));
			soundIds.put(PLAY_GET_PLAYER_MUSIC, mSoundPool.load(context.getAssets()
					.openFd("shake/shake_match.mp3"), 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param key
	 *            取得音频索引map中的value
	 * @param loop
	 *            循环次数
	 */
	private void playSound(int key, int loop) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量
		// Plays at the music stream's current level as a fraction of its maximum, e.g. volume 6 of
		// 15 gives 0.4 on both channels.
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// The handler always passes 1 as loop, so each sound plays once and then repeats once.
		mSoundPool.play(soundIds.get(key), volumnRatio, // 左边声道
				volumnRatio, // 右边声道
				1, // 优先级，0为最低
				loop, // 循环次数，0无不循环，-1无永远循环
				1); // 回放速度 ，该值在0.5-2.0之间，1为正常速度
	}

	// 使图片旋转
	private void rotateImageView(View image) {
		try {
			// The pivot is half of the spinner's 80-unit size, so it turns around its own center
			// once every 4000 ms, without end.
			RotateAnimation rotate = new RotateAnimation(0f, 359f,
					getWidth(80) / 2, getWidth(80) / 2);
			rotate.setDuration(4000);
			rotate.setRepeatCount(Animation.INFINITE);
			AnimationSet animation = new AnimationSet(false);
			rotate.setInterpolator(new LinearInterpolator());
			animation.addAnimation(rotate);
			if (image != null) {
				image.startAnimation(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 位移动画
	private void translateAnimation(final View image, float value,
			boolean anim_listener) {
		try {
			// Moves only on Y, from 1 pixel to value; with REVERSE and one repeat it goes out in
			// 500 ms and comes back in 500 ms, and fillAfter keeps the end state, which after
			// reversing is the start position.
			TranslateAnimation animation = new TranslateAnimation(0f, 0f, 1f,
					value);
			animation.setDuration(500);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setFillAfter(true);
			animation.setFillBefore(false);
			animation.setRepeatCount(1);
			// Only the upper half is given the listener, so the lines, the shake sound and the
			// search start once per shake and not once per half.
			if (anim_listener) {
				// 动画设置重播，如果repeatCount设为1，则系统会重复1遍
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						ivLine1.setVisibility(View.VISIBLE);
						ivLine2.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(PLAY_SHAKE_MUSIC);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Clearing the flag here is what lets the next shake be detected; the
						// search starts only after both halves have returned.
						isShake = false;
						ivLine1.setVisibility(View.GONE);
						ivLine2.setVisibility(View.GONE);

						handler.sendEmptyMessage(LOAD_PLAYER_DATA);

					}
				});
			}
			animation.setInterpolator(new LinearInterpolator());
			if (image != null) {
				image.startAnimation(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering stops further onSensorChanged calls after the dialog is closed.
		mSensorManager.unregisterListener(this);
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		// Once cleared, onSensorChanged skips vibration until show gets the vibrator again.
		if (vibrator != null) {
			vibrator = null;
		}
	}

	// 传感器被监控的对象中的传感器的值被改变时调用
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (!isShake) {

			int sensorType = event.sensor.getType();

			// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			float[] values = event.values;

			if (sensorType == Sensor.TYPE_ACCELEROMETER && !isShake) {
				// Accelerometer values include gravity, about 9.8 on the axis pointing down, so a
				// phone at rest stays below 14; a reading such as (2, 15, 3) passes on the Y axis.
				if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
						.abs(values[2]) > 14)) {
					isShake = true;
					// 开始震动
					if (vibrator != null) {
						vibrator.vibrate(500);
					}
					// The previous result card is hidden before a new search begins.
					itemLayout.setVisibility(View.GONE);
					// The upper half moves up by 300 units and the lower half down by 300 units,
					// opening a gap between them.
					translateAnimation(llShakePhone1, getWidth(-300), true);
					translateAnimation(llShakePhone2, getWidth(300), false);

				}
			}

		}
	}

	// 传感器精度发生变化时调用
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show on every call, so the views, the sound pool, the sensor listener
		// and the vibrator that dismiss released are back each time the dialog is shown.
		initView();
		setFunction();
		loadData();
		loadMp3();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

}
