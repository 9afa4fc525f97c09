/*
 * An immutable pair of screen x and y positions, fixed in the constructor.
 */
package net.welraria.simpleprocessingmachines.screen;

public class ScreenCoord {
    private final int x;
    private final int y;

    public ScreenCoord(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
