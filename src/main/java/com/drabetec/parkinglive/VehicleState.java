/*
 * Pairs an ObstacleBody with an OrientedRect pose plus active, marked and index fields; setState
 * fills the pose and can build the body, while reset clears active and destroys the body.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.math.OrientedRect;
import org.jbox2d.dynamics.World;

public class VehicleState {
    boolean active;
    public final ObstacleBody body;
    public final OrientedRect pose;
    boolean marked;
    int index;

    public VehicleState(World world) {
        this.body = new ObstacleBody(world);
        this.pose = new OrientedRect();
    }

    public void reset() {
        this.active = false;
        this.body.destroy();
    }

    /**
     * The pose is always written; the body is created only when createBody is true, from index,
     * variant and the offsets and rotation that the pose does not store.
     */
    void setState(boolean createBody, boolean marked, int index, int variant, float x, float y, float width, float height, float angle, int offsetX, int offsetY, int rotation) {
        this.active = true;
        this.marked = marked;
        this.index = index;
        this.pose.center.x = x;
        this.pose.center.y = y;
        this.pose.angle = angle;
        this.pose.width = width;
        this.pose.height = height;
        if (createBody) {
            this.body.create(index, variant, x, y, angle, offsetX, offsetY, rotation);
        }
    }
}
