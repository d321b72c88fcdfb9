/*
 * Checks Partition.ofSize on a list of five elements. Size 2 gives [1,2], [3,4], [5], and size 5
 * gives the whole list as one batch. An empty list gives no batches, and size 0 throws
 * IllegalArgumentException.
 */
package com.fenvivio.ump.pc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Batches keep the order, the last one holds the rest, and a batch size below 1 is refused. */
public class PartitionTest {

    @Test
    public void splitsIntoOrderedBatchesWithTheRestLast() {
        List<Integer> list = Arrays.asList(1, 2, 3, 4, 5);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)), Partition.ofSize(list, 2));
        assertEquals(Collections.singletonList(list), Partition.ofSize(list, 5));
        assertTrue(Partition.ofSize(Collections.<Integer>emptyList(), 3).isEmpty());
        try {
            Partition.ofSize(list, 0);
            // Reached only if ofSize returned, which turns silent acceptance of size 0 into a
            // failure.
            throw new AssertionError("batch size 0 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
