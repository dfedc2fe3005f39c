/*
 * A mutable property reference whose get and set call through getGetter() and getSetter(). The
 * constructors pass owner, name, signature and flags to MutablePropertyRef, with or without a
 * bound receiver.
 */
package app.core;

public class ReflectiveMutableProperty extends MutablePropertyRef {

	@SinceVersion(version = "1.4")
	public ReflectiveMutableProperty(Class owner, String name, String signature, int flags) {
		super(ReceiverSentinel.NO_RECEIVER, owner, name, signature, flags);

	}

	@SinceVersion(version = "1.4")
	public ReflectiveMutableProperty(Object boundReceiver, Class owner, String name, String signature, int flags) {
		super(boundReceiver, owner, name, signature, flags);
	}

	public ReflectiveMutableProperty(KCallable callable, String name, String signature) {
		// This reference is unbound. flags becomes 1 unless the callable is a KLambdaMarker, in
		// which case it is 0.
		super(ReceiverSentinel.NO_RECEIVER, ((ClassResolver)callable).getJavaClass(), name, signature, !(callable instanceof KLambdaMarker) ? 1 : 0);
	}

	@Override
	public Object get() {
		return getGetter().call();
	}

	@Override
	public void set(Object value) {
		getSetter().call(value);
	}
}
