/*
 * Profile setup dialog where the user enters a first name and a tag line, picks a profile photo,
 * and submits. Existing values are filled in from the profile held by ModelManager. Submit sends a
 * form POST with tag 109, and its JSON answer comes back through onReqSuccess or onReqError.
 * Tapping the photo starts a gallery picker on the host activity. The picked image is saved,
 * cropped square with UCrop, shown, and uploaded as a multipart request, whose string answer comes
 * back through onResponse or onErrorResponse. Both the picker and the crop are started on the host
 * activity, so their results reach onActivityResult here only when they are passed on to this
 * dialog.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import siclo.com.ezphotopicker.api.EZPhotoPick;
import siclo.com.ezphotopicker.api.EZPhotoPickStorage;
import siclo.com.ezphotopicker.api.models.EZPhotoPickConfig;
import siclo.com.ezphotopicker.api.models.PhotoSource;

/**
 * Several listener roles meet in this one class. The string listener and the error listener serve
 * the photo upload, ResponseListener serves the form POST, and the upload progress callback does
 * nothing.
 */
public class RegistrationProfileDialog extends DialogFragment implements View.OnClickListener, MultipartRequestOld.MultipartProgressListener,
        Response.Listener<String>, Response.ErrorListener, ResponseListener<JSONObject> {
    private View rootView;
    private EditText edt_fname;
    private EditText personalMessage;
    private CircularImageViewNonNetwork profilePick;
    private FrameLayout userprofile;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_registration_profile, container, false);
        // remove the dialog title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The skip and submit views both send their clicks to the single onClick switch below.
        rootView.findViewById(R.id.tv_skip).setOnClickListener(this);
        edt_fname = (EditText) rootView.findViewById(R.id.edt_fname);
        userprofile = (FrameLayout) rootView.findViewById(R.id.feed_user_profile);
        personalMessage = (EditText) rootView.findViewById(R.id.personal_msg);
        profilePick = (CircularImageViewNonNetwork) rootView.findViewById(R.id.user_1_formp4);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);

        // The picker is wired up only when the layout provides the photo view.
        if (profilePick != null) {
            profilePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EZPhotoPickConfig ezPhotoPickConfig = new EZPhotoPickConfig();
                        // This flag is set before the picker launches so the host can ask
                        // isRequestImage whether a photo pick was started. Nothing in this class
                        // sets it back to false.
                        isRequestImage = true;

                        ezPhotoPickConfig.isAllowMultipleSelect = false;
                        ezPhotoPickConfig.photoSource = PhotoSource.GALLERY;
                        ezPhotoPickConfig.exportingSize = 500;
                        ezPhotoPickConfig.needToExportThumbnail = false;
                        ezPhotoPickConfig.needToAddToGallery = false;
                        EZPhotoPick.startPhotoPickActivity(getActivity(), ezPhotoPickConfig);
                    } catch (RuntimeException re) {
                        Utility.showToast(getActivity(), getResources().getString(R.string.dialog_message_permission_insuficeint));
                    }
                }
            });
        }

        // The fields are filled in only when both the user model and its profile model already
        // exist.
        if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null)
            refreshdata(ModelManager.getInstance().getUserModel().getProfileModel());

        return rootView;
    }


    private boolean isRequestImage;


    public boolean isRequestImage() {
        return isRequestImage;
    }

    /**
     * Builds the form from the default MsIsdn data, adds the UTF-8 converted tag line and first
     * name, and adds an empty allRequestParams. When offline, nothing is sent and no message is
     * shown. An empty first name shows a toast instead of sending.
     */
    private void callingApiToSubmittingPData() {
        HashMap<String, String> nameValuePair = Utility.getDefaultMsIsdnData(getActivity());
        nameValuePair.put("my_tag_line", Utility.convertToUTF8(personalMessage.getText().toString()));
        nameValuePair.put("first_name", Utility.convertToUTF8(edt_fname.getText().toString()));
        nameValuePair.put("allRequestParams", "");

        if (NetworkChecking.isNetworkAvailable(getActivity())) {

            if (Utility.isNotNULL(edt_fname.getText().toString())) {
                HashMap<String, String> headers = RequestDataManager.getDefaultHeaderData(getActivity(), StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
                // onReqSuccess checks request code 109 to recognise the answer to this profile
                // update.
                VolleyManager.makePostReq(109, "profile_data_update", this, nameValuePair, headers);
            } else {
                Utility.showToast(getActivity(), getResources().getString(R.string.toast_blanck_first_name));
            }
        }
    }

    @Override
    public void onReqError(int requestTAG, VolleyError error) {

        // A detached dialog skips the toast. getResources can still throw while the fragment is
        // detaching, which the catch absorbs.
        if (!isDetached()) {
            try {
                Toast.makeText(getActivity(), "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                this.dismiss();
                break;

            case R.id.tv_submit:
                callingApiToSubmittingPData();
                break;
        }

    }

    @Override
    public void transferred(long num, int progress) {

    }

    /**
     * Handles the answer to the photo upload. An errorCode of "0" means success: the whole
     * response is stored as the user model, and the new photo URL from the "user" object goes to
     * the activity. A missing "user" object throws JSONException and ends here without a toast.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            // optString returns an empty string when the key is absent, so a response without
            // errorCode is treated as a failure and its errorMessage is shown.
            if (mainObj.optString("errorCode").equalsIgnoreCase("0")) {

                ModelManager.getInstance().setUserModel(response);
                JSONObject session_object = mainObj.getJSONObject("user");
                ((ScrollingActivity) getActivity()).updateProfile(session_object.optString("user_profile_photo"));
                Utility.showToast(getActivity(), "" + new JSONObject(response).optString("errorMessage"));

            } else {
                Utility.showToast(getActivity(), "" + new JSONObject(response).optString("errorMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (NullPointerException nu) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            Utility.showToast(getActivity(), getResources().getString(R.string.dialog_something_wentwrong));
        } catch (IllegalStateException e) {

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {

            // cropped image is ready: show it and upload it
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // The crop result intent carries the URI of the cropped file, which is both
                // displayed and uploaded below.
                final Uri resultUri = UCrop.getOutput(data);

                try {
                    // The content resolver and the activity's views are needed below, so a
                    // detached dialog stops here.
                    if (getActivity() == null)
                        return;

                    // getBitmap decodes the cropped file through the content resolver. An
                    // unreadable file throws IOException, which skips the upload as well.
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    if (bitmap != null) {
                        profilePick.setImageBitmap(bitmap);
                    }

                    try {
                        // profile_icon is looked up in the host activity's layout, not in this
                        // dialog. Any failure in this block is swallowed, so the upload below
                        // still runs.
                        CircularImageViewNonNetwork imageViewNonNetwork = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                        imageViewNonNetwork.setImageBitmap(bitmap);
                        // Loads the local file path through Volley's loader. Both a response
                        // without a bitmap and an error fall back to the bitmap decoded above.
                        VolleyImageLoader.getInstance(getActivity()).getImageLoader().get(resultUri.getPath(), new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                                if (response.getBitmap() != null) {

                                    CircularImageViewNonNetwork imageViewNonNetwork = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                                    imageViewNonNetwork.setImageBitmap(response.getBitmap());

                                } else {

                                    CircularImageViewNonNetwork imageViewNonNetwork = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                                    imageViewNonNetwork.setImageBitmap(bitmap);

                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                CircularImageViewNonNetwork imageViewNonNetwork = (CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon);
                                imageViewNonNetwork.setImageBitmap(bitmap);

                            }
                        });
                        ((CircularImageViewNonNetwork) getActivity().findViewById(R.id.profile_icon)).setAlpha(0.5f);

                    } catch (Exception ee) {
                    }

                    // Before uploading, the stored USER_MODEL_KEY_DATA preference is copied into
                    // the user model's mobile number, and the upload sends that value. When
                    // offline, the cropped image is shown but not uploaded.
                    File file = new File(resultUri.getPath());
                    ModelManager.getInstance().getUserModel().setmMobNumber(StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
                    if (NetworkChecking.isNetworkAvailable(getActivity())) {
                        // The dialog is passed three times: as the progress listener, as the
                        // success listener (onResponse) and as the error listener
                        // (onErrorResponse).
                        VolleyManager.uploadProfilePhoto(getActivity(), ModelManager.getInstance().getUserModel().getmMobNumber(), com.sydetix.airtelkaraoke.util.AppConfig.BASE_URL + "profile_photo_upload", file, RegistrationProfileDialog.this, RegistrationProfileDialog.this, RegistrationProfileDialog.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // The crop error is read but discarded, so a failed crop ends without any message.
                UCrop.getError(data);
            } else if (requestCode == 9068 && resultCode == Activity.RESULT_OK) {
                // photo picked: crop it to a square of screen width
                try {
                    // Reloads the photo the picker stored and saves it as "<mobile>_temp" in the
                    // profile directory. It then starts UCrop with output
                    // "<mobile>_temp_cropped.png", a 1:1 aspect and a size cap equal to the screen
                    // width. For example, a 1080px-wide screen gives at most 1080×1080. The
                    // cropped result comes back here with UCrop.REQUEST_CROP.
                    EZPhotoPickStorage storage = new EZPhotoPickStorage(getActivity());
                    Uri outUri = Utility.saveBitmapInFile(storage.loadLatestStoredPhotoBitmap(), Utility.getProfileBaseURLDIR(getActivity()), ModelManager.getInstance().getUserModel().getmMobNumber() + "_temp");
                    UCrop.of(outUri, Uri.parse(Utility.getProfileBaseURLDIR(getActivity()) + "/" + ModelManager.getInstance().getUserModel().getmMobNumber() + "_temp_cropped.png")).withAspectRatio(1, 1).withMaxResultSize(Utility.getScreenWidth(getActivity()), Utility.getScreenWidth(getActivity())).start(getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException n) {
                    n.printStackTrace();
                } catch (RuntimeException g) {

                }
            }
        } catch (Exception nu) {

        }
    }

    /**
     * Fills the text fields from the given profile only when the user model already holds a
     * profile model. Then, if a profile photo URL is present, it redraws the photo frame through
     * Utility, passing the pro flag.
     */
    private void refreshdata(ProfileModel background_profile) {

        if (ModelManager.getInstance().getUserModel().getProfileModel() != null) {
            personalMessage.setText(background_profile.getMy_tag_line());
            edt_fname.setText(background_profile.getFirst_name());
        }

        String profilePhoto = ModelManager.getInstance().getUserModel().getUserProfilePhoto();
        if (profilePhoto != null && Utility.isNotNULL(profilePhoto) && ModelManager.getInstance().getUserModel() != null) {
            Utility.updateProfileIcon(getActivity(), userprofile, profilePhoto, ModelManager.getInstance().getUserModel().isPro());
        }
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject responce) {

        // errorCode "0" means success. Code 109, the profile update, builds a ProfileModel, passes
        // it to the activity, stores it in the user model, refreshes the fields, shows the server
        // message and closes the dialog. Code 131 stores the language list. On failure, the
        // server's errorMessage is shown.
        String errorCode = responce.optString("errorCode");
        // Toasts, activity calls and dismiss all need an attached activity, so a late answer is
        // dropped.
        if (getActivity() == null)
            return;
        if (errorCode.equalsIgnoreCase("0")) {
            if (109 == requestCode) {

                ProfileModel profileModel = new ProfileModel(responce.toString());
                if (getActivity() instanceof ScrollingActivity) ((ScrollingActivity) getActivity()).updateProfileData(profileModel);
                ModelManager.getInstance().getUserModel().setProfileModel(profileModel);
                if (getActivity() == null)
                    return;

                ((ScrollingActivity) getActivity()).updateProfileData(profileModel);
                refreshdata(profileModel);
                Toast.makeText(getActivity(), "" + responce.optString("errorMessage"), Toast.LENGTH_SHORT).show();
                // The dialog closes only after a successful profile save. A failed save leaves it
                // open so the user can try again.
                this.dismiss();
            } else if (131 == requestCode) {
                ModelManager.getInstance().setLanguageListModel(responce.toString());
            }
        } else {
            Utility.showToast(getActivity(), "" + responce.optString("errorMessage"));
        }
    }
}
