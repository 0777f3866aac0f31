/*
 * Holds a pan offset and a uniform zoom as two transforms that mouse events change. A press stores
 * the anchor, each drag moves the offset by the pointer's motion, and wheel turns multiply the
 * zoom. A panel calls clamp to bound the view, then apply before drawing. The flags record only
 * mouse-driven changes.
 */
package selranix.gui;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;

/**
 * Provides a convenient way to layer onto a panel additional functionality 
 * by applying an additional affine transformation for translation and scale.
 * 
 */
public class AffineMouseAdapter extends MouseAdapter {

	protected final AffineTransform scale, translate;
	protected MouseEvent previous;
	protected boolean userTranslated = false, userScaled = false;
	
	public AffineMouseAdapter() {
		scale = new AffineTransform();
		translate = new AffineTransform();
		previous = null;
	}
	
	public void clamp(int minX, int maxX, int minY, int maxY, int width, int height, 
			double minZoom, double maxZoom) {
		// Zoom is pinned to [minZoom, maxZoom] first, because the bounds below use the clamped
		// scale.
		if (scale.getScaleX() < minZoom) scale.setToScale(minZoom, minZoom);
		if (scale.getScaleX() > maxZoom) scale.setToScale(maxZoom, maxZoom);
		double tx = translate.getTranslateX(), ty = translate.getTranslateY();
		double s = scale.getScaleX();
		// On each axis, content smaller than the area is centred; otherwise the offset is kept
		// between maxX-width*s and minX. For example, with width 1000 and area 0..700, s=0.5 gives
		// tx=100, and s=1 keeps tx within -300..0.
		if (width*s <= maxX-minX) tx = 0.5*(maxX-minX-width*s);
		     else { tx = Math.max(tx, maxX-width*s); tx = Math.min(tx, minX); }
		if (height*s <= maxY-minY) ty = 0.5*(maxY-minY-height*s);
		     else { ty = Math.max(ty, maxY-height*s); ty = Math.min(ty, minY); }
		translate.setToTranslation(tx, ty);
	}
	
	public void apply(Graphics2D g) {
		// Translate is concatenated before scale, so points are scaled first and the offset stays
		// in unscaled screen pixels.
		g.transform(translate);
		g.transform(scale);
	}
	
	public void reset() {
		scale.setToIdentity();
		translate.setToIdentity();
		userTranslated = false;
		userScaled = false;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		previous = e;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		previous = null;
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// explicitly translate when dragging
		double deltaX = e.getX()-previous.getX();
		double deltaY = e.getY()-previous.getY();
		translate.translate(deltaX, deltaY);
		previous = e;
		userTranslated = true;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// One notch toward the user (rotation 1) gives a factor of 1/1.05, about 0.952, which
		// zooms out; each notch compounds on the current zoom.
		double factor = Math.pow(1.05, -e.getWheelRotation());
		scale.scale(factor, factor);
		userScaled = true;
	}

	public void setScale(double scale) {
		this.scale.setToScale(scale, scale);
	}
	
	public void setTranslate(int x, int y) {
		translate.setToTranslation(x, y);
	}
	
	public boolean isTranslated() { return userTranslated; }
	public boolean isScaled() { return userScaled; }
}
