/*
 * Base continuation that keeps its own context and caches an intercepted version of itself.
 * intercepted() looks up the context's t70 element by t70.J and asks it, once, to wrap this
 * continuation. The result is stored, falling back to this when there is no interceptor or it
 * returns null. releaseIntercepted hands a stored wrapper back to that element through x(). It
 * then stores t00.a, so the cache no longer holds the old wrapper.
 */
package app.core;

import app.core.bu3;
import app.core.ej;
import app.core.em1;
import app.core.ff2;
import app.core.he2;
import app.core.m70;
import app.core.sv3;
import app.core.t00;
import app.core.t70;
import app.core.u90;

@sv3("SMAP\nContinuationImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ContinuationImpl.kt\nkotlin/coroutines/jvm/internal/ContinuationImpl\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,168:1\n1#2:169\n*E\n")
@bu3(version = "1.3")
public abstract class InterceptingContinuation extends ej {
    @ff2
    private transient m70<Object> intercepted;
    @ff2
    private final u90 _context;

    public InterceptingContinuation(@ff2 m70<Object> continuation, @ff2 u90 context) {
        super(continuation);

        this._context = context;
    }

    public InterceptingContinuation(@ff2 m70<Object> continuation) {
        // The context comes from the given continuation; a null continuation leaves _context null.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    @he2
    public u90 getContext() {
        u90 context = this._context;
        em1.m(context);
        return context;
    }

    @he2
    public final m70<Object> intercepted() {
        m70<Object> continuation = this.intercepted;
        if (continuation == null) {
            t70 interceptor = this.getContext().g(t70.J);
            if (interceptor == null || (continuation = interceptor.L(this)) == null) {
                continuation = (m70<Object>) this;
            }

            this.intercepted = continuation;
        }

        return continuation;
    }

    @Override
    protected void releaseIntercepted() {
        m70<Object> continuation = this.intercepted;
        // A cache that is unset or holds this itself needs no release, so the interceptor is not
        // called.
        if (continuation != null && continuation != this) {
            u90.b element = this.getContext().g(t70.J);
            em1.m(element);
            ((t70) element).x(continuation);
        }

        this.intercepted = (m70<Object>) t00.a;
    }
}
