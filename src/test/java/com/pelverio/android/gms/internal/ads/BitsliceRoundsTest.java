/*
 * Tests four round classes through reflection. run fills every declared int field of a fresh
 * state, applies one round, and reads the fields back in the same getDeclaredFields order, so the
 * fill values and the results line up by index. checkRound uses random values to check that the
 * state changes, runs again to check the result is deterministic, and then checks that each bit
 * position is independent by spreading single bits across whole words.
 */
package com.pelverio.android.gms.internal.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;

import org.junit.Test;

public class BitsliceRoundsTest {

  /** Fills every field of a fresh state, runs one round on it and returns the fields after. */
  private static <S> int[] run(Class<S> type, Function<S, Runnable> round, IntUnaryOperator fill)
      throws Exception {
    // The state type needs a no-argument constructor and only int fields reachable from this
    // package; any other field type makes setInt throw.
    S state = type.getDeclaredConstructor().newInstance();
    Field[] fields = type.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      fields[i].setInt(state, fill.applyAsInt(i));
    }
    round.apply(state).run();
    int[] after = new int[fields.length];
    for (int i = 0; i < fields.length; i++) {
      after[i] = fields[i].getInt(state);
    }
    return after;
  }

  /**
   * The round changes the state it is given, gives the same result for the same state, and keeps
   * every bit position a lane of its own, as its comments say.
   */
  private static <S> void checkRound(Class<S> type, Function<S, Runnable> round) throws Exception {
    // The fixed seed 7 makes the before values, and so any failure, reproducible.
    int[] before = new Random(7).ints(type.getDeclaredFields().length).toArray();
    int[] after = run(type, round, i -> before[i]);
    assertFalse(Arrays.equals(before, after));
    assertArrayEquals(after, run(type, round, i -> before[i]));
    for (int bit : new int[] {0, 13, 31}) {
      // Turns bit b of v into all zeros or all ones; for example, bit 13 of 0x2000 gives -1.
      IntUnaryOperator spread = v -> (v >>> bit & 1) == 0 ? 0 : -1;
      int[] lane = run(type, round, i -> spread.applyAsInt(before[i]));
      // If every bit position is its own lane, running the round on spread inputs must equal
      // spreading the normal result at that bit. A round that shifts or rotates bits across
      // positions would fail this check.
      assertArrayEquals(Arrays.stream(after).map(spread).toArray(), lane);
    }
  }

  @Test
  public void eachRoundMixesItsStateInPlace() throws Exception {
    checkRound(CipherState.class, s -> () -> new BitslicePermutation(s).transform(null, null));
    checkRound(CipherState.class, s -> () -> new BitsliceTransform(s).transform(null, null));
    checkRound(CipherState.class, s -> () -> new StateTransform(s).transform(null, null));
    checkRound(BitsliceState.class, s -> () -> new BitsliceRound(s).transform(null, null));
  }
}
