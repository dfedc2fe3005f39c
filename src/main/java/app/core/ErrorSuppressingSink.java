/*
 * Forwarding sink that catches the first IOException from write, flush or close, sets a failed
 * flag and passes the exception to onWriteError instead of throwing it. After that, all three
 * calls return early.
 */
package app.core;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;
import java.io.IOException;

/** A sink that never throws IOExceptions, even if the underlying sink does. */
class ErrorSuppressingSink extends ForwardingSink {
   private boolean failed;

   ErrorSuppressingSink(Sink sink) {
      super(sink);
   }

   @Override
   public void write(Buffer source, long byteCount) throws IOException {
      if (failed) {
         // After a failure the bytes are still consumed from source, so callers see the write as
         // complete and the data is dropped.
         source.skip(byteCount);
         return;
      }
      try {
         super.write(source, byteCount);
      } catch (IOException e) {
         failed = true;
         onWriteError(e);
      }
   }

   /**
    * Runs at most once per sink, because every later write, flush or close returns early once
    * failed is set.
    */
   protected void onWriteError(IOException e) {
   }

   @Override
   public void close() throws IOException {
      if (failed) {
         return;
      }
      try {
         super.close();
      } catch (IOException e) {
         failed = true;
         onWriteError(e);
      }
   }

   @Override
   public void flush() throws IOException {
      if (failed) {
         return;
      }
      try {
         super.flush();
      } catch (IOException e) {
         failed = true;
         onWriteError(e);
      }
   }
}
