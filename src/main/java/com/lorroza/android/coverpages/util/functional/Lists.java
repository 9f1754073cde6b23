package com.lorroza.android.coverpages.util.functional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Functional helpers for lists and collections.
 */
public class Lists {

    /**
     * Concatenate 2 or more lists together, adding elements from
     * each list in serial.
     *
     * @param lists List<T> objects to combine
     * @param <T> the shared element type of the lists being concatenated
     */
    public static <T> List<T> concat(List<T> ...lists) {
        List<T> newList = new ArrayList<>();
        for (List<T> list : lists) {
            // Adds elements by reference, in argument order. With no lists, the result is empty; a
            // null list throws.
            newList.addAll(list);
        }
        return newList;
    }

    /**
     * Maps a list of elements to another list using the 'lambda'.
     *
     * var orig = [1, 2, 3]
     * var result = orig.map(multiplyBy2);
     *
     * => [2, 4, 6]
     *
     * @param input Original list
     * @param function Function<E, T>, from generic type E to a generic type T
     * @param <E> Original (source) element type.
     * @param <T> New target element type.
     * @return A new list of type List<T>
     */
    public static <E, T> List<T> map(List<E> input, Function<E, T> function) {
        // The output is presized to the input, and results keep input order.
        ArrayList<T> output = new ArrayList<>(input.size());
        for (int i = 0, len = input.size(); i < len; i++) {
            output.add(function.apply(input.get(i)));
        }
        return output;
    }

    /**
     * Returns the first element for a given list and predicate.
     *
     * @param list Original list of elements to search.
     * @param f    Predicate function.
     * @param <T> Element type.
     * @return The first matching element, or null if no element matches.
     */
    public static <T> T find(List<T> list, Predicate<T> f) {
        for (int i = 0, len = list.size(); i < len; i++) {
            T element = list.get(i);
            if (f.apply(element)) {
                return element;
            }
        }
        // Null is returned both when nothing matches and when the matching element is itself null.
        return null;
    }

    /**
     * Returns true if every element matches the predicate.
     *
     * @param list Original list of elements to search.
     * @param p    Predicate function.
     * @param <T> Element type.
     * @return True if no element fails the predicate, false otherwise.
     */
    public static <T> boolean all(Collection<T> list, Predicate<T> p) {
        for (T element : list) {
            if (!p.apply(element)) {
                return false;
            }
        }
        // An empty collection gives true here, while any() gives false for it.
        return true;
    }

    /**
     * Returns true if any element matches the predicate.
     *
     * @param list Original list of elements to search.
     * @param p    Predicate function.
     * @param <T> Element type.
     * @return True if at least one element matches, false otherwise.
     */
    public static <T> boolean any(Collection<T> list, Predicate<T> p) {
        for (T element : list) {
            if (p.apply(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new List containing only the elements that match the predicate.
     *
     * @param list Original list of elements to search.
     * @param p Predicate function
     * @param <T> The element type.
     * @return Returns a new List of type List<T> containing 0 or more elements.
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> output = new ArrayList<>();

        for (int i = 0, len = list.size(); i < len; i++) {
            T element = list.get(i);
            if (p.apply(element)) {
                output.add(element);
            }
        }
        return output;
    }

    /**
     * Returns a new List containing only unique elements.  Unique-ness is computed in 2 steps:
     *
     *  1. Mapping each element to some other object using function f.
     *  2. Simple equality checks on the result of the map step.
     *
     * @param list Original list of elements to search.
     * @param f Function mapping element type T to a new type E (element key)
     * @param <T> The original element type.
     * @param <E> The element key type, where E.equals(Object) provides uniqueness.
     * @return A new List<T> with only unique elements
     */
    public static <T, E> List<T> uniq(List<T> list, Function<T, E> f) {
        Map<E, T> result = new HashMap<>();
        for (int i = 0, len = list.size(); i < len; i++) {
            T element = list.get(i);
            // Elements with the same key replace earlier ones, so the last occurrence is kept.
            result.put(f.apply(element), element);
        }
        // HashMap value order is unspecified, so the result need not follow the input order.
        return new ArrayList<>(result.values());
    }

    /**
     * Returns the index of the first element matching the predicate.
     *
     * @param list Original list of elements to search.
     * @param f Predicate function.
     * @param <T> The element type.
     * @return The element's index, or -1 if not found.
     */
    public static <T> int indexOf(List<T> list, Predicate<T> f) {
        for (int i = 0, len = list.size(); i < len; i++) {
            T element = list.get(i);
            if (f.apply(element)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Check if list contains an element matching the predicate.
     *
     * @param list Original list of elements to search.
     * @param f   Predicate function.
     * @param <T> The element type.
     * @return True if it contains a matching element, false otherwise.
     */
    public static <T> boolean contains(List<T> list, Predicate<T> f) {
        return indexOf(list, f) != -1;
    }

    /**
     * Return a cloned, reversed copy of the original 'input' list.
     *
     * @param input Original list to reverse
     * @param <T> The element type.
     * @return A new, reversed, cloned list of the original.
     */
    public static <T> List<T> reverse(List<T> input) {
        // This is a shallow copy; the input list is left unchanged.
        List<T> output = new ArrayList<>(input);
        Collections.reverse(output);
        return output;
    }

    /**
     * Generate a list by calling the function with each index from 0 to n - 1.
     *
     * @param n Length of the returned list.
     * @param f The index function.
     * @param <T> The element type.
     * @return A list holding the function's result for each index.
     */
    public static <T> List<T> times(int n, Function<Integer, T> f) {
        List<T> result = new ArrayList<>();
        // n of zero or less yields an empty list.
        for (int i = 0; i < n; i++) {
            result.add(f.apply(i));
        }
        return result;
    }

    /**
     * Return the minimum element with respect to the provided numeric value.
     *
     * @param list The original list.
     * @param f The level function.
     * @param <T> The element type.
     * @return T the original element, or null if no element exists.
     */
    public static <T> T min(List<T> list, Function<T, Number> f) {
        Number min = null;
        T minElement = null;
        for (T element : list) {
            Number level = f.apply(element);
            // Keys are compared as floats, so large values can tie: 16777217L and 16777216L both
            // become 16777216f. On a tie the earlier element wins. An empty list returns null, and
            // a null key throws.
            if (min == null || min.floatValue() > level.floatValue()) {
                min = level;
                minElement = element;
            }
        }
        return minElement;
    }

    /**
     * Create an unique index on elements in a list.
     *
     * @param list The original list.
     * @param f The level function.
     * @param <T> The element type.
     * @param <E> The level type.
     * @return Map<E, T>
     */
    public static <E, T> Map<E, T> index(List<T> list, Function<T, E> f) {
        Map<E, T> result = new HashMap<>();
        for (T item : list) {
            // For duplicate keys the later element wins, so the map holds one element per key.
            result.put(f.apply(item), item);
        }
        return result;
    }

    /**
     * Returns a cloned copy of the list, sorted by the values returned by the function.
     *
     * @param original The original list.
     * @param f The key function.
     * @param <E> The element type.
     * @return List<E>
     */
    public static <E, T extends Comparable<T>> List<E> sortedCopy(List<E> original, Function<E, T> f) {
        List<E> output = new ArrayList<>(original);
        // Collections.sort is stable, so equal keys keep their original order. The key function
        // runs twice per comparison.
        Collections.sort(output, (lhs, rhs) -> f.apply(lhs).compareTo(f.apply(rhs)));
        return output;
    }
}
