/*
 * A LinearLayout whose onTouchEvent always returns true, so it consumes every touch that reaches
 * it instead of passing it back up to its parent.
 */
package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{  
  
	public MyLinearLayout(Context c) {  
        super(c);  
    }  
    public MyLinearLayout(Context c,AttributeSet attr) {  
        super(c,attr);  
    }  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        return true;  
    }  
}
