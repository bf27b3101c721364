// Stand-in for the Cauly ad SDK's banner view, which no registry here serves. It shows an empty
// slot, keeps the listener it is given and fetches no ads.
package com.fsn.cauly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CaulyAdView extends RelativeLayout {

	private CaulyAdViewListener listener;

	public CaulyAdView(Context context) {
		super(context);
	}

	public CaulyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdViewListener(CaulyAdViewListener listener) {
		this.listener = listener;
	}
}
