package talbenia;

import java.io.Serializable;

/**
 * A home-feed category ("categories"). No field of it is read anywhere; it is Serializable because
 * HomePageResponse, which holds it, is.
 */
public class Category implements Serializable {
}
