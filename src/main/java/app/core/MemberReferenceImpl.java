/*
 * Creates member references by forwarding to MemberReference; only the first constructor derives
 * any arguments itself.
 */
package app.core;

public class MemberReferenceImpl extends MemberReference {

    public MemberReferenceImpl(int arity, CallableContainer container, String name, String desc) {
        // The cast to ClassResolver throws for any other container type. No receiver is bound, and
        // the last argument is 0 for a KLambdaMarker container and 1 otherwise.
        super(arity, ReceiverSentinel.NO_RECEIVER, ((ClassResolver) container).getOwner(), name,
                desc, !(container instanceof KLambdaMarker) ? 1 : 0);
    }

    @SinceVersion(
            version = "1.4"
    )
    public MemberReferenceImpl(int arity, Class owner, String name, String desc, int priority) {
        super(arity, ReceiverSentinel.NO_RECEIVER, owner, name, desc, priority);
    }

    @SinceVersion(
            version = "1.4"
    )
    public MemberReferenceImpl(int arity, Object receiver, Class owner, String name, String desc, int priority) {
        super(arity, receiver, owner, name, desc, priority);
    }
}
