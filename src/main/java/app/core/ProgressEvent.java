/*
 * Event carrying percent, start and end; each setter stores the field and also writes its string
 * form into the inherited params map under "percent", "start" or "end".
 */
package app.core;

public abstract class ProgressEvent extends BaseEvent {

    /**
     * NaN and Integer.MIN_VALUE mark values never set; these sentinels are not put in params,
     * which gains a key only once its setter runs.
     */
    private float percent = Float.NaN;

    private int start = Integer.MIN_VALUE;

    private int end = Integer.MIN_VALUE;

    ProgressEvent(String value) {
        super(value, new BaseEvent.Value(""));
    }

    public int getEnd() {
        return this.end;
    }

    public float getPercent() {
        return this.percent;
    }

    public int getStart() {
        return this.start;
    }

    public void setEnd(int value) {
        this.end = value;
        this.params.put("end", String.valueOf(value));
    }

    public void setPercent(float value) {
        this.percent = value;
        this.params.put("percent", String.valueOf(value));
    }

    public void setStart(int value) {
        this.start = value;
        this.params.put("start", String.valueOf(value));
    }
}
