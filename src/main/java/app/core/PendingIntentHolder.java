/*
 * Keeps the arguments for a PendingIntent and builds the PendingIntent once, in the constructor,
 * through PendingIntentFactory; the getters then return the stored values, and the stored
 * PendingIntent may be null.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PendingIntentHolder {
   private final boolean autoCancel;
   private final Context context;
   private final int flags;
   @NonNull
   private final Intent intent;
   @Nullable
   private final Bundle options;
   @Nullable
   private final PendingIntent pendingIntent;
   private final int requestCode;

   public PendingIntentHolder(@NonNull Context context, int requestCode, @NonNull Intent intent, int flags, @Nullable Bundle options, boolean autoCancel) {
      this.context = context;
      this.requestCode = requestCode;
      this.intent = intent;
      this.flags = flags;
      this.options = options;
      this.autoCancel = autoCancel;
      // Must stay last, because createPendingIntent reads every other field; called earlier, it
      // would pass their unset defaults such as null and 0.
      this.pendingIntent = this.createPendingIntent();
   }

   @Nullable
   private PendingIntent createPendingIntent() {
      // Without options the plain create call is used, so a null bundle never reaches the factory;
      // otherwise createWithOptions receives the same values plus the bundle.
      if (this.options == null) {
         return PendingIntentFactory.create(this.context, this.requestCode, this.intent, this.flags, this.autoCancel);
      } else {
         Context context = this.context;
         int requestCode = this.requestCode;
         Intent intent = this.intent;
         int flags = this.flags;
         Bundle options = this.options;
         boolean autoCancel = this.autoCancel;
         return PendingIntentFactory.createWithOptions(context, requestCode, intent, flags, options, autoCancel);
      }
   }

   @NonNull
   public Context getContext() {
      return this.context;
   }

   public int getFlags() {
      return this.flags;
   }

   @NonNull
   public Intent getIntent() {
      return this.intent;
   }

   @NonNull
   public Bundle getOptions() {
      // When no bundle was given, each call returns a fresh empty Bundle, so changes made to it
      // are not kept.
      return this.options != null ? this.options : new Bundle();
   }

   @Nullable
   public PendingIntent getPendingIntent() {
      return this.pendingIntent;
   }

   public int getRequestCode() {
      return this.requestCode;
   }

   public boolean isAutoCancel() {
      return this.autoCancel;
   }

   /**
    * Same as passing null options, so creation goes through PendingIntentFactory.create.
    */
   public PendingIntentHolder(@NonNull Context context, int requestCode, @NonNull Intent intent, int flags, boolean autoCancel) {
      this(context, requestCode, intent, flags, null, autoCancel);
   }
}
