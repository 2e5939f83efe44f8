/*
 * Base class for drawable game objects, holding position, size, state bytes and a Track link.
 * update, tick and paint are empty hooks that HudRenderer calls each frame, and both hit tests
 * return false; they are there for subclasses to override.
 */
import javax.microedition.lcdui.Graphics;

public class SceneObject {
	public short posX;
	public short posY;
	public boolean visible;
	public boolean selected;
	public short width;
	public short height;
	public short order;
	public short depth;
	public String label;
	public byte state;
	public byte kind;
	public byte level;
	public short spacing;
	public short marginX;
	public short marginY;
	public long timestamp;
	public short gap;
	public Track child;
	public Track[] children;
	byte[][] frames;
	public SceneObject parent;

	public void update() {
	}

	public void tick() {
	}

	public boolean hitTest(int x, int y, int targetX, int targetY) {
		return false;
	}

	public int getWidth2() {
		return width;
	}

	public int getHeight2() {
		return height;
	}

	final boolean contains(int x, int y, int targetX, int targetY) {
		return false;
	}

	public void paint(Graphics g, int offsetX, int offsetY) {
	}

	/**
	 * The two shorts set width and height, not position, so posX and posY stay 0. child starts as
	 * a new Track built with null, and parent starts as null.
	 */
	public SceneObject(short x, short y, String name) {
		this.label = name;
		this.width = x;
		this.height = y;
		this.state = 0;
		this.kind = 0;
		this.level = 0;
		this.child = new Track(null);
		this.parent = null;
		this.selected = false;
	}

}
