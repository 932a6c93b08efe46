/*
 * Settings screen for a logged-in user: it shows and edits the profile fields, picks, crops and
 * uploads a profile photo, switches the app language through a popup list, shows subscription
 * details with an unsubscribe action, opens the legal and help links, and logs out. Each network
 * call goes out through VolleyManager with an integer request code, and the JSON replies come back
 * to onReqSuccess, which routes on that code; the photo upload instead replies through onResponse
 * and onErrorResponse. Shared state lives in the ModelManager singleton and the StoreManager
 * preferences. onCreateView must run first, because every handler reads the views it binds. A
 * successful profile update (109) calls refreshdata, which posts a user status request (3), whose
 * reply rebuilds the account card.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.FacebookSdk;
import com.sydetix.airtelkaraoke.BrowserActivity;
import com.sydetix.airtelkaraoke.LoginActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.LanguageAdapter;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.listener.UpdateFrag;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import siclo.com.ezphotopicker.api.EZPhotoPick;
import siclo.com.ezphotopicker.api.EZPhotoPickStorage;
import siclo.com.ezphotopicker.api.models.EZPhotoPickConfig;
import siclo.com.ezphotopicker.api.models.PhotoSource;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingFragment extends Fragment implements UpdateFrag, MultipartRequestOld.MultipartProgressListener, Response.Listener<String>, Response.ErrorListener, ResponseListener<JSONObject>, View.OnClickListener {
    /**
     * Views bound once in onCreateView and reused by every handler; they stay null until that
     * method has run.
     */
    private TextView setting_back, tv_version, tv_user, tv_social, textview_tos, textview_faq, textview_help, txt_logout, tv_spice_mail, lang, textview_privacy, tv_info;
    private EditText edt_email, edt_username, personalMessage, edt_lname, edt_fname;
    private SpiceButton sptextview_submit_changes;
    /**
     * Created in onCreateView on the thread that runs it, which for a fragment is the main thread;
     * transferred posts onto it.
     */
    private Handler handler;
    private ImageView iv_pic, iv_mail, iv_username, iv_lname, iv_fname;
    private SwitchCompat fb_switch, recieve_pro_switch, twit_switch;
    private RecyclerView popuprecylerview;
    /**
     * Built lazily by the first showPopup call and reused for every later language list; view
     * holds its inflated content.
     */
    private PopupWindow popWindow;
    private LinearLayout ll_language, ll_main;
    private View view;
    private TextView lang_val;
    /**
     * Holds this fragment as an UpdateFrag and is handed to LanguageAdapter, so picking a language
     * calls back into updatefrag.
     */
    private UpdateFrag updatefrag;
    /**
     * Root of the inflated layout. inflateAccountActions and changelanguage look up views in it,
     * and onResume checks it for null before rebuilding the account card.
     */
    View v;
    private CircularImageViewNonNetwork profilePick;
    private FrameLayout userprofile;

    /**
     * Floating-label containers whose hints changelanguage resets after a locale switch.
     */
    private TextInputLayout input_layout_edtmail, input_layout_username, input_layout_fname, input_layout_lname, input_layout_persional_msg;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public SettingFragment() {

    }


    /**
     * Inflates the layout, binds the views and sets the starting state: submit disabled, and all
     * five text fields disabled until their pencil icon is tapped. It then wires the logout,
     * photo, submit and link handlers and returns the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.activity_settings, container, false);
        Utility.hideKeyboard(getActivity());
        handler = new Handler();
        // The UpdateFrag reference is set here, before the language popup can ever be opened.
        updatefrag = this;
        // The version label joins the localized prefix, a space and the versionName from this
        // package's own PackageInfo, giving for example prefix + " " + versionName.
        try {
            TextView vesion = (TextView) v.findViewById(R.id.app_version);
            vesion.setText(getResources().getString(R.string.txt_app_version) + " " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        input_layout_edtmail = (TextInputLayout) v.findViewById(R.id.input_layout_edtmail);
        input_layout_username = (TextInputLayout) v.findViewById(R.id.input_layout_username);
        input_layout_fname = (TextInputLayout) v.findViewById(R.id.input_layout_fname);
        input_layout_lname = (TextInputLayout) v.findViewById(R.id.input_layout_lname);
        input_layout_persional_msg = (TextInputLayout) v.findViewById(R.id.input_layout_persional_msg);

        tv_version = (TextView) v.findViewById(R.id.tv_version);
        tv_social = (TextView) v.findViewById(R.id.tv_social);
        tv_info = (TextView) v.findViewById(R.id.tv_info);
        tv_spice_mail = (TextView) v.findViewById(R.id.tv_spice_mail);
        tv_user = (TextView) v.findViewById(R.id.tv_user);

        lang_val = (TextView) v.findViewById(R.id.lang_value);
        // The language label shows the stored "lang_key" preference; updatefrag re-reads the same
        // key after a new language is picked.
        lang_val.setText(StoreManager.getInstance(getActivity()).getPrefByKey("lang_key"));
        ll_language = (LinearLayout) v.findViewById(R.id.ll_language);
        ll_main = (LinearLayout) v.findViewById(R.id.ll_main);
        ll_language.setOnClickListener(this);

        textview_tos = (TextView) v.findViewById(R.id.textview_tos);
        textview_privacy = (TextView) v.findViewById(R.id.textview_privacy);
        textview_help = (TextView) v.findViewById(R.id.textview_help);
        textview_faq = (TextView) v.findViewById(R.id.textview_faq);
        textview_tos.setOnClickListener(this);
        textview_privacy.setOnClickListener(this);
        textview_help.setOnClickListener(this);
        textview_faq.setOnClickListener(this);

        sptextview_submit_changes = (SpiceButton) v.findViewById(R.id.sptextview_submit_changes);
        edt_fname = (EditText) v.findViewById(R.id.edt_fname);
        edt_lname = (EditText) v.findViewById(R.id.edt_lname);

        userprofile = (FrameLayout) v.findViewById(R.id.feed_user_profile);
        profilePick = (CircularImageViewNonNetwork) v.findViewById(R.id.user_1_formp4);
        personalMessage = (EditText) v.findViewById(R.id.personal_msg);
        edt_email = (EditText) v.findViewById(R.id.edt_email);
        lang = (TextView) v.findViewById(R.id.lang);
        edt_username = (EditText) v.findViewById(R.id.edt_username);
        fb_switch = (SwitchCompat) v.findViewById(R.id.fb_switch);
        twit_switch = (SwitchCompat) v.findViewById(R.id.twit_switch);
        recieve_pro_switch = (SwitchCompat) v.findViewById(R.id.recieve_pro_switch);
        setting_back = (TextView) v.findViewById(R.id.setting_back);
        // The back control is hidden on this screen.
        setting_back.setVisibility(View.GONE);
        txt_logout = (TextView) v.findViewById(R.id.txt_logout);
        iv_username = (ImageView) v.findViewById(R.id.iv_username);
        iv_username.setOnClickListener(this);
        iv_fname = (ImageView) v.findViewById(R.id.iv_fname);
        iv_fname.setOnClickListener(this);
        iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        iv_lname = (ImageView) v.findViewById(R.id.iv_lname);
        iv_lname.setOnClickListener(this);
        iv_mail = (ImageView) v.findViewById(R.id.iv_mail);
        iv_mail.setOnClickListener(this);

        // Submit starts disabled and greyed out. A CustomTextWatcher turns it on once any field
        // differs from the stored profile.
        sptextview_submit_changes.setEnabled(false);
        sptextview_submit_changes.setTextColor(getResources().getColor(R.color.background_moderate));
        // Each of the five fields gets its own watcher, and any edit re-checks all five fields
        // together.
        edt_email.addTextChangedListener(new CustomTextWatcher(edt_email));
        edt_username.addTextChangedListener(new CustomTextWatcher(edt_username));
        edt_fname.addTextChangedListener(new CustomTextWatcher(edt_fname));
        edt_lname.addTextChangedListener(new CustomTextWatcher(edt_lname));

        personalMessage.addTextChangedListener(new CustomTextWatcher(personalMessage));

        // The fields start non-clickable and disabled. The submitChanges methods use isClickable
        // as the edit-mode flag: a clickable field is being edited, so the next tap on its icon
        // sends it.
        edt_email.setClickable(false);
        edt_username.setClickable(false);
        edt_fname.setClickable(false);
        edt_lname.setClickable(false);
        personalMessage.setClickable(false);

        edt_email.setEnabled(false);
        edt_username.setEnabled(false);
        edt_fname.setEnabled(false);
        edt_lname.setEnabled(false);
        personalMessage.setEnabled(false);
        // The stored photo is loaded only when a user model with a photo URL exists; any exception
        // is ignored and the layout's default image stays.
        try {
            if (profilePick != null && ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getUserProfilePhoto() != null) {
                Utility.image_download(getActivity(), profilePick, ModelManager.getInstance().getUserModel().getUserProfilePhoto(), false);
            }
        } catch (Exception e) {
        }

        // Logout asks for confirmation first. With a network, it posts "logout" under code 127
        // with a header built from the "USER_MODEL_KEY_DATA" preference, and case 127 in
        // onReqSuccess then runs logoutFromApp. With no network, confirming does nothing.
        v.findViewById(R.id.txt_logout_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.showAlertConfirmDialog(getActivity(), getResources().getString(R.string.txt_app_logout_message), getResources().getString(R.string.txt_app_logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (NetworkChecking.isNetworkAvailable(getActivity())) {
                            HashMap<String, String> map = Utility.getDefaultMsIsdnData(getActivity());
                            VolleyManager.makePostReq(127, "logout", SettingFragment.this, map, RequestDataManager.getDefaultHeaderData(getActivity(), StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA")));
                        }

                    }
                }).setCancelable(false);


            }
        });

        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if(profilePick != null) {
            // Tapping the photo opens EZPhotoPick for one gallery image, exported at size 500 with
            // no thumbnail and no copy added to the gallery. A RuntimeException from the launch is
            // shown as the insufficient-permission toast.
            profilePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EZPhotoPickConfig config = new EZPhotoPickConfig();
                        config.isAllowMultipleSelect = false;
                        config.photoSource = PhotoSource.GALLERY;
                        config.exportingSize = 500;
                        config.needToExportThumbnail = false;
                        config.needToAddToGallery = false;
                        EZPhotoPick.startPhotoPickActivity(getActivity(), config);

                    } catch (RuntimeException e) {
                        Utility.showToast(getActivity(), getResources().getString(R.string.dialog_message_permission_insuficeint));
                    }
                }
            });
        }

        // The submit button sends every field in one request, the same request the per-field send
        // icons make.
        sptextview_submit_changes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callingApiToSubmittingPData();
            }
        });
        return v;
    }

    /**
     * Builds the profile update on top of Utility.getDefaultMsIsdnData: user_id from the user-name
     * field, then the tag line and names converted with Utility.convertToUTF8, then the email. It
     * posts "profile_data_update" under code 109 only when a network is available and the
     * user-name text is non-empty.
     */
    private void callingApiToSubmittingPData() {
        HashMap<String, String> map = Utility.getDefaultMsIsdnData(getActivity());
        if (edt_username.getText().toString() != null) {
            map.put("user_id", edt_username.getText().toString());
        } else {
            map.put("user_id", ModelManager.getInstance().getUserModel().getProfileModel().getUser_id());
        }

        map.put("my_tag_line", Utility.convertToUTF8(personalMessage.getText().toString()));
        map.put("first_name", Utility.convertToUTF8(edt_fname.getText().toString()));
        map.put("last_name", Utility.convertToUTF8(edt_lname.getText().toString()));
        map.put("my_tag_line", Utility.convertToUTF8(personalMessage.getText().toString()));
        if (Utility.isValidEmail(edt_email.getText().toString()))
            map.put("email_id", Utility.convertToUTF8(edt_email.getText().toString()));
        else if (ModelManager.getInstance().getUserModel().getProfileModel() != null && Utility.isNotNULL(ModelManager.getInstance().getUserModel().getProfileModel().getEmail_id())) {
            map.put("email_id", ModelManager.getInstance().getUserModel().getProfileModel().getEmail_id());
        }

        map.put("allRequestParams", "");
        // With no network nothing is sent and no toast is shown. The blank-user-id toast appears
        // only when there is a network.
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            if (Utility.isNotNULL(edt_username.getText().toString()))
                VolleyManager.makePostReq(109, "profile_data_update", this, map, RequestDataManager.getDefaultHeaderData(getActivity(), StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA")));
            else
                Utility.showToast(getActivity(), getResources().getString(R.string.toast_blanck_userid));

        }
    }

    /**
     * One title/value row of the account card. A row whose value is "Unsubscribe" marks that the
     * unsubscribe card should be shown instead of a row.
     */
    private class AccountDetails {
        String title;
        String value;

        public AccountDetails(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Rebuilds the account card from scratch: it shows the card, removes old rows, hides the
     * unsubscribe card, then inflates one account_info_item per entry. Clearing first makes
     * repeated calls from onResume, the status reply and changelanguage safe. With an "active"
     * status the list yields three rows plus the unsubscribe card.
     */
    public void inflateAccountActions(ArrayList<AccountDetails> data) {
        v.findViewById(R.id.account_card).setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.account_layout);
        layout.removeAllViews();
        v.findViewById(R.id.txt_unsubscribe_card).setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final AccountDetails item : data
                ) {
            // Concatenating with "" turns a null value into "null", so this comparison can't
            // throw; the same trick is used for the row texts below.
            if (("" + item.value).equalsIgnoreCase("Unsubscribe")) {
                v.findViewById(R.id.txt_unsubscribe_card).setVisibility(View.VISIBLE);
                v.findViewById(R.id.txt_unsubscribe_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unsubscribe request sends the msisdn, keyword "unsub" and the
                        // current pack id under code 129, using an msisdn-based header. It runs
                        // without a network check, and its reply is handled by case 129 in
                        // onReqSuccess.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("msisdn", RequestDataManager.getMSISDN(getActivity()));
                        map.put("msisdn", RequestDataManager.getMSISDN(getActivity()));
                        map.put("keyword", "unsub");
                        map.put("productid", ModelManager.getInstance().getUserModel().getCurrentpackid());
                        VolleyManager.makePostReq(129, "unsubscription", SettingFragment.this, map, RequestDataManager.getDefaultHeaderData(getActivity(), RequestDataManager.getMSISDN(getActivity())));
                    }
                });
                // The marker entry becomes no visible row.
                continue;
            }
            View account_item_view = inflater.inflate(R.layout.account_info_item, layout, false);
            ((TextView) account_item_view.findViewById(R.id.tv_title)).setText("" + item.title);
            ((TextView) account_item_view.findViewById(R.id.tv_value)).setText("" + item.value);
            layout.addView(account_item_view);
        }
    }

    /**
     * Lists the pack name, user type and status from the UserModel, then the "Unsubscribe" marker
     * when the status equals "active" ignoring case. An exception returns whatever was added so
     * far: with a null user model the list is empty, and with a null status it has three rows and
     * no marker.
     */
    public ArrayList<AccountDetails> getAccountDetails() {
        ArrayList<AccountDetails> accountDetails = new ArrayList<>();
        try {
            UserModel userModel = ModelManager.getInstance().getUserModel();
            accountDetails.add(new AccountDetails(getString(R.string.setting_subscription), userModel.getCurrentpackname()));
            accountDetails.add(new AccountDetails(getString(R.string.setting_sub_type), userModel.getCurrentusertype()));
            accountDetails.add(new AccountDetails(getString(R.string.setting_sub_status), userModel.getStatus()));
            if (userModel.getStatus().equalsIgnoreCase("active"))
                accountDetails.add(new AccountDetails("Unsubscribe", "Unsubscribe"));
        } catch (NullPointerException | IllegalArgumentException e) {
        }
        return accountDetails;
    }

    @Override
    public void transferred(final long num, int cp) {

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * String listener for the photo upload, which passes this fragment as its listeners. On
     * errorCode "0" it replaces the whole user model with the reply, sends user.user_profile_photo
     * to ScrollingActivity and toasts the server message. On any other code it only toasts.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject res = new JSONObject(response);

            if (res.optString("errorCode").equalsIgnoreCase("0")) {
                ModelManager.getInstance().setUserModel(response);
                // getJSONObject throws if "user" is missing. The user model has already been
                // replaced by then, and the JSONException handler skips the toast.
                JSONObject mJSONObject = res.getJSONObject("user");

                if (getActivity() instanceof ScrollingActivity)
                    ((ScrollingActivity)getActivity()).updateProfile(mJSONObject.optString("user_profile_photo"));

                Utility.showToast(getActivity(), new JSONObject(response).optString("errorMessage"));
            } else {
                Utility.showToast(getActivity(), new JSONObject(response).optString("errorMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any upload transport error gives one generic toast.
        Utility.showToast(getActivity(), getResources().getString(R.string.dialog_something_wentwrong));
    }

    /**
     * Handles two steps of the photo flow. A UCrop.REQUEST_CROP result shows the cropped image and
     * uploads it. A result-OK reply with request code 9068 saves the picked photo and starts
     * UCrop. The RESULT_ERROR branch is checked before the 9068 branch, so an error result never
     * reaches it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                final File file;

                // Decoding can throw IOException. The outer catch then skips the preview and the
                // upload.
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                if (null != bitmap) {
                    profilePick.setImageBitmap(bitmap);
                }
                // Updating the activity's profile_icon sits in its own try, so if that view is
                // missing the exception is swallowed and the upload below still runs.
                try {
                    CircularImageViewNonNetwork profile_icon = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                    profile_icon.setImageBitmap(bitmap);
                    // The cropped file is loaded by path through the Volley image loader. A null
                    // bitmap or a load error keeps the cropped bitmap on the activity icon.
                    VolleyImageLoader.getInstance(getActivity()).getImageLoader().get(resultUri.getPath(), new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response.getBitmap() != null) {
                                CircularImageViewNonNetwork profile_icon = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                                profile_icon.setImageBitmap(response.getBitmap());
                            } else {
                                CircularImageViewNonNetwork profile_icon = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                                profile_icon.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CircularImageViewNonNetwork profile_icon = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                            profile_icon.setImageBitmap(bitmap);
                        }
                    });
                    // The activity icon is left at half opacity once the new bitmap has been set.
                    profile_icon.setAlpha(0.5f);
                } catch (Exception e) {

                }
                file = new File(resultUri.getPath());
                // The stored "USER_MODEL_KEY_DATA" preference is copied into the user model's
                // mobile number before the upload, which sends that number. With no network the
                // preview stays but nothing is uploaded.
                ModelManager.getInstance().getUserModel().setmMobNumber(StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
                if (NetworkChecking.isNetworkAvailable(getActivity()))
                    VolleyManager.uploadProfilePhoto(getActivity(), ModelManager.getInstance().getUserModel().getmMobNumber(), com.sydetix.airtelkaraoke.util.AppConfig.BASE_URL + "profile_photo_upload", file, this, this, SettingFragment.this);

            } catch (IOException e) {
                e.printStackTrace();
            }


        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        } else if (requestCode == 9068 && resultCode == Activity.RESULT_OK) {
            try {
                EZPhotoPickStorage storage = new EZPhotoPickStorage(getActivity());
                // The latest photo stored by EZPhotoPickStorage is written to the profile
                // directory as "<mobile number>_temp", and UCrop writes its output next to it as
                // "<mobile number>_temp_cropped.png".
                Uri file = Utility.saveBitmapInFile(storage.loadLatestStoredPhotoBitmap(), Utility.getProfileBaseURLDIR(getActivity()), ModelManager.getInstance().getUserModel().getmMobNumber() + "_temp");
                UCrop crop = UCrop.of(file, Uri.parse(Utility.getProfileBaseURLDIR(getActivity()) + "/" + ModelManager.getInstance().getUserModel().getmMobNumber() + "_temp" + "_cropped.png"));
                // The crop is fixed at 1:1 and capped at the screen width on both sides, so a
                // 1080-pixel-wide screen yields at most 1080x1080. The REQUEST_CROP result is what
                // the first branch above handles.
                crop.withAspectRatio(1, 1)
                        .withMaxResultSize(Utility.getScreenWidth(getActivity()), Utility.getScreenWidth(getActivity())).start(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * Rebuilds the account card on each resume, but only once a user model exists and the views
     * have been inflated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ModelManager.getInstance().getUserModel() != null) {
            if (v != null) {
                inflateAccountActions(getAccountDetails());
            }

        }

    }

    /**
     * Routes replies by request code. Code 3 is handled whatever its errorCode is; any other code
     * needs errorCode "0", or else the server's errorMessage is toasted. For example, code 109
     * with errorCode "5" only toasts, while code 3 with errorCode "5" does nothing.
     */
    @Override
    public void onReqSuccess(int apiReqCode, JSONObject object) {
        if (object.optString("errorCode").equalsIgnoreCase("0") || apiReqCode == 3) {
            if (apiReqCode == 3) {
                try {
                    if (object.optString("errorCode").equalsIgnoreCase("0")) {
                        // A successful status reply replaces the user model and rebuilds the
                        // account card from the new subscription fields.
                        ModelManager.getInstance().setUserModel(object.toString());
                        inflateAccountActions(getAccountDetails());

                    } else if (object.optString("errorCode").equalsIgnoreCase("20")) {
                        // Code "20" shows a non-cancelable dialog with the server message, or
                        // msg_update_sdk if that is empty. Its only button finishes the host
                        // activity.
                        String alertMessage = object.optString("errorMessage");
                        if (!Utility.isNotNULL(alertMessage))
                            alertMessage = getString(R.string.msg_update_sdk);
                        if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.app_name))
                                    .setMessage(alertMessage + " \n")
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    }).create().show();
                        }

                    } else if (object.optString("errorCode").equalsIgnoreCase("1")) {
                        // Code "1" shows the same exit dialog, falling back to the check_internet
                        // text.
                        String alertMessage = object.optString("errorMessage");
                        if (!Utility.isNotNULL(alertMessage))
                            alertMessage = getString(R.string.check_internet);
                        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.app_name))
                                .setMessage(alertMessage + " \n")
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                }).create().show();
                    }
                } catch (NullPointerException e) {
                    //
                }
            } else {


                switch (apiReqCode) {
                    case 109: {
                        // The whole reply becomes the new ProfileModel. It is pushed to
                        // ScrollingActivity, and refreshdata fills the fields and requests user
                        // status (code 3).
                        ProfileModel obj = new ProfileModel(object.toString());
                        ModelManager.getInstance().getUserModel().setProfileModel(obj);
                        if (getActivity() instanceof ScrollingActivity)
                            ((ScrollingActivity) getActivity()).updateProfileData(obj);
                        refreshdata(obj);
                        Toast.makeText(getActivity(), "" + object.optString("errorMessage"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 131:
                        // showPopup must run before setAdapter because it assigns
                        // popuprecylerview. An empty language list shows no popup.
                        ModelManager.getInstance().setLanguageListModel(object.toString());
                        if (ModelManager.getInstance().getLanguageListModel().getLanguageListDatas().size() > 0) {
                            showPopup(ll_main);
                            popuprecylerview.setAdapter(new LanguageAdapter(getActivity(), ModelManager.getInstance().getLanguageListModel().getLanguageListDatas(), updatefrag, true));
                        }
                        break;


                    case 129:
                        if (object.optString("errorCode", "").equalsIgnoreCase("0")) {
                            // The subscription fields from the reply overwrite the user model. The
                            // card rebuilt below then shows the new status and shows the
                            // unsubscribe card only if the status is still "active".
                            ModelManager.getInstance().getUserModel().setStatus(object.optString("status"));
                            ModelManager.getInstance().getUserModel().setDownloadcount(object.optString("downloadcount"));
                            ModelManager.getInstance().getUserModel().setCurrentpackid(object.optString("currentpackid"));
                            ModelManager.getInstance().getUserModel().setCurrentpackname(object.optString("currentpackname"));
                            ModelManager.getInstance().getUserModel().setCurrentpackprice(object.optString("currentpackprice"));
                            ModelManager.getInstance().getUserModel().setCurrentusertype(object.optString("currentusertype"));
                            try {
                                // A non-numeric recording_limit throws NumberFormatException and
                                // leaves the old limit in place; a missing one becomes 0.
                                ModelManager.getInstance().getUserModel().setRecording_limit(Integer.parseInt(object.optString("recording_limit", "0")));
                            } catch (NumberFormatException e) {

                            }


                            inflateAccountActions(getAccountDetails());
                            Utility.showAlertDialog(getActivity(), object.optString("errorMessage", ""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });

                        } else {
                            Utility.showAlertDialog(getActivity(), object.optString("errorMessage", ""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                        }
                        break;
                    case 127:
                        // The logout reply only matters for success: any errorCode "0" reply under
                        // code 127 clears local data and goes to login.
                        logoutFromApp();
                        break;


                }
            }
        } else {
            Utility.showToast(getActivity(), "" + object.optString("errorMessage"));
        }


    }

    /**
     * Fills the fields from obj, but only when the stored user model has a profile; the email is
     * trimmed. Both callers pass the stored profile, so the watchers then find every field equal
     * to it and disable submit again. It then posts "userstatus" under code 3 whenever a network
     * is available.
     */
    private void refreshdata(final ProfileModel obj) {
        if (ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            personalMessage.setText(obj.getMy_tag_line());
            edt_fname.setText(obj.getFirst_name());
            edt_lname.setText(obj.getLast_name());
            edt_email.setText(obj.getEmail_id().trim());
            edt_username.setText(obj.getUser_id());

            String profileImage = ModelManager.getInstance().getUserModel().getUserProfilePhoto();

            // The profile icon frame is refreshed only for a non-empty photo URL, passing the
            // user's pro flag.
            if (profileImage != null && Utility.isNotNULL(profileImage)) {
                if (ModelManager.getInstance().getUserModel() != null)
                    Utility.updateProfileIcon(getActivity(), userprofile, profileImage, ModelManager.getInstance().getUserModel().isPro());
            }

        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("msisdn", RequestDataManager.getMSISDN(getActivity()));
        if (NetworkChecking.isNetworkAvailable((getActivity())))
            VolleyManager.makePostReq(3, "userstatus", this, map, RequestDataManager.getDefaultHeaderData(getActivity()));

    }

    /**
     * Every failed VolleyManager request gives the same toast. getResources throws
     * IllegalStateException when the fragment is detached, and that case is swallowed.
     */
    @Override
    public void onReqError(int apiReqCode, VolleyError error) {
        try {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {

        }
    }


    @Override
    public void onClick(View view) {
        Intent intent = null;

        // Web links are read from the launch model by fixed position 0 to 3, in the order of the
        // entries here. A tapped entry's position missing from that list makes the lookup throw.
        // An "in_app" action type opens BrowserActivity; anything else goes to openWebPage.
        switch (view.getId()) {
            // The iv_pic icon toggles the personal message field, not the photo; the photo is
            // opened by tapping profilePick.
            case R.id.iv_pic:
                submitChangesPersionalMsgData();
                break;
            case R.id.iv_mail:
                submitChangesMailData();
                break;
            case R.id.iv_fname:
                submitChangesFNameData();
                break;
            case R.id.iv_lname:
                submitChangesLNameData();
                break;
            case R.id.iv_username:
                submitChangesUserNameData();
                break;
            // Opening the language list needs a network round trip. The popup appears only when
            // the 131 reply arrives.
            case R.id.ll_language:
                populateList();
                break;
            case R.id.textview_tos:
                if (ModelManager.getInstance().getLaunchModel().getWebLinkList().get(0).getActionType().equalsIgnoreCase("in_app")) {
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("web_links", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(0).getURL());
                    intent.putExtra("web_name", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(0).getName());
                } else {
                    openWebPage(ModelManager.getInstance().getLaunchModel().getWebLinkList().get(0).getURL());
                }
                break;
            case R.id.textview_privacy:
                if (ModelManager.getInstance().getLaunchModel().getWebLinkList().get(1).getActionType().equalsIgnoreCase("in_app")) {
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("web_links", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(1).getURL());
                    intent.putExtra("web_name", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(1).getName());
                } else {
                    openWebPage(ModelManager.getInstance().getLaunchModel().getWebLinkList().get(1).getURL());
                }
                break;
            case R.id.textview_help:
                if (ModelManager.getInstance().getLaunchModel().getWebLinkList().get(2).getActionType().equalsIgnoreCase("in_app")) {
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("web_links", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(2).getURL());
                    intent.putExtra("web_name", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(2).getName());
                } else {
                    openWebPage(ModelManager.getInstance().getLaunchModel().getWebLinkList().get(2).getURL());
                }
                break;
            case R.id.textview_faq:
                if (ModelManager.getInstance().getLaunchModel().getWebLinkList().get(3).getActionType().equalsIgnoreCase("in_app")) {
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("web_links", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(3).getURL());
                    intent.putExtra("web_name", ModelManager.getInstance().getLaunchModel().getWebLinkList().get(3).getName());
                } else {
                    openWebPage(ModelManager.getInstance().getLaunchModel().getWebLinkList().get(3).getURL());
                }
                break;
        }

        // intent stays null for the edit icons, the language row and external links, so only
        // in-app links start an activity here.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Toggles one field between locked and editing. When it is already editing (clickable), it
     * sends the whole form, locks the field, restores the pencil icon and hides the keyboard.
     * Otherwise keepfocus unlocks it alone and shows the send icon, and an editor listener makes
     * the keyboard's Send action submit the same way.
     */
    private void submitChangesUserNameData() {
        if (edt_username.isClickable()) {
            // calling api for changing the user name
            callingApiToSubmittingPData();
            edt_username.setClickable(false);
            edt_username.setEnabled(false);
            iv_username.setImageResource(R.drawable.ic_edit_black_24dp);
            clearFocus(edt_username);

        } else {
            edt_username.setClickable(true);
            edt_username.setEnabled(true);
            edt_username.setFocusable(true);

            keepfocus(edt_username, iv_username);
            iv_username.setImageResource(R.drawable.ic_send_drawable);
            // A new listener replaces the old one on each entry into edit mode. Returning true
            // consumes only IME_ACTION_SEND; other actions keep their default handling.
            edt_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int action, KeyEvent event) {
                    boolean return_Value = false;
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        callingApiToSubmittingPData();
                        edt_username.setClickable(false);
                        edt_username.setEnabled(false);
                        iv_username.setImageResource(R.drawable.ic_edit_black_24dp);
                        return_Value = true;
                    }

                    return return_Value;
                }
            });
        }
    }

    /**
     * Same toggle for the email. A typed email that fails validation is replaced by the stored one
     * in the request.
     */
    private void submitChangesMailData() {
        if (edt_email.isClickable()) {
            // calling api for changing the email id
            callingApiToSubmittingPData();
            edt_email.setClickable(false);
            edt_email.setEnabled(false);
            clearFocus(edt_email);
            iv_mail.setImageResource(R.drawable.ic_edit_black_24dp);

        } else {
            edt_email.setClickable(true);
            edt_email.setEnabled(true);
            edt_email.setFocusable(true);

            keepfocus(edt_email, iv_mail);
            iv_mail.setImageResource(R.drawable.ic_send_drawable);
            edt_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int action, KeyEvent event) {
                    boolean return_Value = false;
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        callingApiToSubmittingPData();
                        edt_email.setClickable(false);
                        edt_email.setEnabled(false);
                        iv_mail.setImageResource(R.drawable.ic_edit_black_24dp);
                        return_Value = true;
                    }

                    return return_Value;
                }
            });
        }
    }

    /**
     * Same toggle for the last name, which is sent after Utility.convertToUTF8.
     */
    private void submitChangesLNameData() {
        if (edt_lname.isClickable()) {
            // calling api for changing the last name
            callingApiToSubmittingPData();
            edt_lname.setClickable(false);
            edt_lname.setEnabled(false);
            clearFocus(edt_lname);
            iv_lname.setImageResource(R.drawable.ic_edit_black_24dp);

        } else {
            edt_lname.setClickable(true);
            edt_lname.setEnabled(true);
            edt_lname.setFocusable(true);
            iv_lname.setImageResource(R.drawable.ic_send_drawable);
            keepfocus(edt_lname, iv_lname);
            edt_lname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int action, KeyEvent event) {
                    boolean return_Value = false;
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        callingApiToSubmittingPData();
                        edt_lname.setClickable(false);
                        edt_lname.setEnabled(false);
                        iv_lname.setImageResource(R.drawable.ic_edit_black_24dp);
                        return_Value = true;
                    }

                    return return_Value;
                }
            });
        }
    }

    /**
     * Same toggle for the first name, also sent after Utility.convertToUTF8.
     */
    private void submitChangesFNameData() {
        if (edt_fname.isClickable()) {
            // calling api for changing the first name
            callingApiToSubmittingPData();
            edt_fname.setClickable(false);
            edt_fname.setEnabled(false);
            clearFocus(edt_fname);
            iv_fname.setImageResource(R.drawable.ic_edit_black_24dp);

        } else {
            edt_fname.setClickable(true);
            edt_fname.setEnabled(true);
            edt_fname.setFocusable(true);
            keepfocus(edt_fname, iv_fname);
            iv_fname.setImageResource(R.drawable.ic_send_drawable);
            edt_fname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int action, KeyEvent event) {
                    boolean return_Value = false;
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        callingApiToSubmittingPData();
                        edt_fname.setClickable(false);
                        edt_fname.setEnabled(false);
                        iv_fname.setImageResource(R.drawable.ic_edit_black_24dp);
                        return_Value = true;
                    }

                    return return_Value;
                }
            });
        }
    }

    /**
     * Same toggle for the personal message, driven by iv_pic and sent as my_tag_line.
     */
    private void submitChangesPersionalMsgData() {
        if (personalMessage.isClickable()) {
            // calling api for changing the personal message
            callingApiToSubmittingPData();
            personalMessage.setClickable(false);
            personalMessage.setEnabled(false);
            clearFocus(personalMessage);
            iv_pic.setImageResource(R.drawable.ic_edit_black_24dp);

        } else {
            personalMessage.setClickable(true);
            personalMessage.setEnabled(true);
            personalMessage.setFocusable(true);
            keepfocus(personalMessage, iv_pic);
            iv_pic.setImageResource(R.drawable.ic_send_drawable);
            personalMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int action, KeyEvent event) {
                    boolean return_Value = false;
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        callingApiToSubmittingPData();
                        personalMessage.setClickable(false);
                        personalMessage.setEnabled(false);
                        iv_pic.setImageResource(R.drawable.ic_edit_black_24dp);
                        return_Value = true;
                    }

                    return return_Value;
                }
            });
        }
    }


    /**
     * Shows the language list centred over layout. The popup is 80% of the screen width, for
     * example 864 pixels on a 1080-pixel screen, with wrapped height. The recycler and its layout
     * manager are set again on each call, and the caller sets the adapter afterwards.
     */
    private void showPopup(LinearLayout layout) {
        if (popWindow == null) {
            view = getActivity().getLayoutInflater().inflate(R.layout.fragment_landguage_dialog, null);
            popWindow = new PopupWindow(view, (int) (Utility.getScreenWidth(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT, true);

        }

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        // A background drawable is set along with outside-touchable, so a touch outside the popup
        // dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // display the popup in the center
        popWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /**
             * Called when this popup window is dismissed.
             */
            @Override
            public void onDismiss() {
            }
        });

        popuprecylerview = (RecyclerView) view.findViewById(R.id.rv_languagelist);

        popuprecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Requests "lang_list" with an empty parameter map under code 131. With no network only a
     * toast is shown.
     */
    private void populateList() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            VolleyManager.makePostReq(131, "lang_list", this, map, true, getActivity(), RequestDataManager.getDefaultHeaderData(getActivity()));
        } else {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW; if none resolves, nothing happens. Uri.parse
     * throws on a null url, and that case ends in the browser toast.
     */
    public void openWebPage(String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            if (myIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(myIntent);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.social_media_webbrowser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears local state and returns to login. First it recursively deletes the parent of
     * FacebookSdk's cache directory, ignoring any failure. Then it deletes all recordings, clears
     * the preferences, logs the model out and starts LoginActivity with NEW_TASK and CLEAR_TASK,
     * so login becomes the only activity in a fresh task.
     */
    public void logoutFromApp() {

        try {
            File dir = new File(FacebookSdk.getCacheDir().getParent());
            getActivity().getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }


        try {


            Intent mainIntent = new Intent(getActivity(), LoginActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ModelManager.getInstance().getRecordingListModel().deleteAllRecording();

            StoreManager.getInstance(getActivity()).clearAllSharedPreference();
            // This flag is written after clearAllSharedPreference, so it survives the clear.
            StoreManager.getInstance(getActivity()).savePreferences("delte_root_directory", true);
            ModelManager.getInstance().logoutUser();
            startActivity(mainIntent);

        } catch (Exception e) {
        }

    }

    /**
     * Deletes depth-first and returns false at the first child it can't delete, leaving the rest
     * in place. For dir/a/b.txt it removes b.txt, then a, then dir. A plain file is deleted
     * directly, and a null or missing path returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Called back by LanguageAdapter after a pick, and it acts only while the popup is showing. It
     * dismisses the popup and updates the label from "lang_key". On API 17 and above it applies a
     * locale built from "lang_data" and re-texts the screen. ScrollingActivity's banner and tabs
     * are refreshed on every API level.
     */
    @Override
    public void updatefrag() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            lang_val.setText(StoreManager.getInstance(getActivity()).getPrefByKey("lang_key"));
            Configuration config = new Configuration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.locale = new Locale(StoreManager.getInstance(getActivity()).getPrefByKey("lang_data"));
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                changelanguage();
            }
            if (getActivity() instanceof ScrollingActivity) {
                ((ScrollingActivity) getActivity()).updateBannerDetails();
                ((ScrollingActivity) getActivity()).updateTabWords();
            }

        }

    }

    /**
     * Views keep the text they were given before the locale switch, so every label, hint and
     * button is re-read from resources. The account card is rebuilt first because its titles come
     * from getString.
     */
    private void changelanguage() {
        inflateAccountActions(getAccountDetails());
        // inflate text
        input_layout_edtmail.setHint(getString(R.string.prompt_email));
        input_layout_username.setHint(getString(R.string.user_name));
        input_layout_fname.setHint(getString(R.string.first_name));
        input_layout_lname.setHint(getString(R.string.last_name));
        input_layout_persional_msg.setHint(getString(R.string.tap_and_type));
        edt_email.setHint(getString(R.string.prompt_email));
        lang.setText(getString(R.string.settings_lang));
        edt_username.setHint(getString(R.string.user_name));
        edt_fname.setHint(getString(R.string.first_name));
        edt_lname.setHint(getString(R.string.last_name));
        sptextview_submit_changes.setText(getString(R.string.setting_btn_submit));
        tv_spice_mail.setText(getString(R.string.setting_email));
        recieve_pro_switch.setText(getString(R.string.txt_recieve));
        tv_info.setText(getString(R.string.setting_info));
        textview_tos.setText(getString(R.string.setting_textview_tos));
        textview_privacy.setText(getString(R.string.setting_privacy));
        tv_version.setText(getString(R.string.setting_app_version));
        textview_help.setText(getString(R.string.setting_help));
        textview_faq.setText(getString(R.string.setting_faq));
        txt_logout.setText(getString(R.string.txt_app_logout));
        tv_user.setText(getString(R.string.setting_user_deatil));
        tv_social.setText(getString(R.string.setting_social));
        fb_switch.setText(getString(R.string.txt_facebook));
        twit_switch.setText(getString(R.string.txt_twiter));
        TextView tvAccountHeader = (TextView) v.findViewById(R.id.tv_account);
        tvAccountHeader.setText(getString(R.string.setting_account));
        TextView txtUNsubscribe = (TextView) v.findViewById(R.id.txt_unsubscribe);
        txtUNsubscribe.setText(getString(R.string.setting_unsubscribe));
        try {
            TextView vesion = (TextView) v.findViewById(R.id.app_version);
            vesion.setText(getResources().getString(R.string.txt_app_version) + " " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor ignores its argument, so afterTextChanged doesn't know which field fired and
     * always checks all five.
     */
    public class CustomTextWatcher implements TextWatcher {

        public CustomTextWatcher(EditText personalMessage) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        /**
         * One watcher serves all five fields and compares every field against the stored profile,
         * trimmed. Submit is enabled as soon as any one differs. The user-name field is compared
         * with the profile's user id.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // The edt_fname check skips the comparison before the views are bound. getResources
            // throws IllegalStateException on a detached fragment, and that case is swallowed. For
            // example, a stored tag line "hi" against a typed "hi!" enables submit, while " Ann "
            // against "Ann" counts as equal.
            try {
                // submit stays disabled while every field matches the saved profile
                if (edt_fname != null && (edt_fname.getText().toString().trim().equals(getProfileFName().trim())
                        && edt_lname.getText().toString().trim().equals(getProfileLName().trim())
                        && edt_email.getText().toString().trim().equals(getProfileEmail().trim()) &&
                        edt_username.getText().toString().trim().equals(getProfileUserId().trim()) && personalMessage.getText().
                        toString().trim().equals(getProfilePersonalMessage().trim()))) {
                    sptextview_submit_changes.setEnabled(false);
                    sptextview_submit_changes.setTextColor(getResources().getColor(R.color.background_moderate));
                } else {
                    sptextview_submit_changes.setEnabled(true);
                    sptextview_submit_changes.setTextColor(getResources().getColor(R.color.blue_smooth));
                }
            } catch (IllegalStateException e) {
                //
            }
        }
    }

    /**
     * These getters return "" when there is no user model or profile. Otherwise they concatenate
     * with "", which turns a null value into "null".
     */
    private String getProfilePersonalMessage() {
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            return "" + ModelManager.getInstance().getUserModel().getProfileModel().getMy_tag_line();
        }
        return "";
    }

    private String getProfileFName() {
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            return "" + ModelManager.getInstance().getUserModel().getProfileModel().getFirst_name();
        }
        return "";
    }

    private String getProfileLName() {
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            return "" + ModelManager.getInstance().getUserModel().getProfileModel().getLast_name();
        }
        return "";
    }

    private String getProfileEmail() {
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            return "" + ModelManager.getInstance().getUserModel().getProfileModel().getEmail_id();
        }
        return "";
    }

    private String getProfileUserId() {
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            return "" + ModelManager.getInstance().getUserModel().getProfileModel().getUser_id();
        }
        return "";
    }


    /**
     * Refreshes the fields and requests user status each time the page becomes visible. The call
     * can arrive before onCreateView has bound the views; the exception that follows is swallowed,
     * and onResume rebuilds the card later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            try {
                refreshdata(ModelManager.getInstance().getUserModel().getProfileModel());
            } catch (Exception e) {
                //
            }
        }
    }

    /**
     * Only one field edits at a time. All five are locked and their icons reset to the pencil,
     * then only id is unlocked, focused and given the send icon, with the keyboard shown. Any
     * field that was open before leaves edit mode without sending.
     */
    private void keepfocus(EditText id, ImageView id1) {

        edt_email.setClickable(false);
        edt_username.setClickable(false);
        edt_fname.setClickable(false);
        edt_lname.setClickable(false);
        personalMessage.setClickable(false);

        edt_email.setEnabled(false);
        edt_username.setEnabled(false);
        edt_fname.setEnabled(false);
        edt_lname.setEnabled(false);
        personalMessage.setEnabled(false);
        iv_mail.setImageResource(R.drawable.ic_edit_black_24dp);
        iv_username.setImageResource(R.drawable.ic_edit_black_24dp);
        iv_fname.setImageResource(R.drawable.ic_edit_black_24dp);
        iv_lname.setImageResource(R.drawable.ic_edit_black_24dp);
        iv_pic.setImageResource(R.drawable.ic_edit_black_24dp);

        id.setEnabled(true);

        id.requestFocus();
        id.setClickable(true);
        id1.setImageResource(R.drawable.ic_send_drawable);
        Utility.showKeyboard(getActivity(), id);
        // The cursor goes to the end of non-empty text, for example position 3 for "Ann".
        if (Utility.isNotNULL(id.getText().toString()))
            id.setSelection(id.getText().toString().length());

    }

    /**
     * Drops focus from the field and hides the keyboard after a send.
     */
    private void clearFocus(EditText edt_username) {
        edt_username.clearFocus();
        Utility.hideKeyboard(getActivity());
    }
}
