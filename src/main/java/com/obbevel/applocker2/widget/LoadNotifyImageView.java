package com.obbevel.applocker2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a path string through Glide instead of being handed a
 * bitmap.
 */
public class LoadNotifyImageView extends ImageView {

    public LoadNotifyImageView(Context context) {
        super(context);
    }

    public LoadNotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String path) {
        // Glide fetches and decodes the image off the main thread and sets it here when ready,
        // tied to this view's context.
        Glide.with(getContext()).load(path).into(this);
    }
}
