/*
 * Each helper returns a new list of the same size, swapping in a replacement where a predicate,
 * index or equality matches.
 */
package com.zenretra.guesstheword.base.extensions

inline fun <T> Iterable<T>.replaceByCondition(elem: T, block: (T) -> Boolean): List<T> = map { if (block(it)) elem else it }

fun <E> Iterable<E>.replaceByIndex(index: Int, elem: E): List<E> =
    mapIndexed { i, it -> if (i == index) elem else it }

fun <E> Iterable<E>.replaceByValue(old: E, new: E): List<E> =
    map { if (it == old) new else it }
