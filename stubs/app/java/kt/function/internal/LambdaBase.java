package kt.function.internal;

/** Stand-in for Kotlin's Lambda base class: a function object that knows its arity. */
public abstract class LambdaBase {
    public final int arity;

    protected LambdaBase(int arity) {
        this.arity = arity;
    }
}
