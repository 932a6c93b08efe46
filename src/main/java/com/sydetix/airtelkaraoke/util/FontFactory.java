package com.sydetix.airtelkaraoke.util;

import android.graphics.Typeface;
import android.util.SparseArray;

import commonutils.KaraokeMusic;

/**
 * Typefaces from src/main/assets/fonts by font type, the customFontType of SpiceTextView and
 * SpiceButton: 0 regular, 4 semi-bold (the spinner rows). Each is loaded once.
 */
public class FontFactory {

    private static FontFactory instance;
    private final SparseArray<Typeface> typefaces = new SparseArray<>();

    public static synchronized FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory();
        }
        return instance;
    }

    /**
     * Returns null for a type without a font, so the view keeps its inherited typeface.
     */
    public Typeface getTypeFace(int fontType) {
        Typeface typeface = typefaces.get(fontType);
        if (typeface == null) {
            String file;
            switch (fontType) {
                case 0:
                    file = "fonts/DejaVuSans.ttf";
                    break;
                case 4:
                    file = "fonts/DejaVuSans-Bold.ttf";
                    break;
                default:
                    return null;
            }
            typeface = Typeface.createFromAsset(KaraokeMusic.getContext().getAssets(), file);
            typefaces.put(fontType, typeface);
        }
        return typeface;
    }
}
