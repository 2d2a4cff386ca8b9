package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;
import com.braranix.util.Storable;

public abstract class GameObject implements Storable {
    private int posX;
    private int posY;
    private int typeId;
    private int width;
    private int delay;
    private int level;
    private int counter;
    private boolean alive;

    public GameObject(int typeId) {
        super();
        this.level = 1;
        this.alive = true;
        this.typeId = typeId;
    }

    public abstract GameObject newInstance();

    public final void copyStateTo(GameObject target) {
        target.typeId = this.typeId;
        target.posX = this.posX;
        target.posY = this.posY;
        target.width = this.width;
        target.delay = this.delay;
        target.counter = this.counter;
        target.alive = this.alive;
        target.level = this.level;
    }

    public int getVariant() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public final boolean isAlive() {
        return this.alive;
    }

    public final int getTypeId2() {
        return this.typeId;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getLevel() {
        return this.level;
    }

    public abstract void render(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6, AnimationSequence paramSequence);

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        StreamUtil.writeSigned(bytesOut, this.typeId, 2);
        StreamUtil.writeUnsigned(bytesOut, this.posX, 2);
        StreamUtil.writeUnsigned(bytesOut, this.posY, 2);
        StreamUtil.writeSigned(bytesOut, this.width, 4);
        StreamUtil.writeSigned(bytesOut, this.delay, 4);
        StreamUtil.writeSigned(bytesOut, this.level, 1);
        StreamUtil.writeBoolean(bytesOut, this.alive);
        bytesOut.flush();
        byte[] objectBytes = bytesOut.toByteArray();
        bytesOut.close();
        return objectBytes;
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream mIn) throws IOException {
        this.posX = StreamUtil.readSigned(mIn, 2);
        this.posY = StreamUtil.readSigned(mIn, 2);
        this.width = StreamUtil.readColor(mIn);
        this.delay = StreamUtil.readColor(mIn);
        this.level = StreamUtil.readSigned(mIn, 1);
        this.alive = StreamUtil.readBoolean(mIn);
        mIn.close();
        return null;
    }

    public abstract int getTypeId();
}
