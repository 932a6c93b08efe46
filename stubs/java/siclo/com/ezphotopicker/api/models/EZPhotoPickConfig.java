// Stand-in for EZPhotoPicker's EZPhotoPickConfig: the settings of one pick. One photo is picked, with no
// thumbnail and without adding it to the gallery (what the app asks for); exportingSize, when above zero, caps
// the stored photo's longer side in pixels.
package siclo.com.ezphotopicker.api.models;

public class EZPhotoPickConfig {

    public PhotoSource photoSource = PhotoSource.GALLERY;
    public boolean isAllowMultipleSelect;
    public int exportingSize;
    public boolean needToExportThumbnail;
    public boolean needToAddToGallery;
}
