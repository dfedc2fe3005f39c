/*
 * Saves JPEG bytes as a new image in MediaStore on the external_primary volume and reports the
 * resulting Uri. The entry is inserted with a generated display name, the JPEG MIME type and
 * IS_PENDING set to 1. The bytes are then written through a file descriptor, and the pending flag
 * is cleared before the callback runs. If the insert returns null, nothing is written and the
 * callback is never called. An exception while writing propagates before the update, so the entry
 * stays pending and the callback is skipped.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreJpegSaver implements JpegSaver{
    @Override
    public void saveJpeg(
            @NonNull Context context,
            @NonNull byte[] jpgBytes,
            @NonNull Function1<? super Uri, Unit> completed
    ) throws IOException{

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jpgBytes, "jpgBytes");
        Intrinsics.checkNotNullParameter(completed, "completed");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, FileNameGenerator.generate());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // keep the entry hidden until the bytes are written
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        // The IS_PENDING column and the named external_primary volume require Android 10 (API 29)
        // or later.
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
        if (uri != null) {
            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "w", null);
            Throwable descriptorError = null;
            try {
                // When no descriptor is returned, the FileOutputStream constructor throws
                // NullPointerException on the null FileDescriptor.
                FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor != null ? parcelFileDescriptor.getFileDescriptor() : null);
                Throwable streamError = null;
                try {
                    outputStream.write(jpgBytes);
                } catch (Throwable e) {
                    streamError = e;
                    throw e;
                } finally {
                    // closeFinally closes the stream. If a write error is already in flight, a
                    // failure on close is added to it as suppressed instead of replacing it.
                    CloseableKt.closeFinally(outputStream, streamError);
                }
            } catch (Throwable e) {
                descriptorError = e;
                throw e;
            } finally {
                // The descriptor is closed after the stream, so all bytes are flushed before it is
                // released.
                CloseableKt.closeFinally(parcelFileDescriptor, descriptorError);
            }

            // Clearing the values reuses the object so that the update changes only IS_PENDING and
            // leaves the name and type as inserted.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            // The callback runs synchronously on the calling thread, after the entry has become
            // visible.
            completed.invoke(uri);
        }

    }
}
