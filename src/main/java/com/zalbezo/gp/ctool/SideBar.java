/*
 * Draws a vertical index strip from the letters array, one evenly sized row per entry, and tracks
 * which row the finger is on. dispatchTouchEvent maps the touch y-coordinate to a row index,
 * highlights that row and shows its letter in the optional TextView given to setTextView. Lifting
 * the finger clears the highlight and hides that TextView. The listener interface stored by
 * setOnTouchingLetterChangedListener declares no methods.
 */
package com.zalbezo.gp.ctool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
	/**
	 * 触摸事件
	 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/**
	 * 索引字母
	 */
	public static String[] letters = { "*", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	/**
	 * Index into letters of the highlighted row, or -1 when no finger is down.
	 */
	private int choose = -1;// 选中
	private Paint paint = new Paint();

	private TextView mTextDialog;

	/**
	 * 为SideBar设置显示字母的TextView
	 * @param mTextDialog
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// letters is public and static, so a change affects every SideBar; with its 28 entries a
		// 560-pixel-tall view gives 20 pixels per row.
		float singleHeight = (float) height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(23, 122, 126));
			paint.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体
			paint.setAntiAlias(true);// 设置抗锯齿
			paint.setTextSize(20);// 设置字体大小
			// 选中的状态
			if (i == choose) {
				// The selected row is drawn blue and fake bold instead of the teal default.
				paint.setColor(Color.BLUE);
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// drawText takes a baseline, so each letter sits at the bottom of its row: in the
			// example, row 0 at y=20 and row 1 at y=40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the blue and fake bold of the selected row so they do not carry into
			// the next one, which is why every setting is applied again at the top of the loop.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		// Example: y=110 on a 560-pixel view gives 110/560*28 = 5.5, truncated to 5, the letter
		// "E"; indexes outside 0 to 27 are ignored below.
		final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的个数.
		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundColor(Color.WHITE);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		// Down, move and every other non-up action land here; the TextView and highlight update
		// only when the index changes.
		default:
			if (oldChoose != c) {
				if (c >= 0 && c < letters.length) {
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes every event, so this view keeps receiving the later move and up
		// events of the gesture.
		return true;
	}

	/**
	 * 向外公开的方法
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {

	}
}
