package kt.function.types;

/** Stand-in for Kotlin's Function2: invoked on Objects, the type parameters name what it takes. */
public interface BinaryFunction<P1, P2, R> {
    Object invoke(Object first, Object second);
}
