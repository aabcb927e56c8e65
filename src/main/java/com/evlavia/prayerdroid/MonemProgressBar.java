/*
 * A progress bar drawn turned 180 degrees about its centre, so it fills from the opposite end.
 */
package com.evlavia.prayerdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MonemProgressBar extends ProgressBar {

	public MonemProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MonemProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MonemProgressBar(Context context) {
		super(context);
	}
	
	/* draws the progress bar rotated by 180 degrees */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// save and restore keep the rotation from affecting later drawing on this canvas.
		canvas.save();
        float py = this.getHeight()/2.0f; 
        float px = this.getWidth()/2.0f; 
        canvas.rotate( 180, px, py );
        super.onDraw(canvas);
        canvas.restore();
	}

}
