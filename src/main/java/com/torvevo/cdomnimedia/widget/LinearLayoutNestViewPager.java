/*
 * A LinearLayout that finds the first ViewPager among its children after inflation. During a drag,
 * it tells its parent whether the parent may intercept: the inner pager keeps horizontal drags it
 * can still scroll, and the parent gets drags past the first or last page. Once a pager is set, it
 * never intercepts events itself. Without a pager, it falls back to LinearLayout's own behaviour.
 */
package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutNestViewPager extends LinearLayout{
	
	private float startX;
	private ViewPager pager;

	@Override
	protected void onFinishInflate() {
		// Children exist once inflation finishes, so the search for the pager must run here and
		// not in the constructor.
		init();
		super.onFinishInflate();
	}

	public LinearLayoutNestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(){
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if(v instanceof ViewPager){
				setViewPager((ViewPager)v);
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		if(pager == null){
			result = super.onInterceptTouchEvent(ev);
		}else{
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each move is compared with this down position, not with the previous move.
				startX = ev.getX();
				if(pager.getAdapter() != null && pager.getAdapter().getCount() > 0){
					getParent().requestDisallowInterceptTouchEvent(true);	//拦截
				}
				break;
			case MotionEvent.ACTION_MOVE:						
				// Without an adapter there are no pages, as in the down branch.
				if(pager.getAdapter() == null){
					break;
				}
				// With no horizontal change, the parent may intercept; the index check holds for
				// any valid current page.
				if(startX == ev.getX()){
					if(pager.getCurrentItem() < pager.getAdapter().getCount()){
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}else if(startX > ev.getX()) {//往左拖
					// Worked example: with 3 pages, a left drag on item 1 stays with the pager (1
					// < 2), while on item 2 it goes to the parent.
					if(pager.getCurrentItem() < pager.getAdapter().getCount() - 1){
						System.out.println("往左拖  "+pager.getCurrentItem()+", "+pager.getAdapter().getCount());
						getParent().requestDisallowInterceptTouchEvent(true);	//拦截			
					}else{
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}else if(startX < ev.getX()) {//向右拖
					System.out.println("向右拖  "+pager.getCurrentItem()+", "+pager.getAdapter().getCount());
					// A right drag on the first page goes to the parent, since the pager has no
					// earlier page.
					if(pager.getCurrentItem() == 0){
						getParent().requestDisallowInterceptTouchEvent(false);
					}else{
						getParent().requestDisallowInterceptTouchEvent(true);						
					}
				}else{
					// Reached only when none of the comparisons above hold, such as when an X
					// value is NaN.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					getParent().requestDisallowInterceptTouchEvent(false);	//不拦截
				break;
			}
			// Returning false passes every event on to the children.
			result = false;
		}
		return result;
	}
	
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
	}
}
