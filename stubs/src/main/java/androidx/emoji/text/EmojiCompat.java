package androidx.emoji.text;

/**
 * Stand-in for androidx.emoji's EmojiCompat (no version is served): the platform's own emoji font draws
 * the emoji here, so processing hands the text back as it is. init must run before get, as with the library.
 */
public class EmojiCompat {
    private static volatile EmojiCompat instance;

    public static EmojiCompat init(Config config) {
        if (instance == null) instance = new EmojiCompat();
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        return instance;
    }

    public CharSequence process(CharSequence text) {
        return text;
    }

    public abstract static class Config {
    }
}
