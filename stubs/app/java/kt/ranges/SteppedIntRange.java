package kt.ranges;

/** Stand-in for Kotlin's IntProgression: the ints from first to last by step. */
public class SteppedIntRange {
    public final int first;
    public final int last;
    public final int step;

    public SteppedIntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
