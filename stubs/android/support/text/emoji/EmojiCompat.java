// Plain stand-in for the support emoji library (not served): init keeps the config.
package android.support.text.emoji;

public class EmojiCompat {
    private static EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        // Replaces the instance on every call and loads nothing, unlike the support library, which
        // keeps its first instance.
        instance = new EmojiCompat(config);
        return instance;
    }

    public static class Config {
    }
}
