/*
 * A message for EventBus that carries one integer code in the public field what.
 */
package com.elvenor.advlib.__remote__.ui.incite;

public class EventMsg {

    public int what;

    public EventMsg(int pWhat) {
        what = pWhat;
    }
}
