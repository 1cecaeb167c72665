/*
 * Plain class whose only constructor just calls Object's constructor.
 */
package com.zendelix.hybrid.core;

public class HybridTopFrame {

    public HybridTopFrame() {
        super();
    }

}
