/*
 * Adapts a java.util.function.Function to the j$.util.function.Function interface. apply forwards
 * to the wrapped delegate. andThen and compose pass their argument through C.a, call the
 * delegate's method, then adapt the result again with convert.
 */
package j$.util.function;

public final class Function$VivifiedWrapper implements Function {
    final java.util.function.Function delegate;

    private Function$VivifiedWrapper(java.util.function.Function delegate) {
        this.delegate = delegate;
    }

    public static Function convert(java.util.function.Function delegate) {
        // A null delegate gives null rather than a wrapper around null.
        if (delegate == null) {
            return null;
        }
        // A delegate of type C returns its field a instead of a new wrapper.
        if (delegate instanceof C) {
            return ((C) delegate).a;
        }
        return new Function$VivifiedWrapper(delegate);
    }

    @Override // j$.util.function.Function
    public final Function andThen(Function after) {
        return convert(this.delegate.andThen(C.a(after)));
    }

    @Override // j$.util.function.Function
    public final Object apply(Object t) {
        return this.delegate.apply(t);
    }

    @Override // j$.util.function.Function
    public final Function compose(Function before) {
        return convert(this.delegate.compose(C.a(before)));
    }
}
