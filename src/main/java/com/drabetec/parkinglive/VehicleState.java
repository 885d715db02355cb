package com.drabetec.parkinglive;

import com.obvora.framework.math.OrientedRect;
import org.jbox2d.dynamics.World;

public class VehicleState {
    boolean active;
    public final ObstacleBody body;
    public final OrientedRect pose;
    boolean reversed;
    int type;

    public VehicleState(World world) {
        this.body = new ObstacleBody(world);
        this.pose = new OrientedRect();
    }

    public void reset() {
        this.active = false;
        this.body.destroy();
    }

    void setState(boolean createBody, boolean reversed, int vehicleType, int colourIndex, float x, float y, float lotExtentX, float lotExtentZ, float rotation, int behaviorIndex, int chargesMax, int level) {
        this.active = true;
        this.reversed = reversed;
        this.type = vehicleType;
        OrientedRect box = this.pose;
        box.center.x = x;
        this.pose.center.y = y;
        this.pose.angle = rotation;
        this.pose.width = lotExtentX;
        this.pose.height = lotExtentZ;
        if (createBody) {
            this.body.create(vehicleType, colourIndex, x, y, rotation, behaviorIndex, chargesMax, level);
        }
    }
}
