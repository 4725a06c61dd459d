package com.zalnevik.core.java;

/**
 * A mark used to denote an element of code that is used from outside this module.
 */
public @interface Exposed {

}
