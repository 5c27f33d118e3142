// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.ShuffleOrder and
// DefaultShuffleOrder (a random permutation).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.util.Random;

/**
 * Unlike ExoPlayer's interface, this one has no cloneAndInsert, cloneAndRemove or cloneAndClear,
 * so an order's length never changes.
 */
public interface ShuffleOrder {
  int getLength();

  int getNextIndex(int index);

  int getPreviousIndex(int index);

  int getLastIndex();

  int getFirstIndex();

  final class DefaultShuffleOrder implements ShuffleOrder {
    private final int[] shuffled;
    private final int[] indexInShuffled;

    public DefaultShuffleOrder(int length) {
      this(length, new Random());
    }

    public DefaultShuffleOrder(int length, long randomSeed) {
      this(length, new Random(randomSeed));
    }

    private DefaultShuffleOrder(int length, Random random) {
      shuffled = new int[length];
      for (int i = 0; i < length; i++) {
        int swap = random.nextInt(i + 1);
        shuffled[i] = shuffled[swap];
        shuffled[swap] = i;
      }
      indexInShuffled = new int[length];
      for (int i = 0; i < length; i++) {
        indexInShuffled[shuffled[i]] = i;
      }
    }

    @Override public int getLength() {
      return shuffled.length;
    }

    @Override public int getNextIndex(int index) {
      int shuffledIndex = indexInShuffled[index] + 1;
      return shuffledIndex < shuffled.length ? shuffled[shuffledIndex] : C.INDEX_UNSET;
    }

    @Override public int getPreviousIndex(int index) {
      int shuffledIndex = indexInShuffled[index] - 1;
      return shuffledIndex >= 0 ? shuffled[shuffledIndex] : C.INDEX_UNSET;
    }

    @Override public int getLastIndex() {
      return shuffled.length > 0 ? shuffled[shuffled.length - 1] : C.INDEX_UNSET;
    }

    @Override public int getFirstIndex() {
      return shuffled.length > 0 ? shuffled[0] : C.INDEX_UNSET;
    }
  }
}
