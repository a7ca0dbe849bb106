/*
 * Shows the about screen, where the credit and contact texts become clickable. One shared span
 * class picks either a web link or an email chooser, based on the id of the tapped view. If the
 * screen stops without finishing, for example when another app covers it, the app session is
 * marked locked through PrefManager and the activity finishes itself. A back press instead
 * finishes normally and leaves the lock state untouched.
 */
package com.obbevel.applocker2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.utils.PrefManager;

public class AboutActivity extends ToolBarActivity {

    @BindView(R.id.icons_from)
    TextView mIconsFrom;

    @BindView(R.id.freepick)
    TextView mFreepick;

    @BindView(R.id.smashicons)
    TextView mSmashicons;

    @BindView(R.id.icon_artist)
    TextView mGregorCresnar;

    @BindView(R.id.email_us)
    TextView mEmailUs;

    /**
     * Set by onBackPressed so that onStop can tell a back press apart from leaving the screen some
     * other way.
     */
    private boolean backPressed;

    /**
     * Opens the URL through a chooser and returns quietly on an empty string. Any failure, such as
     * no app able to view the URL, is printed rather than thrown.
     */
    private void openLink(String s) {
        try {
            if (TextUtils.isEmpty(s))
                return;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            // From Lollipop on, the viewer opens as its own document in recents; on older versions
            // it opens in a new task instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            else
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(Intent.createChooser(intent, "Open using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a send chooser for one fixed recipient. The message/rfc822 type narrows the choices
     * to apps that handle mail. If no app can take the intent, the ActivityNotFoundException is
     * swallowed and nothing happens.
     */
    private void sendEmail(String subject, String text) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, "Send Email"));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Makes the whole text of the email view one clickable span. LinkMovementMethod is what routes
     * taps to the ClickableSpan; without it, onClick would never fire.
     */
    private void linkifyEmailUs() {
        String text = mEmailUs.getText().toString();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new MyClickableSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE - does not include adjacent
        mEmailUs.setText(ss);
        mEmailUs.setClickable(true);
        mEmailUs.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same whole-text span setup as the email view, applied to the icon_artist view.
     */
    private void linkifyIconArtist() {
        String text = mGregorCresnar.getText().toString();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new MyClickableSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE - does not include adjacent
        mGregorCresnar.setText(ss);
        mGregorCresnar.setClickable(true);
        mGregorCresnar.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void linkifySmashicons() {
        String text = mSmashicons.getText().toString();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new MyClickableSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE - does not include adjacent
        mSmashicons.setText(ss);
        mSmashicons.setClickable(true);
        mSmashicons.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void linkifyFreepick() {
        String text = mFreepick.getText().toString();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new MyClickableSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE - does not include adjacent
        mFreepick.setText(ss);
        mFreepick.setClickable(true);
        mFreepick.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only the inserted host text becomes clickable. The "%s" position is taken from the view's
     * current, unformatted text and reused as the span start in the formatted string. This lines
     * up when the text before the placeholder is the same in both. For example, with "Icons from
     * %s", start is 11 and the span covers characters 11 to 27, the 16 characters of the host.
     */
    private void linkifyIconsFrom() {
        int start = mIconsFrom.getText().toString().indexOf("%s");
        String text = getString(R.string.icons_from, "www.flaticon.com");
        SpannableString ss = new SpannableString(text);

        ss.setSpan(new MyClickableSpan(), start, start + "www.flaticon.com".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE - does not include adjacent

        mIconsFrom.setText(ss);
        mIconsFrom.setClickable(true);
        mIconsFrom.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#181919"));

        linkifyIconsFrom();
        linkifyFreepick();
        linkifySmashicons();
        linkifyIconArtist();
        linkifyEmailUs();
    }

    /**
     * Runs only when the activity stops without finishing. In that case the session is locked
     * unless back was pressed, and the screen closes so it is not left behind the lock flow.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            if (!backPressed)
                PrefManager.getInstance(this).setSessionLocked();

            finish();
        }
    }

    /**
     * One span type serves every view, so the action comes from widget.getId() and not from the
     * span itself. A view id with no case here does nothing on tap.
     */
    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            switch (widget.getId()) {
                case R.id.icons_from:
                    openLink("http://www.flaticon.com");
                    break;

                case R.id.freepick:
                    openLink("https://www.flaticon.com/authors/freepik");
                    break;

                case R.id.smashicons:
                    openLink("https://www.flaticon.com/authors/smashicons");
                    break;

                case R.id.icon_artist:
                    openLink("https://www.flaticon.com/authors/sample-artist");
                    break;

                case R.id.email_us:
                    // Empty subject and body; only the recipient set in sendEmail is filled in.
                    sendEmail("", "");
                    break;
            }
        }

        /**
         * Draws the spans underlined in a fixed colour, in place of the theme's link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(Color.parseColor("#18A1C4"));
        }
    }
}
