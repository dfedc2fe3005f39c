/*
 * Lazily creates a barrier widget and pushes the chosen side and margin into it when apply runs.
 * getOwner builds the widget on its first call and returns the same one afterwards. setBarrierSide
 * and setMargin only store values, which reach the widget in apply, so apply must run after them.
 * A side must be set before apply, because switching on a null enum throws NullPointerException.
 */
package app.core;

/**
 * Defines a Barrier
 */
public class BarrierHelper extends ScriptNode {
    private int margin;
    private BarrierWidgetImpl barrierWidget;
    private ConstraintSystem.Side barrierSide;

    public BarrierHelper(ConstraintSystem container) {
        super(container, ConstraintSystem.BarrierType.BARRIER);
    }

    @Override
    public LayoutWidget getOwner() {
        if (barrierWidget == null) {
            barrierWidget = new BarrierWidgetImpl();
        }
        return barrierWidget;
    }

    public void setBarrierSide(ConstraintSystem.Side side) {
        this.barrierSide = side;
    }

    @Override
    public void apply() {
        getOwner();

        // The default of 3 is kept only for BOTTOM. RIGHT and END give 1, TOP gives 2, and any
        // other side gives 0.
        int type = 3;
        switch (barrierSide) {
            case RIGHT:
            case END: {
                type = 1;
                break;
            }
            case TOP:
                type = 2;
                break;
            case BOTTOM:
                break;
            default:
                type = 0;
                break;
        }
        barrierWidget.setBarrierType(type);
        barrierWidget.setMargin(margin);
    }

    @Override
    public WidgetSetting setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    @Override
    public WidgetSetting setMarginValue(Object o) {
        setMargin(ValueUtil.toInt(o));
        return this;
    }
}
