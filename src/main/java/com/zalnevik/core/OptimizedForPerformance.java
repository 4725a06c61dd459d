/*
 * A marker annotation with no members, placed on Engine's cached key lookups; it adds no
 * behaviour.
 */
package com.zalnevik.core;

public @interface OptimizedForPerformance {

}
