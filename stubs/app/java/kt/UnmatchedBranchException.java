package kt;

/** Stand-in for Kotlin's NoWhenBranchMatchedException: a when expression matched no branch. */
public class UnmatchedBranchException extends RuntimeException {
}
