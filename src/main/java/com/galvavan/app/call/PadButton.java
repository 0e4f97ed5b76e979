/*
 * Draws a keypad button whose normal label is joined by a second text. That text is read from the
 * PadButton styleable attributes or set in code. It is painted after the button itself, with its
 * own size and colour, on the same baseline.
 */
package com.galvavan.app.call;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvavan.app.R;

/**
 * Button with an extra letter label.
 */
public class PadButton extends Button {
    /**
     * When null, onDraw draws nothing extra.
     */
    private CharSequence mAltText;
    private Paint mAltPaint;
    private Paint mLongPressPaint;

    public CharSequence getAltText() {
        return mAltText;
    }

    public void setAltText(CharSequence altText) {
        // No invalidate is called here, so a new text appears only on the next redraw.
        this.mAltText = altText;
    }

    public PadButton(Context context) {
        super(context);

        init(context, null, 0);
    }

    public PadButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public PadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Copying the button's own paint keeps its typeface and flags; only the alignment, size
        // and colour are then changed.
        mAltPaint = new Paint(getPaint());
        mAltPaint.setTextAlign(Paint.Align.LEFT);
        mAltPaint.setTextSize(getResources().getDimension(R.dimen.padbutton_letter));
        mAltPaint.setColor(getResources().getColor(R.color.keyboard_number));
        
        mLongPressPaint = new Paint(getPaint());
        mLongPressPaint.setTextAlign(Paint.Align.CENTER);


        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PadButton);
        // Index 0 is the first attribute of the PadButton styleable; if that attribute is not set,
        // the text stays null.
        mAltText = a.getString(0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // draw the letter from the horizontal middle, on the text baseline
        if (mAltText != null) {
        	// Integer division; with LEFT alignment the text starts at the centre, e.g. a width of
        	// 121 gives x = 60.
        	float x =getWidth() /2;
        	// Using the label's baseline keeps both texts on one line.
        	float y = getBaseline() ;
            canvas.drawText(mAltText.toString(),x,y,mAltPaint);
        }
        
    }
}
