package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Flurry SDK's record codec interface: reads a record from a stream and writes one
 * to a stream.
 */
public interface cl {
    Object a(InputStream inputStream) throws IOException;

    void a(OutputStream outputStream, Object obj) throws IOException;
}
