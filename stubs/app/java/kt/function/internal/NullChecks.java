package kt.function.internal;

import java.util.Objects;

/** Stand-in for Kotlin's Intrinsics: the null checks and equality the compiled code calls. */
public class NullChecks {
    public static void throwParameterIsNull(String parameterName) {
        throw new NullPointerException("Parameter specified as non-null is null: " + parameterName);
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
