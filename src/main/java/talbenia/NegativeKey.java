package talbenia;

/**
 * The "negative_key" object of a server Alert (one of its buttons). Alert is parsed nowhere, and no
 * key of this object is read or known, so it has no fields.
 */
public class NegativeKey {
}
