package kt.function.types;

/** Stand-in for Kotlin's Function1: invoked on Objects, the type parameters name what it takes. */
public interface UnaryFunction<P, R> {
    Object invoke(Object value);
}
