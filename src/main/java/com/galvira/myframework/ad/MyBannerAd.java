/*
 * A LinearLayout that reads its ad size and ad unit id from the MyAdView XML attributes when it is
 * inflated. It also holds the AdView and AdRequest that MyBannerAdListener reloads with, so both
 * must be set before an ad closes.
 */
package com.galvira.myframework.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.zalnetix.Freecell.R;

public class MyBannerAd extends LinearLayout {

	public int width = 0;
	public String adSize, adUnitId;
	public AdView adView;
	public AdRequest adRequest;
	public Context context;

	public MyBannerAd(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.MyAdView));
	}
	
	private void setTypeArray( TypedArray a ){
		// TypedArray.getString gives null when the attribute is absent from the XML, so either
		// field can be null.
		adSize = a.getString(R.styleable.MyAdView_adSize);
		adUnitId = a.getString(R.styleable.MyAdView_adUnitId);
		// Both values are already stored in fields, so the array can go back to the system here.
		a.recycle();
	}

	public final float convertDpToPx(float dp){
		// Scales by display density; for example, 50 dp on a 2.0-density screen gives 100 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	public String getAdSize(){
		return this.adSize;
	}
	
	public void setAdSize(String adSize){
		this.adSize = adSize;
	}
	
	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}
}
