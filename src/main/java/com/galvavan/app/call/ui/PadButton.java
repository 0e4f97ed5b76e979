/*
 * Button that draws a second text on top of its normal label, read from the first attribute of the
 * PadButton styleable. Every constructor funnels into init, which builds the paints from the
 * button's own text paint before reading that attribute.
 */
package com.galvavan.app.call.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvavan.app.R;

public class PadButton extends Button 
{
	private Paint mAltPaint; 
	
	private CharSequence mAltText; 
	public CharSequence getAltText() {
		return mAltText;
	}

	public void setAltText(CharSequence mAltText) {
		this.mAltText = mAltText;
	}

	public PadButton(Context context) 
	{
		super(context);
		init(context, null, 0);
	}

	public PadButton(Context context, AttributeSet attributes) 
	{
		super(context, attributes);
		init(context, attributes, 0);
	}
	
	public PadButton(Context context, AttributeSet attributes, int defStyle) 
	{
		super(context, attributes, defStyle);
		init(context, attributes, defStyle);
	}
	
	private void init(Context context, AttributeSet attributes, int defStyle)
	{
		// Copying getPaint() keeps the label's typeface and flags; only alignment, size and color
		// are overridden.
		mAltPaint = new Paint(getPaint()); 
		mAltPaint.setTextAlign(Paint.Align.LEFT);  
		mAltPaint.setTextSize(getResources().getDimension(R.dimen.padbutton_letter)); 
		mAltPaint.setColor(getResources().getColor(R.color.keyboard_number)); 
		
		mLongPressPaint = new Paint(getPaint());
		mLongPressPaint.setTextAlign(Paint.Align.CENTER);
		
		TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.PadButton);
        mAltText = a.getString(0);
        // The TypedArray must be recycled once getString has read from it.
        a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// 绘制附加文字
		if(mAltText!=null) 
		{
			// Integer division, so a 101-pixel-wide button gives x = 50. With left alignment the
			// alt text starts at the centre and runs right, on the label's baseline.
			float x = getWidth()/2; 
			float y = getBaseline(); 
			canvas.drawText(mAltText.toString(), x, y,  mAltPaint); 
		}
	}
	
	private Paint mLongPressPaint; 
	
}
