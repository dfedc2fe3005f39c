/*
 * Builds and runs objects of the r00, fn1, c24 and b24 types. The overloads taking an int treat
 * bit 0 of it as "argument omitted", and withScope starts block under the caller's context.
 */
package app.core;

public final class CoroutineScopes {

	@he2
	public static final r00 newScope(@ff2 fn1 context) {
		return new c24(context);
	}

	@ei0(level = hi0.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
	@io1(name = "SupervisorJob")
	public static final fn1 newSupervisorScope(fn1 parent) {
		return newScope(parent);
	}

	/**
	 * Bit 0 of i means the scope argument was left out. For example, i=1 makes this call
	 * newScope(null), while i=0 passes s through; o is ignored.
	 */
	public static r00 newScope(fn1 s, int i, Object o) {
		return newScope((i & 1) != 0 ? null : s);
	}

	public static fn1 newSupervisorScope(fn1 m, int i, Object o) {
		return newSupervisorScope((i & 1) != 0 ? null : m);
	}

	@ff2
	public static final <R> Object withScope(@he2 j31<? super ia0, ? super m70<? super R>, ? extends Object> block, @he2 m70<? super R> $completion) {
		b24 coroutine = new b24<R>($completion.getContext(), $completion);
		Object result = uf4.e(coroutine, coroutine, block);
		// When uf4.e returns the marker from fm1.h(), wd0.c is also handed the completion. Either
		// way the same result is returned.
		if (result == fm1.h()) {
			wd0.c($completion);
			return result;
		}
		return result;
	}
}
