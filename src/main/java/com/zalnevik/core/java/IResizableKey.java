package com.zalnevik.core.java;

/**
 * Key seen by the resizing logic; width and horizontal gap are changed in place through its
 * setters.
 */
@Exposed
public interface IResizableKey {

	@Exposed
    boolean isLikely();

	@Exposed
    void setLikely(boolean likely);

    /**
     * Codes of zero or more are treated as printable characters by NearbyKeyCorrector.
     */
    int getCode();
    
    int getX();

    /**
     * Top of the key; keys with the same Y form one row.
     */
    int getY();

    int getWidth();

    void setWidth(int width);

    int getHorizontalGap();

    void setHorizontalGap(int keyGapSize);

	void setX(int x);

	CharSequence getPopupCharacters();

	String getLabel();
}
