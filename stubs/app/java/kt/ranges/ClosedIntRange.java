package kt.ranges;

/** Stand-in for Kotlin's IntRange: start to endInclusive by 1. */
public class ClosedIntRange extends SteppedIntRange {
    public ClosedIntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
