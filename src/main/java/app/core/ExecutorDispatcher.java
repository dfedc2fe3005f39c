/*
 * Declares a closeable coroutine dispatcher backed by an Executor that subclasses supply. Its Key
 * is registered under CoroutineDispatcher.Key together with a filter. A context lookup through
 * this key returns the dispatcher only when it is an ExecutorDispatcher, and null otherwise.
 */
package app.core;

import kotlin.ExperimentalStdlibApi;
import kotlin.coroutines.CoroutineContext;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineDispatcher;
import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorDispatcher extends CoroutineDispatcher implements Closeable {

   /**
    * The single key instance used for context lookups.
    */
   @NonNull
   public static final Key Key = new Key(null);

   @NonNull
   public abstract Executor getExecutor();

   @Override
   public abstract void close();

   // Narrows a context element to an ExecutorDispatcher, or null if it is none.
   static final class DispatcherKeyFilter extends Lambda<ExecutorDispatcher> implements Function1<CoroutineContext.Element, ExecutorDispatcher> {
      public static final DispatcherKeyFilter INSTANCE = new DispatcherKeyFilter();

      DispatcherKeyFilter() {
         super(1);
      }

      @Override
      @Nullable
      public final ExecutorDispatcher invoke(@NonNull CoroutineContext.Element it) {
         return it instanceof ExecutorDispatcher ? (ExecutorDispatcher) it : null;
      }
   }

   @ExperimentalStdlibApi
   public static final class Key extends AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorDispatcher> {

      private Key() {
         // Ties this key to the general dispatcher key, with DispatcherKeyFilter doing the
         // narrowing cast.
         super(CoroutineDispatcher.Key, DispatcherKeyFilter.INSTANCE);
      }

      public Key(DefaultConstructorMarker marker) {
         this();
      }
   }
}
