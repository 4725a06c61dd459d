/*
 * Lets a keyboard key record whether it is currently likely; KeyWrapper reads and writes this
 * through a cast.
 */
package com.zalnevik.core;

@Exposed
public interface IResizableKey {
	@Exposed
	void setLikely(boolean likely);

	@Exposed
	boolean isLikely();
}
