package com.evvivo.common.util.internal;

import com.evvivo.common.annotations.internal.UsedByNative;

/**
 * Data holder for a 2D area.
 */
@UsedByNative
public final class Size {

    private int width;
    private int height;

    /**
     * Creates a new Size.
     *
     * @param width  of the Size to create.
     * @param height of the Size to create.
     */
    @UsedByNative
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof Size) {
            Size other = (Size) o;
            return width == other.width && height == other.height;
        } else {
            return false;
        }
    }

    /**
     * Returns the height of the {@link Size}.
     *
     * @return the height.
     */
    @UsedByNative
    public int getHeight() {
        return height;
    }

    /**
     * Returns the width of the {@link Size}.
     *
     * @return the width.
     */
    @UsedByNative
    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Width is rotated by half an int (16 bits) before the XOR, so swapped dimensions hash
        // differently. For example, Size(1, 2) gives 0x00010002 and Size(2, 1) gives 0x00020001.
        // Equal sizes always give equal hashes.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

}
