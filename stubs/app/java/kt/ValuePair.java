package kt;

import java.util.Objects;

/** Stand-in for Kotlin's Pair under the name the code uses: two values, equal by value. */
public class ValuePair<A, B> {
    public final A first;
    public final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValuePair && Objects.equals(first, ((ValuePair<?, ?>) other).first)
                && Objects.equals(second, ((ValuePair<?, ?>) other).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
