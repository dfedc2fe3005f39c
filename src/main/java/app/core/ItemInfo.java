/*
 * Mutable record of an item's title, timestamp, enabled flag and completion flag, filled either
 * through setters after the empty constructor or through the three-argument constructor.
 */
package app.core;

public class ItemInfo {
	
	private String title;
	private long timestamp;
	private boolean enabled;
	/** The file has been transferred. */
	private boolean complete;

	public long getTimestamp() {
		return timestamp;
	}
	public String getTitle() {
		return title;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isComplete() {
		return complete;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public ItemInfo() {
	}

	/**
	 * complete is not among the arguments, so it starts false until setComplete is called.
	 */
	public ItemInfo(String title, long timestamp, boolean enabled) {
		this.title = title;
		this.timestamp = timestamp;
		this.enabled = enabled;
	}
}
