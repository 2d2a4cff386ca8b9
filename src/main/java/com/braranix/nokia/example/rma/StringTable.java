package com.braranix.nokia.example.rma;

/** The texts of RateMyApp's form, commands and alerts, looked up by key. */
public final class StringTable {
    public static final int CLOSE = 0;
    public static final int LATER = 1;
    public static final int RATE_NOW = 2;
    public static final int NO = 3;
    public static final int NEVER = 4;
    public static final int TITLE = 5;
    public static final int INFO_LABEL = 6;
    public static final int INFO_TEXT = 7;
    public static final int ERROR_TEXT = 8;
    public static final int ERROR_TITLE = 9;
    public static final int RATE_TITLE = 10;
    public static final int RATE_TEXT = 11;

    private static StringTable instance;
    private final String[] texts = {
        "Close",
        "Later",
        "Rate now",
        "No",
        "Never",
        "Rate My App",
        "Thank you",
        "for playing. Choose Later to count another launch.",
        "The store could not be opened.",
        "Error",
        "Rate this app",
        "Do you like this app? Please rate it in the store."
    };

    private StringTable() {
    }

    /** The table for the given locale; English is the only one, and null means the phone's default. */
    public static StringTable getInstance(String locale) {
        if (instance == null) {
            instance = new StringTable();
        }
        return instance;
    }

    public String getString(int key) {
        return texts[key];
    }
}
