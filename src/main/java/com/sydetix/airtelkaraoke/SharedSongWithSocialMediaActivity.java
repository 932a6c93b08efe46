/*
 * Shows a summary of the current upload, taken from the object returned by
 * MusicFileUpload.getInstance(), and offers several ways to share it. onCreate sets up the
 * Facebook SDK and the Fabric Twitter kits, inflates the layout, and then calls initComponent.
 * initComponent binds the views, fills the artwork and text, and registers this activity as the
 * click listener for five share rows and two switches. onClick sends each view id to a helper that
 * either builds an Intent, writes to the clipboard, or calls an SDK share API. Most of the share
 * texts are built from the post title and the media file held in the same upload object.
 */
package com.sydetix.airtelkaraoke;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicFileUpload;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class SharedSongWithSocialMediaActivity extends AppCompatActivity implements View.OnClickListener {

    private Switch switch_twitter, switch_facebook;
    private TextView tv_songtitletag, tv_songtitle, tv_songquality;
    private AppCompatImageView img_ok;
    private ImageView img_song;
    private LinearLayout ll_message, ll_sms, ll_mail, ll_copylink, ll_more;
    /**
     * Fetched once in onCreate, before initComponent runs, and read by every share helper;
     * initComponent also calls getInstance() directly.
     */
    private MusicFileUpload musicFileUpload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();
        // The SDK must be initialized before a ShareDialog is created in the switch_facebook
        // branch of onClick.
        FacebookSdk.sdkInitialize(getApplicationContext());

        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        // Fabric must be started with TwitterCore and TweetComposer before a TweetComposer.Builder
        // is created in onClick.
        Fabric.with(this, new TwitterCore(authConfig), new TweetComposer());
        musicFileUpload = MusicFileUpload.getInstance();
        // The layout must be inflated before initComponent, because findViewById returns null
        // until then.
        setContentView(R.layout.sharedsongwithsocialmedia);

        initComponent();

    }

    private void initComponent() {

        switch_twitter = (Switch) findViewById(R.id.switch_twitter);
        switch_facebook = (Switch) findViewById(R.id.switch_facebook);

        switch_facebook.setOnClickListener(this);
        switch_twitter.setOnClickListener(this);

        tv_songtitletag = (TextView) findViewById(R.id.tv_songtitletag);
        tv_songtitle = (TextView) findViewById(R.id.tv_songtitle);
        tv_songquality = (TextView) findViewById(R.id.tv_songquality);

        img_ok = (AppCompatImageView) findViewById(R.id.img_ok);
        img_song = (ImageView) findViewById(R.id.img_song);

        // The OK image has its own listener rather than this activity, so its id never reaches the
        // switch in onClick.
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
        ll_copylink = (LinearLayout) findViewById(R.id.ll_copylink);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);

        ll_message.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        ll_mail.setOnClickListener(this);
        ll_copylink.setOnClickListener(this);
        ll_more.setOnClickListener(this);

        ll_message.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        ll_sms.setBackgroundColor(getResources().getColor(R.color.yellow));
        ll_mail.setBackgroundColor(getResources().getColor(R.color.violet));
        ll_copylink.setBackgroundColor(getResources().getColor(R.color.light_orange));
        ll_more.setBackgroundColor(getResources().getColor(R.color.light_black));

        // The constant-first equals makes a null flag go to the else branch, and the match is
        // case-sensitive, so "Yes" also takes the Picasso path. When the flag is "yes", song_image
        // is treated as a local file path and decoded on the main thread.
        if ("yes".equals(MusicFileUpload.getInstance().getVideo_available())) {
            File imgFile = new File(musicFileUpload.getSong_image());
            // If the file is missing, img_song keeps whatever the layout gave it.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_song.setImageBitmap(myBitmap);
            }
        } else {
            // In this branch song_image is handed to Picasso, which loads it asynchronously, but
            // only when Utility.isNotNULL accepts it.
            if (Utility.isNotNULL(MusicFileUpload.getInstance().getSong_image())) {
                Picasso.with(this).load(MusicFileUpload.getInstance().getSong_image()).into(img_song);
            }
        }
        tv_songquality.setText("Excellent " + MusicFileUpload.getInstance().getPost_type());
        tv_songtitle.setText(MusicFileUpload.getInstance().getPost_title());
        // Requires ModelManager to already hold a user model; a null model throws here.
        tv_songtitletag.setText("Created by " + ModelManager.getInstance().getUserModel().getUserName());
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, including img_ok, do nothing in this method.
        switch (v.getId()) {

            case R.id.ll_message:
                sharewithWhatsUp();
                break;
            case R.id.ll_sms:
                sendSms();
                break;
            case R.id.ll_mail:
                sendEMail();
                break;
            case R.id.ll_copylink:
                copyLink();
                break;
            case R.id.ll_more:
                shareText();
                break;
            case R.id.switch_twitter:
                TweetComposer.Builder builder = new TweetComposer.Builder(this);
                builder.text(MusicFileUpload.getInstance().getSong_image()).createIntent();
                break;
            case R.id.switch_facebook:
                // The Facebook share uses song_image as the link URL; Mode.AUTOMATIC lets the SDK
                // choose between the native app dialog and a web dialog.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(MusicFileUpload.getInstance().getSong_image())).build();
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 produces a toast; any other result is passed to super and nothing
        // else happens. A result code other than OK or CANCELED also shows nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(SharedSongWithSocialMediaActivity.this, "Thanks for sharing your song", Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(SharedSongWithSocialMediaActivity.this, "Oops! something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sharewithWhatsUp() {

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // setPackage limits the Intent to a single app, so if that app is absent startActivity
        // throws ActivityNotFoundException, which the catch below turns into a toast.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Listen to me sing" + musicFileUpload.getPost_title() + musicFileUpload.getMedia_file() + "media file");
        try {
            startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    private void shareText() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Listen to me sing" + musicFileUpload.getPost_title() + " on Karaoke Scorar" + musicFileUpload.getMedia_file() + "media file");
        // createChooser always shows the system picker, even when only one app can handle
        // text/plain.
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    private void sendEMail() {
        // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps; the subject
        // and body come from the extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Karaoke scorar");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Listen to me sing" + musicFileUpload.getPost_title() + " on Karaoke Scorar" + musicFileUpload.getMedia_file() + "media file");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void copyLink() {

        int sdk = Build.VERSION.SDK_INT;
        // The clipboard API differs by platform level. Below HONEYCOMB (API 11) the older
        // android.text.ClipboardManager takes a plain string. On API 11 and above, a ClipData
        // labelled "Copied Text" is set as the primary clip, and only the older branch shows a
        // toast.
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(musicFileUpload.getMedia_file());
            Toast.makeText(getApplicationContext(), "Your code is copied.", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", musicFileUpload.getMedia_file());
            clipboard.setPrimaryClip(clip);
        }
    }

    private void sendSms() {

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with this MIME type opens the messaging app's compose screen. The empty
        // "address" extra leaves the recipient for the user to fill in, and "sms_body" pre-fills
        // the text.
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", "");
        smsIntent.putExtra("sms_body", "Listen to me sing" + musicFileUpload.getPost_title() + " on Karaoke Scorar" + musicFileUpload.getMedia_file() + "media file");
        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "No messaging app installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
