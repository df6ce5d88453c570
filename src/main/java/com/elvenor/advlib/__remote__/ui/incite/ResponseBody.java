package com.elvenor.advlib.__remote__.ui.incite;

/** The coin server's answer; code 0 means the coins were added. */
public class ResponseBody {

    /**
     * An answer without code leaves it 0, which the presenter treats as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
