/*
 * Finds where any of a list of strings first occurs in a character sequence at or after a start
 * index, and returns that position with the matched string's length, or null when none occurs. A
 * single string compared case-sensitively is searched with one library indexOf call. Otherwise
 * each index is scanned in turn and every candidate is tried there, with separate but identical
 * branches for String and for other CharSequence inputs.
 */
package app.text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * A Function2 whose arguments are the text to search and the start index; the list and case flag
 * captured at construction are read on every call.
 */
public final class IndexOfAnyLambda extends Lambda<Pair<Integer, Integer>> implements Function2<CharSequence, Integer, Pair<Integer, Integer>> {
   /**
    * Elements are cast to String when read, so every element must be a String.
    */
   public final List strings;
   public final boolean ignoreCase;

   public IndexOfAnyLambda(List list, boolean ignoreCase) {
      super(2);
      this.strings = list;
      this.ignoreCase = ignoreCase;
   }

   // Returns the index and length of the first of the strings found at or after the start index
   @Override
   public Pair<Integer, Integer> invoke(CharSequence input, Integer start) {
      int startIndex = start;
      Intrinsics.checkNotNullParameter(input, "$receiver");
      Pair<Integer, String> match;
      // Fast path taken only for exactly one string compared case-sensitively; the size checks
      // below restate that single-element requirement before the lone string is read.
      if (!ignoreCase && strings.size() == 1) {
         int size = strings.size();
         if (size == 0) {
            throw new NoSuchElementException("List is empty.");
         }

         if (size != 1) {
            throw new IllegalArgumentException("List has more than one element.");
         }

         String single = (String)strings.get(0);
         int index = StringsKt.indexOf(input, single, startIndex, false);
         // Turns the library's negative not-found result into a null match, so both paths meet the
         // same null check at the end.
         match = index >= 0 ? new Pair<>(index, single) : null;
      } else {
         // Negative starts are clamped to 0, so the scan begins at the start of the input.
         if (startIndex < 0) {
            startIndex = 0;
         }

         // The range includes input.length() itself, so an empty candidate can still match at the
         // very end; for "abc" from 0 it covers indexes 0 through 3.
         IntProgression range = new IntRange(startIndex, input.length());
         if (input instanceof String) {
            int index = range.getFirst();
            int last = range.getLast();
            int step = range.getStep();
            // The scan runs only when the range is not empty; a start beyond the length gives an
            // empty range and a null match.
            if (step >= 0 && index <= last || step < 0 && last <= index) {
               while(true) {
                  // A fresh iterator at each index tries the candidates in list order, so the
                  // earliest index wins and, at one index, the first listed string wins:
                  // ["ab","abc"] over "abc" gives (0, 2).
                  Iterator iterator = strings.iterator();

                  Object candidate;
                  String candidateString;
                  do {
                     if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                     }

                     candidate = iterator.next();
                     candidateString = (String)candidate;
                  } while(!StringsKt.regionMatches(candidateString, 0, (String)input, index, candidateString.length(), ignoreCase));

                  // candidate is null here when the iterator ran out with no region match at this
                  // index.
                  String found = (String)candidate;
                  if (found != null) {
                     match = new Pair<>(index, found);
                     break;
                  }

                  // Comparing with last before adding the step ends the loop right after the final
                  // index has been tried.
                  if (index == last) {
                     match = null;
                     break;
                  }

                  index += step;
               }
            } else {
               match = null;
            }
         } else {
            // Same scan as above, using the CharSequence overload of regionMatches for inputs that
            // are not Strings.
            int index = range.getFirst();
            int last = range.getLast();
            int step = range.getStep();
            if (step >= 0 && index <= last || step < 0 && last <= index) {
               while(true) {
                  Iterator iterator = strings.iterator();

                  Object candidate;
                  String candidateString;
                  do {
                     if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                     }

                     candidate = iterator.next();
                     candidateString = (String)candidate;
                  } while(!StringsKt.regionMatches(candidateString, 0, input, index, candidateString.length(), ignoreCase));

                  String found = (String)candidate;
                  if (found != null) {
                     match = new Pair<>(index, found);
                     break;
                  }

                  if (index == last) {
                     match = null;
                     break;
                  }

                  index += step;
               }
            } else {
               match = null;
            }
         }
      }

      Pair<Integer, Integer> result;
      if (match != null) {
         // Only the length of the matched string is kept: ["bc","abc"] over "xabc" from 0 finds
         // nothing at 0, matches "abc" at 1 and yields (1, 3).
         result = new Pair<>(match.getFirst(), match.getSecond().length());
      } else {
         result = null;
      }

      return result;
   }
}
