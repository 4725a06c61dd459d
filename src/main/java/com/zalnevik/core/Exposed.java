/*
 * A marker annotation with no members; with no retention given it keeps the default CLASS
 * retention, so reflection does not see it at runtime.
 */
package com.zalnevik.core;

public @interface Exposed {

}
