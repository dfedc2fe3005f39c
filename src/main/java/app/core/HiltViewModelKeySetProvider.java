package app.core;

@ProvidesModule
@ScopedBinding
@OriginName(
   value = "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
public final class HiltViewModelKeySetProvider implements Factory<String> {

   public static HiltViewModelKeySetProvider getInstance() {
      // The holder defers creating the single instance until first use, relying on class
      // initialization for thread safety.
      return HiltViewModelKeySetProvider.InstanceHolder.instance();
   }

   public static String getKeySetName() {
      return KeySetNameFormatter.format(HiltViewModelMap.KeySetHolder.getKeySet());
   }

   @Override
   public String get() {
      // Recomputed on every call; nothing is cached.
      return getKeySetName();
   }

   private static final class InstanceHolder {
      private static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();

      static HiltViewModelKeySetProvider instance() {
         return INSTANCE;
      }
   }
}
