// Stand-in for the game's VoxelShape (here: empty or one box in block units), written from the mod's calls.
package net.minecraft;

public class class_265 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** True when the shape holds no volume. */
    public boolean method_1110() {
        return minX >= maxX || minY >= maxY || minZ >= maxZ;
    }

    @Override
    public String toString() {
        return method_1110() ? "empty" : "box[" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
