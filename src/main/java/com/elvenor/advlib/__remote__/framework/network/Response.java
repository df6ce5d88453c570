package com.elvenor.advlib.__remote__.framework.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A downloaded response, held in memory so its body can be read more than once. */
public class Response {

    private final Body mBody;

    public Response(byte[] pBytes) {
        mBody = new Body(pBytes);
    }

    public Body body() {
        return mBody;
    }

    public static class Body {

        private final byte[] mBytes;

        Body(byte[] pBytes) {
            mBytes = pBytes;
        }

        /**
         * Always decodes as UTF-8, whatever charset the server used.
         */
        public String string() {
            return new String(mBytes, StandardCharsets.UTF_8);
        }

        /**
         * Each call gives a fresh stream over the same bytes, so the body can be read again.
         */
        public InputStream stream() {
            return new ByteArrayInputStream(mBytes);
        }
    }
}
