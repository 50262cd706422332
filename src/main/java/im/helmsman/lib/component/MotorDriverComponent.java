package im.helmsman.lib.component;

import com.MAVLink.Messages.MAVLinkMessage;

import im.helmsman.lib.AComponentModel;

/**
 * Motor driver model. Each product sends its own commands for the abstract actions; isOn and
 * speed hold the state the boat last reported.
 */
public abstract class MotorDriverComponent extends AComponentModel {

    private boolean isOn;

    /**
     * Speed level as reported by the boat, 0 to 10.
     */
    private int speed;

    public MotorDriverComponent(int serialNum, int firwareVersion) {
        super(serialNum, firwareVersion);
    }

    /**
     * The motor state arrives through the product's onReceiverData, so nothing is decoded here.
     */
    @Override
    public void decode(MAVLinkMessage mavLinkMessage) {

    }

    public abstract void speedUp();

    public abstract void speedDown();

    public abstract void turnLeft();

    public abstract void turnRight();

    public abstract void motorOn();

    public abstract void motorOff();

    public abstract void maxSpeed();

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
