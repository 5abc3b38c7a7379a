/*
 * Wraps Kotlin's range-based substring as a one-argument function that slices the captured input
 * by an inclusive IntRange.
 */
package app.text;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SubstringLambda extends Lambda<String> implements Function1<IntRange, String> {
   public final CharSequence input;

   public SubstringLambda(CharSequence input) {
      super(1);
      this.input = input;
   }

   @Override
   public String invoke(IntRange range) {
      Intrinsics.checkNotNullParameter(range, "it");
      // The range end is inclusive, so 2..4 yields the three characters at indexes 2, 3 and 4.
      return StringsKt.substring(this.input, range);
   }
}
