package talbenia;

import java.io.Serializable;

/**
 * A song entry of the home feed ("category_songs"). No field of it is read anywhere; it is
 * Serializable because HomePageResponse, which holds it, is.
 */
public class CategorySong implements Serializable {
}
