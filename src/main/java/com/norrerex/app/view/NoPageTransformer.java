package com.norrerex.app.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NoPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if(position < 0){//scrolling to the left
			view.setScrollX((int) (view.getWidth() * position));
		}else if(position > 0){//scrolling to the right to counteract the default scrolling
			view.setScrollX(-(int) (view.getWidth() * -position));
		}else{//settled on a fragment
			view.setScrollX(0);
		}
	}
}
