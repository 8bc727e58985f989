// Host stand-in: Android's media store (the gallery), the content provider behind
// MediaStore.Video.Media.EXTERNAL_CONTENT_URI. Robolectric has none; a test registers this one for
// the "media" authority with Robolectric.setupContentProvider. Rows keep the inserted values, and
// each row's bytes live in one file under the app's cache folder "gallery".
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class GalleryProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File dir = new File(getContext().getCacheDir(), "gallery");
        dir.mkdirs();
        return ParcelFileDescriptor.open(new File(dir, String.valueOf(ContentUris.parseId(uri))),
                ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Projection, selection, selection arguments and sort order are ignored, so every row comes
     * back with these five columns; the media store honors them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "mime_type", "relative_path", "_size"});
        for (int i = 0; i < rows.size(); i++) {
            ContentValues row = rows.get(i);
            File data = new File(new File(getContext().getCacheDir(), "gallery"), String.valueOf(i + 1));
            cursor.addRow(new Object[]{i + 1, row.get("_display_name"), row.get("mime_type"), row.get("relative_path"), data.length()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
