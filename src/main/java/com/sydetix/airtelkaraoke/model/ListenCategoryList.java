/*
 * Declares no fields or methods; only Object's members and the default constructor exist.
 */
package com.sydetix.airtelkaraoke.model;

class ListenCategoryList {
}
