/*
 * Declares a class in the adapter package with no members.
 */
package com.sydetix.airtelkaraoke.adapter;

public class RecycleViewGridAdapterRecommended {
}
