package com.drabetec.parkinglive;

import com.obvora.framework.math.OrientedBox;
import org.jbox2d.dynamics.l;

public class VehicleState {
    boolean active;
    public final ObstacleBody body;
    public final OrientedBox pose;
    boolean reversed;
    int type;

    public VehicleState(l world) {
        this.body = new ObstacleBody(world);
        this.pose = new OrientedBox();
    }

    public void reset() {
        this.active = false;
        this.body.destroy();
    }

    void setState(boolean createBody, boolean reversed, int vehicleType, int colourIndex, float x, float y, float rotation, float lotExtentX, float lotExtentZ, int behaviorIndex, int chargesMax, int level) {
        this.active = true;
        this.reversed = reversed;
        this.type = vehicleType;
        OrientedBox box = this.pose;
        box.center.x = x;
        this.pose.center.y = y;
        this.pose.angle = rotation;
        this.pose.width = lotExtentX;
        this.pose.height = lotExtentZ;
        if (createBody) {
            this.body.create(vehicleType, colourIndex, x, y, lotExtentZ, behaviorIndex, chargesMax, level);
        }
    }
}
