package com.obbevel.applocker2.widget.rtlpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Adds no behaviour to ViewPager and only passes both standard constructors through.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation calls when the pager is declared
     * in XML.
     */
    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
