package ru.mangalib.lite;

/** Build constants of ru.mangalib.lite, as the build tools would generate them; only the fields the code reads. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    /** The censored edition flag: this application is the complete edition. */
    public static final boolean CENSORED = false;
}
