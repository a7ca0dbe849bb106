package com.google.android.gms.internal;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;

/**
 * Each round mixes its shared state in place. Every word starts as hashCode(its name) * 0x9E3779B97F4A7C15,
 * and after one round the words, in the order of their names, are digested as h = h * 31 + word.
 * The expected digests were worked out apart from these classes: a short Python script took each round's
 * 1000 statements as text and evaluated them over the same seeded words in 64-bit two's complement.
 */
public class CipherRoundsTest {

    private static Field[] words(Object state) {
        Field[] fields = state.getClass().getDeclaredFields();
        // getDeclaredFields has no fixed order, so fields are sorted by name to make seeding and
        // digest repeatable. Every declared field must be a long, because setLong and getLong go
        // through all of them.
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        return fields;
    }

    private static <T> T seeded(T state) throws IllegalAccessException {
        for (Field word : words(state))
            word.setLong(state, word.getName().hashCode() * 0x9E3779B97F4A7C15L);
        return state;
    }

    private static long digest(Object state) throws IllegalAccessException {
        long digest = 0;
        for (Field word : words(state))
            digest = digest * 31 + word.getLong(state);
        return digest;
    }

    @Test
    public void eachRoundMixesItsStateAsWorkedOutApart() throws Exception {
        zzca first = seeded(new zzca());
        // Each round starts from its own freshly seeded state.
        new zzcf(first).process(new byte[0], new byte[0]);
        assertEquals(5957099666209343954L, digest(first));

        zzca second = seeded(new zzca());
        new zzci(second).process(new byte[0], new byte[0]);
        assertEquals(8895030122970317137L, digest(second));

        CipherState third = seeded(new CipherState());
        new CipherRound(third).process(new byte[0], new byte[0]);
        assertEquals(3505760918501944104L, digest(third));
    }
}
