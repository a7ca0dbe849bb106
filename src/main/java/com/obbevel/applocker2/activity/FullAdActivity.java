/*
 * Shows a full-screen ad whose content is read from static getters on FullScreenAdHelper. The
 * image comes from a ready bitmap if there is one, otherwise from its URL. Separate buttons open
 * the download URL, compose an email and close the screen. When the activity is destroyed, it
 * tells the helper to cancel the ad.
 */
package com.obbevel.applocker2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.helper.FullScreenAdHelper;
import com.obbevel.applocker2.utils.Utility;
import com.obbevel.applocker2.widget.LoadNotifyImageView;

public class FullAdActivity extends AppCompatActivity {

    @BindView(R.id.ad_photo)
    LoadNotifyImageView mAdPhoto;

    @BindView(R.id.iv_check)
    ImageView mIvDownload;

    @BindView(R.id.iv_email)
    ImageView mIVEmail;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.tv_close)
    TextView mTVClose;

    @BindView(R.id.iv_close)
    ImageView mIVClose;

    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Utility.openUrl(FullAdActivity.this, FullScreenAdHelper.getDownloadUrl());
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener emailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.sendEmail(FullAdActivity.this, "contact@mail.example", "", "");
        }
    };

    /**
     * Prefers the cached bitmap. Only when it is null does LoadNotifyImageView receive the image
     * URL to load itself.
     */
    private void loadAd() {
        Bitmap bitmap = FullScreenAdHelper.getImage();
        if (bitmap == null)
            mAdPhoto.setImagePath(FullScreenAdHelper.getImageUrl());
        else
            mAdPhoto.setImageBitmap(bitmap);
        mTitle.setText(FullScreenAdHelper.getTitle());
        mDescription.setText(FullScreenAdHelper.getDescription());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and full-screen flag are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        loadAd();

        mIvDownload.setOnClickListener(downloadListener);
        mIVClose.setOnClickListener(closeListener);
        mIVEmail.setOnClickListener(emailListener);
    }

    /**
     * Destroy covers both the close button and other exits, so the helper's ad state is cancelled
     * on every way out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenAdHelper.cancelAd();
    }
}
