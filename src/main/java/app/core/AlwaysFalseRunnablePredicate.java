package app.core;

final class AlwaysFalseRunnablePredicate extends Lambda<Boolean> implements Function1<Runnable, Boolean> {
   /**
    * One shared instance; super(1) declares an arity of one.
    */
   public static final AlwaysFalseRunnablePredicate INSTANCE = new AlwaysFalseRunnablePredicate();

   AlwaysFalseRunnablePredicate() {
      super(1);
   }

   @Override
   @NonNull
   public final Boolean invoke(@NonNull Runnable it) {
      return Boolean.valueOf(false);
   }
}
