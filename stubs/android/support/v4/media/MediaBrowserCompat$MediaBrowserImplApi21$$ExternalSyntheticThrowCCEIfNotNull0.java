/*
 * Stand-in for the support library's synthetic cast check, not the real library: a value that is
 * there fails the cast (ClassCastException); null passes.
 */
package android.support.v4.media;

public final class MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0 {
    public static void m(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
