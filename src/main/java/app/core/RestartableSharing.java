/*
 * Adds a restart path to a SharingStartPolicy. command merges the policy's own commands, derived
 * from the subscription count, with an internal receiver, and restart pushes a stop-and-reset
 * followed by a start into that receiver. Equality, hashing and copy depend only on the wrapped
 * policy.
 */
package app.core;

final class RestartableSharing implements SharingRestartable {
   @NotNull
   private final SharingStartPolicy sharingStarted;
   @NotNull
   private final MessageReceiver<ShareCommand> commands;

   public RestartableSharing(@NotNull SharingStartPolicy sharingStarted) {
      ParameterChecks.checkNotNull(sharingStarted, "sharingStarted");
      this.sharingStarted = sharingStarted;
      this.commands = MessageReceivers.create(0, 2, null, 5, null);
   }

   @Override
   @NotNull
   public FlowSource<ShareCommand> command(@NotNull ObservableValue<Integer> subscriptionCount) {
      ParameterChecks.checkNotNull(subscriptionCount, "subscriptionCount");
      return FlowOps.merge(this.commands, this.sharingStarted.command(subscriptionCount));
   }

   @Override
   public void restart() {
      // The stop-and-reset goes first so that sharing ends up running after START, not stopped.
      this.commands.offer(ShareCommand.STOP_AND_RESET_REPLAY_CACHE);
      this.commands.offer(ShareCommand.START);
   }

   private final SharingStartPolicy getSharingStarted() {
      return this.sharingStarted;
   }

   @NotNull
   public final RestartableSharing copy(@NotNull SharingStartPolicy sharingStarted) {
      ParameterChecks.checkNotNull(sharingStarted, "sharingStarted");
      return new RestartableSharing(sharingStarted);
   }

   public static RestartableSharing copyDefaults(RestartableSharing sharing, SharingStartPolicy sharingStarted, int mask, Object unused) {
      // Bit 1 of mask keeps this instance's policy in place of the one passed; unused is ignored.
      if ((mask & 1) != 0) {
         sharingStarted = sharing.sharingStarted;
      }

      return sharing.copy(sharingStarted);
   }

   @Override
   @NotNull
   public String toString() {
      return "SharingRestartableImpl(sharingStarted=" + this.sharingStarted + ')';
   }

   @Override
   public int hashCode() {
      return this.sharingStarted.hashCode();
   }

   @Override
   public boolean equals(@MaybeNull Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RestartableSharing)) {
         return false;
      } else {
         RestartableSharing sharing = (RestartableSharing)other;
         // Pending commands are not compared, so two instances with the same policy are equal.
         if (!ParameterChecks.areEqual(this.sharingStarted, sharing.sharingStarted)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
