package com.fenvivio.ump.pc.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list into consecutive batches.
 */
public class Partition {

    /**
     * Returns the list in order as batches of chunkSize elements; the last batch holds the rest,
     * e.g. 5 elements in batches of 2 give [2, 2, 1]. An empty list gives no batches. The batches
     * are views of the given list. chunkSize must be at least 1.
     */
    public static <T> List<List<T>> ofSize(List<T> list, int chunkSize) {
        if (chunkSize < 1) {
            throw new IllegalArgumentException("chunk size must be at least 1: " + chunkSize);
        }
        List<List<T>> parts = new ArrayList<>();
        for (int from = 0; from < list.size(); from += chunkSize) {
            parts.add(list.subList(from, Math.min(list.size(), from + chunkSize)));
        }
        return parts;
    }
}
