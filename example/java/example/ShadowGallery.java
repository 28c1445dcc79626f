/*
 * Replaces MediaStore.Images.Media.insertImage for classes run with this shadow. Each call stores
 * the given path in inserted and returns the same fixed content Uri, without reading the file.
 */
package example;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The example phone's gallery (a stand-in): Robolectric can't decode a picture file for MediaStore, so this records
 * the path handed over and answers a content Uri. ExampleHost registers it; the tests use it too.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowGallery {
    /**
     * Holds the last path passed in. It keeps that value across calls until the next insert
     * overwrites it.
     */
    public static String inserted;

    @Implementation
    protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
        inserted = path;
        return "content://media/external/images/media/1";
    }
}
