// Stand-in for EZPhotoPicker's PhotoSource: where the photo comes from (the app only picks from the gallery).
package siclo.com.ezphotopicker.api.models;

public enum PhotoSource {
    GALLERY
}
