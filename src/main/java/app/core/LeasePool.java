/*
 * Connection pool keyed by Route that creates PoolEntry objects carrying this pool's logger and a
 * fixed timeout, and that rejects an entry once its connection is stale. The lease and release
 * hooks add nothing to the parent's behaviour.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@ThreadingMode(threading = ThreadingType.SAFE)
class LeasePool extends AbstractPool<Route, ManagedConnection, PoolEntry> {
   /**
    * Static, so entry ids keep increasing across every LeasePool instance rather than restarting
    * for each pool.
    */
   private static final AtomicLong counter = new AtomicLong();
   public Logger3 logger;
   private final long timeout;
   private final TimeUnit unit;

   public LeasePool(ConnectionFactory<Route, ManagedConnection> provider, int maxPerRoute, int maxTotal, long timeout, TimeUnit unit) {
      super(provider, maxPerRoute, maxTotal);
      this.logger = new Logger3(LeasePool.class);
      this.timeout = timeout;
      this.unit = unit;
   }

   @Override
   protected void onLease(BasePoolEntry<Route, ManagedConnection> route) {
      super.onLease(route);
   }

   @Override
   protected void onRelease(BasePoolEntry<Route, ManagedConnection> route) {
      super.onRelease(route);
   }

   @Override
   protected PoolEntry createEntry(Route route, ManagedConnection connection) {
      // The first entry ever created gets the id "0".
      String id = Long.toString(counter.getAndIncrement());
      return new PoolEntry(this.logger, id, route, connection, this.timeout, this.unit);
   }

   // An entry stays usable while its connection is not stale
   @Override
   protected boolean validate(PoolEntry p) {
      return !p.getConnection().isStale();
   }
}
