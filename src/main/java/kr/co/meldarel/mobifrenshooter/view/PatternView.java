package kr.co.meldarel.mobifrenshooter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kr.co.meldarel.mobifrenshooter.Constants;
import kr.co.meldarel.mobifrenshooter.R;

/**
 * Graph of the two multi patterns: pattern 1 in the upper lane, pattern 2 in the lower one, on one
 * time axis that the longer pattern fills. A D, L or R entry is a bar as long as its time, in its
 * mode's colour, a quarter, half or three quarters of the lane high for W, N or S. A P entry is a
 * gap of its length.
 */
public class PatternView extends View {
	private final Paint mPaint = new Paint();
	private String mPattern1 = "";
	private String mPattern2 = "";
	
	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setPatternData(String pattern1, String pattern2) {
		mPattern1 = pattern1;
		mPattern2 = pattern2;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int total = Math.max(totalTime(mPattern1), totalTime(mPattern2));
		if(total > 0) {
			float unit = (float)getWidth() / total;
			float lane = getHeight() / 2f;
			drawLane(canvas, mPattern1, lane, lane, unit);
			drawLane(canvas, mPattern2, 2 * lane, lane, unit);
		}
	}
	
	/**
	 * Sum of the entries' times, in 50 ms units.
	 */
	private static int totalTime(String pattern) {
		int total = 0;
		for(int i = 0; i + Constants.PATTEN_LANGTH <= pattern.length(); i += Constants.PATTEN_LANGTH) {
			total += Integer.parseInt(pattern.substring(i + 2, i + Constants.PATTEN_LANGTH));
		}
		return total;
	}
	
	private void drawLane(Canvas canvas, String pattern, float bottom, float lane, float unit) {
		float x = 0;
		for(int i = 0; i + Constants.PATTEN_LANGTH <= pattern.length(); i += Constants.PATTEN_LANGTH) {
			String mode = pattern.substring(i, i + 1);
			String intensity = pattern.substring(i + 1, i + 2);
			float width = Integer.parseInt(pattern.substring(i + 2, i + Constants.PATTEN_LANGTH)) * unit;
			int color = 0;
			if(mode.equals(Constants.MODE_D_STR)) {
				color = R.color.DMode;
			}
			else if(mode.equals(Constants.MODE_L_STR)) {
				color = R.color.LMode;
			}
			else if(mode.equals(Constants.MODE_R_STR)) {
				color = R.color.RMode;
			}
			if(color != 0) {
				int level = intensity.equals(Constants.INTENSITYMODE_W_STR) ? 1 : intensity.equals(Constants.INTENSITYMODE_S_STR) ? 3 : 2;
				mPaint.setColor(getResources().getColor(color));
				canvas.drawRect(x, bottom - lane * level / 4, x + width, bottom, mPaint);
			}
			x += width;
		}
	}
}
