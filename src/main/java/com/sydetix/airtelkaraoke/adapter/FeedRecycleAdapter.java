/*
 * Declares an empty class with no fields or methods.
 */
package com.sydetix.airtelkaraoke.adapter;

public class FeedRecycleAdapter {
}
