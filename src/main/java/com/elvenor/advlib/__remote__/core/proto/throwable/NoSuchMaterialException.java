/*
 * A checked exception for an ad that carries no native material, so callers must handle that case.
 */
package com.elvenor.advlib.__remote__.core.proto.throwable;

public class NoSuchMaterialException extends Exception {

    public NoSuchMaterialException(String pMessage) {
        super(pMessage);
    }
}
