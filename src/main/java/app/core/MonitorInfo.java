/*
 * Immutable value holding a count, two ints cX and cY, a Rect and a list of Monitor entries, with
 * both objects null-checked in the constructor and in copy. equals and hashCode cover all five
 * fields in the same order, and copyWithDefaults builds a new instance taking each field either
 * from the source or from its argument.
 */
package app.core;

import android.graphics.Rect;

import java.util.List;

public final class MonitorInfo {

 	private final int count;
    private final int cX;
    private final int cY;
    @NeverNull
    private final Rect rect;
    @NeverNull
    private final List<Monitor> monitors;


    public MonitorInfo(int count, int cX, int cY, @NeverNull  Rect rect, @NeverNull List<Monitor> monitors) {
		Checks.requireNonNullParam(rect, "rect");
		Checks.requireNonNullParam(monitors, "monitors");
		this.count = count;
		this.cX = cX;
		this.cY = cY;
		// The Rect and list references are stored as given, so later changes the caller makes to
		// them show through this object.
		this.rect = rect;
		this.monitors = monitors;
	}

	// Each set bit in mask takes the value from monitorInfo instead of the argument
 	public static MonitorInfo copyWithDefaults(MonitorInfo monitorInfo, int count, int cX, int cY, Rect rect, List monitors, int mask, Object marker) {
	   // Bits 1, 2, 4, 8 and 16 select count, cX, cY, rect and monitors in that order; e.g. mask 6
	   // keeps the source's cX and cY and takes count, rect and monitors from the arguments.
	   return monitorInfo.copy((mask & 1) != 0 ? monitorInfo.count : count, (mask & 2) != 0 ? monitorInfo.cX : cX, (mask & 4) != 0 ? monitorInfo.cY : cY, (mask & 8) != 0 ? monitorInfo.rect : rect, (mask & 16) != 0 ? monitorInfo.monitors : monitors);
	}

	/**
	 * The componentN accessors return the fields in constructor order: count, cX, cY, rect,
	 * monitors.
	 */
	public final int component1() {
		return this.count;
	}

	public final int component2() {
		return this.cX;
	}

	public final int component3() {
		return this.cY;
	}

	@NeverNull
	public final Rect component4() {
		return this.rect;
	}

	@NeverNull
	public final List<Monitor> component5() {
		return this.monitors;
	}

	@NeverNull
	public final MonitorInfo copy(int count, int cX, int cY, @NeverNull Rect rect, @NeverNull List<Monitor> monitors) {
		Checks.requireNonNullParam(rect, "rect");
		Checks.requireNonNullParam(monitors, "monitors");
		return new MonitorInfo(count, cX, cY, rect, monitors);
	}

	public final int getCX() {
		return this.cX;
	}

	public final int getCY() {
		return this.cY;
	}

	public final int getCount() {
		return this.count;
	}

	@NeverNull
	public final List<Monitor> getMonitors() {
		return this.monitors;
	}

	@NeverNull
	public final Rect getRect() {
		return this.rect;
	}

	@Override
	public boolean equals( @MaybeNull Object other) {
		if(this == other) {
			return true;
		} else if(!(other instanceof MonitorInfo)) {
			return false;
		} else {
			MonitorInfo that = (MonitorInfo)other;
			// The three ints are compared first; rect and monitors go through Checks.isEqual only
			// when they match, and any mismatch returns false at once.
			if(this.count != that.count) {
				return false;
			} else if(this.cX != that.cX) {
				return false;
			} else if(this.cY != that.cY) {
				return false;
			} else if(!Checks.isEqual(this.rect, that.rect)) {
				return false;
			} else if(!Checks.isEqual(this.monitors, that.monitors)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		// Folds the fields in equals order with factor 31, so equal instances hash alike; for
		// count 1, cX 2, cY 3 the value before the Rect term is (1·31+2)·31+3 = 1026, and overflow
		// wraps silently.
		return (((this.count * 31 + this.cX) * 31 + this.cY) * 31 + this.rect.hashCode()) * 31 + this.monitors.hashCode();
	}

	@Override
	@NeverNull
	public String toString() {
		return "MonitorInfo(count=" + this.count + ", cX=" + this.cX + ", cY=" + this.cY + ", rect=" + this.rect + ", monitors=" + this.monitors + ")";
	}
}
