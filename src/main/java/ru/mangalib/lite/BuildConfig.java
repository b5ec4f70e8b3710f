package ru.mangalib.lite;

/** Build constants as the Android build would generate them for this edition (release, complete). */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean CENSORED = false;
}
