/*
 * Wraps a platform Toast whose custom view holds an icon and a text, and is created only through
 * the static makeToast factories. The factories take the icon either directly as a resource or as
 * a done/failed drawable. show centers the toast and, for durations longer than Toast.LENGTH_LONG,
 * cancels it after that many milliseconds through a Handler.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.R;

public class ResultToast {
	private Toast toast;
	private Handler handler;
	private int duration;
	private ImageView icon;

	/**
	 * Delegates with isSuccess true, so this form always uses the done icon.
	 */
	private ResultToast(Context context, CharSequence text, int duration) {
		this(context, text, duration, true);
		this.duration = duration;
	}

	private void initToast(Context context, CharSequence text, int duration,
								   int iconRes) {
		this.duration = duration;
		View v = LayoutInflater.from(context).inflate(R.layout.success_dialog, null);

		icon = (ImageView) v.findViewById(R.id.toast_iv);
		icon.setImageResource(iconRes);

		TextView tv = (TextView) v.findViewById(R.id.toast_tv);
		// Empty or null text hides the label so only the icon shows.
		if (TextUtils.isEmpty(text)){
			tv.setVisibility(View.GONE);
		}
		tv.setText(text);

		toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(v);
	}

	private ResultToast(Context context, CharSequence text, int duration,
						int iconRes) {
		initToast(context, text, duration, iconRes);
	}

	private ResultToast(Context context, CharSequence text, int duration,
						boolean isSuccess) {
		initToast(context, text, duration, isSuccess ? R.drawable.tips_icon_done
				: R.drawable.tips_icon_failed);
	}

	public static ResultToast makeToast(Context context, CharSequence text) {
		// A duration of 0 equals Toast.LENGTH_SHORT.
		ResultToast toast = new ResultToast(context, text, 0);
		return toast;
	}

	public static ResultToast makeToast(Context context, CharSequence text,
										int duration) {
		ResultToast toast = new ResultToast(context, text, duration);
		return toast;
	}

	public static ResultToast makeToast(Context context, CharSequence text,
										int duration, int iconRes) {
		ResultToast toast = new ResultToast(context, text, duration, iconRes);
		return toast;
	}

	public static ResultToast makeToast(Context context, CharSequence text,
										int duration, boolean isSuccess) {
		ResultToast toast = new ResultToast(context, text, duration, isSuccess);
		return toast;
	}

	/** 是否显示图标
	 *
	 * @param show
	 * @return
	 */
	public ResultToast setIconVisible(boolean show){
		// icon is assigned in initToast, which every constructor runs, so this works on any
		// instance.
		icon.setVisibility(show? View.VISIBLE : View.GONE);
		return this;
	}

	public ResultToast show() {
		if(toast != null) {
			// Gravity is reset to center on every show, replacing any value passed to setGravity
			// before it.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A value above LENGTH_LONG is treated as milliseconds: for 3000, the toast is shown
			// and a Handler on the calling thread's Looper cancels it 3000 ms later.
			if(duration > Toast.LENGTH_LONG) {
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
					}
				}, duration);
			}
		}
		return this;
	}

	public ResultToast setGravity(int gravity, int xOffset, int yOffset) {
		if(toast != null) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
		return this;
	}

}
