/*
 * Holds a record of two byte arrays, a boolean and an int, and converts it to and from a binary
 * stream. The nested a_2 writes and reads the fields in a fixed order: the boolean, b with a
 * length prefix, c with a length prefix, then d. Both directions wrap the caller's stream with a
 * close that does nothing, so the stream stays open.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class az {
    byte[] b;
    byte[] c;
    boolean a;
    int d;

    /**
     * The argument order differs from the stream order: header goes to c and payload goes to b, so
     * the payload bytes are written before the header bytes.
     */
    public az(byte[] header, byte[] payload, boolean compressed, int flags) {
        this.b = payload;
        this.c = header;
        this.a = compressed;
        this.d = flags;
    }

    /**
     * Used only by the reader, which sets every field itself.
     */
    private az() {
    }

    static final class a_2 implements cl {
        a_2() {
        }

        @Override
        public final Object a(InputStream inputStream) throws IOException {
            az payloadRecord = null;
            if (inputStream != null) {
                // Wrapper that leaves the caller's stream open.
                DataInputStream dataInputStream = new DataInputStream(inputStream) {
                    @Override
                    public final void close() {
                    }
                };
                payloadRecord = new az();
                payloadRecord.a = dataInputStream.readBoolean();
                int bLength = dataInputStream.readInt();
                // A length of zero or less leaves the field null. A non-null empty array is
                // written as length 0, so it reads back as null.
                if (bLength > 0) {
                    payloadRecord.b = new byte[bLength];
                    dataInputStream.readFully(payloadRecord.b, 0, bLength);
                } else {
                    payloadRecord.b = null;
                }
                int cLength = dataInputStream.readInt();
                if (cLength > 0) {
                    payloadRecord.c = new byte[cLength];
                    dataInputStream.readFully(payloadRecord.c, 0, cLength);
                } else {
                    payloadRecord.c = null;
                }
                payloadRecord.d = dataInputStream.readInt();
            }
            return payloadRecord;
        }

        @Override
        public final void a(OutputStream outputStream, Object obj) throws IOException {
            az payloadRecord = (az) obj;
            if (outputStream != null && payloadRecord != null) {
                // Wrapper that leaves the caller's stream open.
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream) {
                    @Override
                    public final void close() {
                    }
                };
                dataOutputStream.writeBoolean(payloadRecord.a);
                if (payloadRecord.b == null) {
                    dataOutputStream.writeInt(0);
                } else {
                    dataOutputStream.writeInt(payloadRecord.b.length);
                    dataOutputStream.write(payloadRecord.b);
                }
                if (payloadRecord.c == null) {
                    dataOutputStream.writeInt(0);
                } else {
                    dataOutputStream.writeInt(payloadRecord.c.length);
                    dataOutputStream.write(payloadRecord.c);
                }
                dataOutputStream.writeInt(payloadRecord.d);
                dataOutputStream.flush();
            }
        }
    }
}
