/*
 * Stand-in for the device's media store (the system MediaStore provider, authority "media") and
 * its primary shared storage volume, which Robolectric does not have. Only the Downloads
 * collection the program writes to: insert an entry (title, _display_name, mime_type) into
 * content://media/<volume>/downloads, which makes an empty file in the public Download folder of
 * that volume (a taken name gets " (n)" before its extension, as the media store does), query an
 * entry's columns (_id, _data, _display_name, title, mime_type, _size), open its file for reading
 * or writing (modes r, w, wt, wa, rw), and delete it with its file. `install()` mounts the primary
 * volume ("external_primary") and registers the provider; tests call it before starting the
 * program.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

public final class MediaStoreStandIn extends ContentProvider {
  private static final String[] ALL_COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size"};

  /** One entry of the Downloads collection. */
  private static final class Entry {
    final long id;
    final File file;
    final String title;
    final String mimeType;

    Entry(long id, File file, String title, String mimeType) {
      this.id = id;
      this.file = file;
      this.title = title;
      this.mimeType = mimeType;
    }
  }

  private final Map<Long, Entry> entries = new ConcurrentHashMap<>();
  private long nextId = 1;

  /** Mounts the primary shared storage volume and registers the media store for it. */
  public static MediaStoreStandIn install() {
    Context context = RuntimeEnvironment.getApplication();
    StorageManager storage = context.getSystemService(StorageManager.class);
    shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
        "Shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
        .setIsPrimary(true).setIsEmulated(true).build());
    return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  /** The file of a content://media/.../downloads/<id> entry, or null. */
  public File fileOf(Uri uri) {
    Entry entry = find(uri);
    return entry == null ? null : entry.file;
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    if (!"downloads".equals(uri.getLastPathSegment())) {
      return null;
    }
    String name = values.getAsString("_display_name");
    if (name == null) {
      name = values.getAsString("title");
    }
    if (name == null || name.isEmpty() || name.contains("/")) {
      return null;
    }
    File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    folder.mkdirs();
    File file = new File(folder, name);
    int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
    for (int n = 1; file.exists(); n++) {
      file = new File(folder, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
    }
    try {
      if (!file.createNewFile()) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }
    long id = nextId++;
    String title = values.getAsString("title");
    entries.put(id, new Entry(id, file, title == null ? file.getName() : title, values.getAsString("mime_type")));
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Entry entry = find(uri);
    String[] columns = projection == null ? ALL_COLUMNS : projection;
    MatrixCursor cursor = new MatrixCursor(columns);
    if (entry != null) {
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        switch (columns[i]) {
          case "_id": row[i] = entry.id; break;
          case "_data": row[i] = entry.file.getAbsolutePath(); break;
          case "_display_name": row[i] = entry.file.getName(); break;
          case "title": row[i] = entry.title; break;
          case "mime_type": row[i] = entry.mimeType; break;
          case "_size": row[i] = entry.file.length(); break;
          default: row[i] = null;
        }
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    Entry entry = find(uri);
    if (entry == null) {
      throw new FileNotFoundException("No media entry " + uri);
    }
    return ParcelFileDescriptor.open(entry.file, ParcelFileDescriptor.parseMode(mode));
  }

  @Override
  public String getType(Uri uri) {
    Entry entry = find(uri);
    return entry == null ? null : entry.mimeType;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Entry entry = find(uri);
    if (entry == null) {
      return 0;
    }
    entries.remove(entry.id);
    entry.file.delete();
    return 1;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  private Entry find(Uri uri) {
    try {
      return entries.get(ContentUris.parseId(uri));
    } catch (RuntimeException e) {
      return null;
    }
  }
}
