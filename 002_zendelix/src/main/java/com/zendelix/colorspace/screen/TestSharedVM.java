/*
 * Starts the screen check through SharedVM, naming LCDTest by its fully qualified class name.
 */
package com.zendelix.colorspace.screen;

import com.zendelix.ds.sharedvm.SharedVM;

public class TestSharedVM {
    public static void main(String[] args) {
        new SharedVM("com.zendelix.colorspace.screen.LCDTest", null).start();
    }
}
