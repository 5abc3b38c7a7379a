package app.text;

import kt.function.internal.LambdaBase;
import kt.function.internal.NullChecks;
import kt.function.types.UnaryFunction;
import kt.ranges.ClosedIntRange;

/**
 * Maps a range to the substring of the captured input, and rejects a null range before slicing.
 */
public final class SubstringLambda extends LambdaBase implements UnaryFunction<ClosedIntRange, String> {
   public final CharSequence input;

   public SubstringLambda(CharSequence input) {
      super(1);
      this.input = input;
   }

   @Override
   public Object invoke(Object value) {
      ClosedIntRange range = (ClosedIntRange)value;
      if (range != null) {
         return StringFunctions.substring(this.input, range);
      } else {
         NullChecks.throwParameterIsNull("it");
         throw null;
      }
   }
}
