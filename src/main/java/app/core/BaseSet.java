/*
 * An abstract set base whose size() is final and returns count(), so subclasses implement count()
 * and add() rather than size().
 */
package app.core;

import kotlin.SinceKotlin;
import java.util.AbstractSet;
import java.util.Set;

@SinceKotlin(
   version = "1.1"
)
public abstract class BaseSet<E> extends AbstractSet<E> implements Set<E>, PricingContract {
   protected BaseSet() {
   }

   @Override
   public abstract boolean add(E element);

   @Override
   public final int size() {
      return this.count();
   }

   public abstract int count();
}
