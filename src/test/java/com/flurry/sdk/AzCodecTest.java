/*
 * Checks a nested codec from com.flurry.sdk by writing a record to a byte stream and reading it
 * back. The tests pin the exact written bytes and read from a stream that returns one byte per
 * call, which covers reads that return less than asked. Empty and null arrays, and null streams
 * and records, are covered as well.
 */
package com.flurry.sdk;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AzCodecTest {
    /**
     * One codec instance serves every test; each test writes to and reads from its own streams.
     */
    private final az.a_2 codec = new az.a_2();

    /**
     * Writes the record into memory and reads it straight back with the same codec; the cast is
     * needed because the read returns a wider type.
     */
    private az roundTrip(az record) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.a(out, record);
        return (az) codec.a(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void recordReadsBackWithItsFieldsInStreamOrder() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.a(out, new az(new byte[]{1, 2}, new byte[]{3, 4, 5}, true, 42));
        byte[] bytes = out.toByteArray();
        // flag, then the payload (b) before the header (c), then the int.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 3, 3, 4, 5, 0, 0, 0, 2, 1, 2, 0, 0, 0, 42}, bytes);

        az back = (az) codec.a(new ByteArrayInputStream(bytes));
        assertTrue(back.a);
        assertArrayEquals(new byte[]{3, 4, 5}, back.b);
        assertArrayEquals(new byte[]{1, 2}, back.c);
        assertEquals(42, back.d);
    }

    @Test
    public void recordReadsBackFromAStreamThatGivesOneByteAtATime() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.a(out, new az(new byte[]{1, 2}, new byte[]{3, 4, 5}, true, 42));
        // read is capped at one byte per call, so a reader that assumes a full read on the first
        // call would get only part of each field.
        az back = (az) codec.a(new ByteArrayInputStream(out.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertArrayEquals(new byte[]{3, 4, 5}, back.b);
        assertArrayEquals(new byte[]{1, 2}, back.c);
        assertEquals(42, back.d);
    }

    @Test
    public void emptyArraysReadBackAsNullAndNullsAreSkipped() throws IOException {
        // An empty payload and a null header both come back as null, and a negative int survives
        // the round trip.
        az back = roundTrip(new az(new byte[0], null, false, -7));
        assertFalse(back.a);
        assertNull(back.b);
        assertNull(back.c);
        assertEquals(-7, back.d);

        // A null stream is expected to give back null rather than throw.
        assertNull(codec.a((InputStream) null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null record is expected to write no bytes at all.
        codec.a(out, null);
        assertEquals(0, out.size());
    }
}
