package com.zendelix.ds.console;

/**
 * Names the console messages of a layout stylesheet transformation.
 */
public class Transform {
}
