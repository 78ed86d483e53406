// Plain stand-in for the support emoji library's bundled font config (not served).
package android.support.text.emoji.bundled;

import android.content.Context;
import android.support.text.emoji.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * The context is ignored, whereas the support library loads its bundled emoji font through it.
     */
    public BundledEmojiCompatConfig(Context context) {
    }
}
