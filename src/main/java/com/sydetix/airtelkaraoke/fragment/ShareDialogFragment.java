/*
 * Presents a dialog of sharing options for one piece of content: Facebook and Twitter switches,
 * plus tiles for WhatsApp, SMS, email, clipboard copy and a generic chooser. The caller passes the
 * content in through one of the setMusicItemModel overloads before the dialog is shown. Each share
 * path then uses the first non-null of songDetail, musicItemModel, recordingModel and
 * appSharedLink. Several paths also record a share event built on eventMap. Facebook sign-in
 * results return through onActivityResult to callbackManager, which passes them to the callback
 * registered when the Facebook switch turns on.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private View rootView;
    private CancelListener cancelListener;
    /**
     * When true, dismissing the dialog also finishes the hosting activity; it is set through
     * setFinishStarter.
     */
    private boolean finishStarterActivity;
    private MusicItemModelPost musicItemModel;
    private SongDetail songDetail;
    private RecordingModel recordingModel;
    /**
     * Share tiles wired in onCreateView; onClick dispatches on their view ids to the matching
     * share method.
     */
    private LinearLayout ll_message, ll_sms, ll_mail, ll_copylink, ll_more;
    private ShareDialog shareDialog;
    private AccessToken accessToken;
    private AccessTokenTracker accessTokenTracker;
    private CallbackManager callbackManager;
    private boolean sessionExpired;
    private LoginManager loginManager;
    /**
     * Starts true, so the first time the Facebook switch turns on a read-permission login is
     * started. It is cleared right after that, and set true again by shareFaceBookCard when it
     * requests publish permission.
     */
    private boolean pendingPublishReauthorization = true;
    /**
     * Analytics payload seeded in onCreate from Utility.getDefaultMsIsdnData. Share methods add
     * post_code and Shared_By keys to this same map, so those values stay in it across shares
     * within this instance.
     */
    private HashMap<String, String> eventMap;
    private TwitterAuthConfig authConfig;
    public StoreManager storeManager;
    /**
     * Plain text used only when none of the three models is set; it is filled by the String
     * overload of setMusicItemModel.
     */
    private String appSharedLink;


    public ShareDialogFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application id is set before sdkInitialize so the SDK starts with it. The
        // application context is passed rather than the activity.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        // One CallbackManager per fragment. It receives activity results in onActivityResult and
        // hands them to the login callback registered in onCheckedChanged.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // The tracker begins tracking when it is constructed and is stopped in onDestroy. On every
        // token change it makes the new token the current one.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        eventMap = Utility.getDefaultMsIsdnData(getActivity());
        // Retaining the instance keeps the content set through the setters, and the SDK objects,
        // across configuration changes such as rotation.
        setRetainInstance(true);

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both the Facebook and the Twitter switch route here. Only a switch turning on starts a
        // share; turning one off does nothing.
        int id = compoundButton.getId();
        if (id == R.id.switch1) {
            if (b) {
                if (pendingPublishReauthorization) {
                    String[] permissions = {"public_profile"};
                    // Login is started with this fragment as the caller, so its result comes back
                    // to this fragment's onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(ShareDialogFragment.this, Arrays.asList(permissions));
                    pendingPublishReauthorization = false;
                }
                // The callback is registered each time the switch turns on, after the login call.
                // A successful login passes its token on to shareFaceBookCard.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                shareFaceBookCard(loginResult.getAccessToken());
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getActivity(), "Login Cancel", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                                // On an authorization failure while a token is still present,
                                // logging out clears that token so the next attempt starts a fresh
                                // login.
                                if (exception instanceof FacebookAuthorizationException) {
                                    if (AccessToken.getCurrentAccessToken() != null) {
                                        LoginManager.getInstance().logOut();
                                    }
                                }
                            }
                        });
            }
        } else if (id == R.id.switch_twitter) {
            if (b) {
                // Fabric is initialised with the Twitter kits here, on each switch-on, before the
                // composer is built.
                Fabric.with(getActivity(), new TwitterCore(authConfig), new TweetComposer());
                TweetComposer.Builder builder = null;
                // The tweet text is the first non-null of song, music item, recording or app link,
                // and post_code is taken from the same model. If reading a model throws, the tweet
                // falls back to the app name.
                try {
                    if (songDetail != null) {
                        builder = new TweetComposer.Builder(getActivity())
                                .text(songDetail.getShared_post());
                        eventMap.put("post_code", songDetail.getPost_code());
                    } else if (musicItemModel != null) {
                        builder = new TweetComposer.Builder(getActivity())
                                .text(musicItemModel.getShared_post());
                        eventMap.put("post_code", musicItemModel.getPost_code());
                    } else if (recordingModel != null) {
                        builder = new TweetComposer.Builder(getActivity())
                                .text(recordingModel.getShared_post());
                        eventMap.put("post_code", recordingModel.getPostCode());
                    } else if (appSharedLink != null) {
                        builder = new TweetComposer.Builder(getActivity())
                                .text(appSharedLink);
                    }
                } catch (Exception e) {
                    builder = new TweetComposer.Builder(getActivity())
                            .text(getResources().getString(R.string.app_name));
                }
                // The event is logged before the composer is shown, so it is recorded whether or
                // not the tweet is sent.
                eventMap.put("Shared_By", "Twitter");
                Utility.logAnswerEvent("Share_Event", eventMap);
                builder.show();
            }
        }

    }

    /**
     * Posts a fixed message to the signed-in user's feed with a Graph API POST. The feed path uses
     * the user id of the token handed in by the login callback, while the request itself is signed
     * with the current token. The outcome is reported only by a toast from the callback, which
     * runs after executeAsync returns.
     */
    private void shareFaceBookCard(AccessToken accessToken) {
        if (AccessToken.getCurrentAccessToken() != null) {
            Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
            List<String> list = Arrays.asList("publish_actions");
            if (isSubsetOf(list, permissions)) {
                Log.d("FB TAG", "facebook publish permission login");
                pendingPublishReauthorization = true;
                LoginManager.getInstance().logInWithPublishPermissions(this, list);
            }
            String url = "http://graph.facebook.com/" + accessToken.getUserId() + "/feed";
            Bundle params = new Bundle();
            params.putString("message", "KARAOKE IDOL");
            final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), url, params, HttpMethod.POST, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    FacebookRequestError error = graphResponse.getError();
                    if (error == null) {
                        Toast.makeText(getActivity(), "Successfully posted to Facebook", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Facebook: There was an error, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            request.setParameters(params);
            request.executeAsync();
        } else {
            Toast.makeText(getActivity(), "You are not logged into Facebook", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isSubsetOf(List<String> list, Set<String> permissions) {
        List<Set<String>> listSet = Arrays.asList(permissions);
        if (listSet.contains(list))
            return true;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, so the Facebook login callback receives only
        // completed sign-ins; super still runs for every result.
        if (resultCode == Activity.RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setFinishStarter(boolean finishStarterActivity) {
        this.finishStarterActivity = finishStarterActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() can be null if the dialog is dismissed after the fragment detaches, so it
        // is checked before finishing the activity.
        if (finishStarterActivity && getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * The four setMusicItemModel overloads each fill a different field. Set one before the dialog
     * is shown, because onCreateView reads these fields to build the Facebook share content and
     * each share action reads them again on click.
     */
    public void setMusicItemModel(MusicItemModelPost musicItemModel) {
        this.musicItemModel = musicItemModel;
    }

    public void setMusicItemModel(SongDetail musicItemModel) {
        this.songDetail = musicItemModel;
    }

    public void setMusicItemModel(RecordingModel musicItemModel) {
        this.recordingModel = musicItemModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything after inflation sits in one try block. If any step throws, for example
        // because getDialog() is null when the fragment is not shown as a dialog, the remaining
        // wiring is skipped and the partly wired view is still returned.
        rootView = inflater.inflate(R.layout.share_dialog_layout, container, false);
        try {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it happens while the view is created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            AppCompatImageView ok_btn = rootView.findViewById(R.id.btn_ok);
            ok_btn.setOnClickListener(this);
            Switch fb_switch = rootView.findViewById(R.id.switch1);
            fb_switch.setOnCheckedChangeListener(this);
            Switch twitter_switch = rootView.findViewById(R.id.switch_twitter);
            twitter_switch.setOnCheckedChangeListener(this);
            ll_message = rootView.findViewById(R.id.ll_message);
            ll_sms = rootView.findViewById(R.id.ll_sms);
            ll_mail = rootView.findViewById(R.id.ll_mail);
            ll_copylink = rootView.findViewById(R.id.ll_copylink);
            ll_more = rootView.findViewById(R.id.ll_more);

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
            // The ShareButton's content is fixed once, here. The shared post of the first non-null
            // model becomes the link URL; otherwise only a description built from dialog_message
            // and the app name is set.
            ShareButton shareButton = rootView.findViewById(R.id.fb_share);
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            if (songDetail != null) {
                builder.setContentUrl(Uri.parse(songDetail.getShared_post()));
            } else if (musicItemModel != null) {
                builder.setContentUrl(Uri.parse(musicItemModel.getShared_post()));
            } else if (recordingModel != null) {
                builder.setContentUrl(Uri.parse(recordingModel.getShared_post()));
            } else {
                builder.setContentDescription(getResources().getString(R.string.dialog_message) + " " + getString(R.string.app_name));
            }

            builder.setShareHashtag(new ShareHashtag.Builder()
                    .setHashtag("#KaraokeScorer")
                    .build());
            shareButton.setShareContent(builder.build());
        } catch (Exception ignored) {
        }
        return rootView;
    }

    private void setUpActionList() {
    }

    @Override
    public void onClick(View view) {
        // Each tile id maps to one share method; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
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
        }
    }


    private void sharewithWhatsUp() {
        // setPackage restricts the intent to WhatsApp. If it is not installed, startActivity
        // throws ActivityNotFoundException and a toast is shown instead.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.setPackage("com.whatsapp");
        if (songDetail != null) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, songDetail.getShared_post());
            eventMap.put("post_code", songDetail.getPost_code());
        } else if (musicItemModel != null) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, musicItemModel.getShared_post());
            eventMap.put("post_code", musicItemModel.getPost_code());
        } else if (recordingModel != null) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, recordingModel.getShared_post());
            eventMap.put("post_code", recordingModel.getPostCode());
        } else if (appSharedLink != null) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, appSharedLink);
        }
        // The event is logged before launch, so it is recorded even when WhatsApp is missing.
        eventMap.put("Shared_By", "WhatsUp");
        Utility.logAnswerEvent("Share_Event", eventMap);
        try {
            startActivity(sharingIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.social_media_whatsup), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the share text to a system chooser with a fixed subject. No share event is logged, and
     * any failure is swallowed.
     */
    private void shareText() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            if (songDetail != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, songDetail.getShared_post());
            } else if (musicItemModel != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, musicItemModel.getShared_post());
            } else if (recordingModel != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, recordingModel.getShared_post());
            } else if (appSharedLink != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, appSharedLink);
            }
            startActivity(Intent.createChooser(sendIntent, "Share"));
        } catch (Exception e) {
        }
    }

    private void sendEMail() {
        // ACTION_SENDTO with a bare mailto: URI limits the matches to email apps. The chooser
        // title comes from the social_media_email_sended string.
        Intent emailintent = new Intent(Intent.ACTION_SENDTO);

        emailintent.setData(Uri.parse("mailto:"));
        emailintent.putExtra(Intent.EXTRA_SUBJECT, "Karaoke scorar");
        if (songDetail != null) {
            emailintent.putExtra(Intent.EXTRA_TEXT, songDetail.getShared_post());
            eventMap.put("post_code", songDetail.getPost_code());
        } else if (musicItemModel != null) {
            emailintent.putExtra(Intent.EXTRA_TEXT, musicItemModel.getShared_post());
            eventMap.put("post_code", musicItemModel.getPost_code());
        } else if (recordingModel != null) {
            emailintent.putExtra(Intent.EXTRA_TEXT, recordingModel.getShared_post());
            eventMap.put("post_code", recordingModel.getPostCode());
        } else if (appSharedLink != null) {
            emailintent.putExtra(Intent.EXTRA_TEXT, appSharedLink);
        }
        eventMap.put("Shared_By", "email");
        Utility.logAnswerEvent("Share_Event", eventMap);
        try {
            startActivity(Intent.createChooser(emailintent, getResources().getString(R.string.social_media_email_sended)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.social_media_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the first non-null share text to the clipboard. Below Honeycomb it uses the older
     * text ClipboardManager, and ClipData otherwise. Both branches show the same toast, and any
     * exception is swallowed.
     */
    private void copyLink() {

        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (songDetail != null) {
                    clipboard.setText(songDetail.getShared_post());
                } else if (musicItemModel != null) {
                    clipboard.setText(musicItemModel.getShared_post());
                } else if (recordingModel != null) {
                    clipboard.setText(recordingModel.getShared_post());
                } else if (appSharedLink != null) {
                    clipboard.setText(appSharedLink);
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.social_media_link_copy), Toast.LENGTH_SHORT).show();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = null;
                if (songDetail != null) {
                    clip = android.content.ClipData.newPlainText("Copied Text", songDetail.getShared_post());
                } else if (musicItemModel != null) {
                    clip = android.content.ClipData.newPlainText("Copied Text", musicItemModel.getShared_post());
                } else if (recordingModel != null) {
                    clip = android.content.ClipData.newPlainText("Copied Text", recordingModel.getShared_post());
                } else if (appSharedLink != null) {
                    clip = android.content.ClipData.newPlainText("Copied Text", appSharedLink);
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.social_media_link_copy), Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ee) {
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void sendSms() {
        try {

            // A VIEW intent typed vnd.android-dir/mms-sms opens the messaging app with the address
            // and sms_body extras prefilled. The address comes from the social_media_email_input
            // string.
            Intent sendIntent = new Intent("android.intent.action.VIEW");

            sendIntent.setType("vnd.android-dir/mms-sms");

            String new_no = getResources().getString(R.string.social_media_email_input);
            sendIntent.putExtra("address", new_no);
            if (songDetail != null) {
                sendIntent.putExtra("sms_body", songDetail.getShared_post());
                eventMap.put("post_code", songDetail.getPost_code());
            } else if (musicItemModel != null) {
                sendIntent.putExtra("sms_body", musicItemModel.getShared_post());
                eventMap.put("post_code", musicItemModel.getPost_code());
            } else if (recordingModel != null) {
                sendIntent.putExtra("sms_body", recordingModel.getShared_post());
                eventMap.put("post_code", recordingModel.getPostCode());
            } else if (appSharedLink != null) {
                sendIntent.putExtra("sms_body", appSharedLink);
            }
            eventMap.put("Shared_By", "sms");
            Utility.logAnswerEvent("Share_Event", eventMap);
            // Any failure here, including no app handling the intent, is caught without feedback,
            // after the event has already been logged.
            startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * String overload: stores a plain link that is used only when none of the three models is set.
     */
    public void setMusicItemModel(String appSharedLink) {
        this.appSharedLink = appSharedLink;
    }

    @Override
    public void onDestroy() {
        // The tracker is stopped before super.onDestroy, so it stops receiving token changes once
        // the fragment is gone.
        accessTokenTracker.stopTracking();
        super.onDestroy();
    }


    public interface CancelListener {
        void onCancelDialog();
    }

}
